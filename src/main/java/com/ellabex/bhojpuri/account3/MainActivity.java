/*
 * Runs the app's single screen, which has three panes that a bottom navigation bar switches
 * between: a paged list of videos fetched from the API, a list of favorites read from
 * FavoriteStore, and a grid of promoted apps that are not installed on the device. Tapping a video
 * shows a progress dialog and loads an interstitial ad, copies that item's fields into
 * favoriteStore, and then opens SingleVideoDetailsActivity with a fetch_id extra. Paging works
 * through shared fields: loadPage requests page nextPage, loadVideoList handles a first load, and
 * appendVideoList handles later loads once EndlessScrollListener sets loadingMore. Both adapters
 * read the favoriteVideos field directly, and reloadFavorites replaces that field. The ad and
 * progress helpers share AdManager.progressDialog. After a 2 second delay, the device's push token
 * is reported to the backend.
 */
package com.ellabex.bhojpuri.account3;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements View.OnClickListener but its onClick body is empty, so all clicks are
 * handled by the anonymous listeners set in onCreate and in the adapters.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Holds every page loaded so far. Both loadVideoList and appendVideoList only add to this
     * list, and no shown code removes anything from it.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Read directly by FavoriteAdapter and VideoListAdapter.isFavorite, which keep no copy of
     * their own. Reassigning this field, as reloadFavorites and the favorites tab do, changes what
     * those adapters show on their next bind.
     */
    ArrayList<VideoItem> favoriteVideos = new ArrayList<>();
    /**
     * Filled by loadApps. It only ever gets entries whose package_name is not installed on this
     * device.
     */
    ArrayList<AppItem> appList = new ArrayList<>();

    ListView mainList;
    VideoListAdapter mainAdapter;

    ListView favoriteList;
    FavoriteAdapter favoriteAdapter;

    GridView allAppsGrid;
    AppGridAdapter allAppsAdapter;

    LinearLayout mainListsLayout, gridAdsLayout, favoriteLayout;
    TextView noItemsText;

    /**
     * Static, so one store is shared by every instance and replaced on each onCreate. The setter
     * calls made before SingleVideoDetailsActivity starts put the chosen video here. The intent
     * itself carries only fetch_id.
     */
    static FavoriteStore favoriteStore;
    Context appContext;


    String logTag = "MainActivity";

    AdView adView;
    AdRequest adRequest;

    String pushToken = "";

    /**
     * Created in initAds. No ad is loaded until a list item is tapped, and each tap calls loadAd
     * again.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // permitAll turns off StrictMode checks on the main thread, so disk or network work done
        // there is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The warning dialog does not stop setup: onCreate goes on, and the API requests below are
        // still sent while the dialog is showing.
        if(!isNetworkAvailable()){
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("Connection Error!!!");

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(8,8,8,8);

            TextView textView = new TextView(this);
            textView.setText("Please Check you internet connection...");
            textView.setWidth(320);
            textView.setPadding(8,8,8,8);
            layout.addView(textView);

            Button okButton = new Button(this);
            okButton.setText("OK");
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            layout.addView(okButton);

            dialog.setContentView(layout);
            dialog.show();
        }

        // appContext holds this Activity in a field. The progress dialogs and favorite
        // lookups throughout this class are given it, not a fresh context.
        appContext = this;
        // Must be created before reloadFavorites and before any click handler, because all of them
        // call methods on this static field.
        favoriteStore = new FavoriteStore(this);

        // Run before the item listeners exist, because they use both interstitialAd and adRequest,
        // and initAds assigns both.
        initAds();

        FirebaseApp.initializeApp(this);

        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        mainList = (ListView) findViewById(R.id.list_comedy_1);
        favoriteList = (ListView) findViewById(R.id.list_favorite_videos);
        allAppsGrid = (GridView) findViewById(R.id.list_all_apps);
        mainListsLayout = (LinearLayout) findViewById(R.id.lay_main_lists);
        gridAdsLayout = (LinearLayout) findViewById(R.id.lay_grid_ads);
        favoriteLayout = (LinearLayout) findViewById(R.id.lay_favorite_list);
        noItemsText = (TextView) findViewById(R.id.txt_no_items);

        // Needs favoriteList and favoriteStore, so it must run after the findViewById calls and
        // the store creation above.
        reloadFavorites();

        mainList.setOnScrollListener(new EndlessScrollListener());
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each tap loads a new interstitial and then replaces the ad listener with one that
            // captures this position. So the position that opens when the ad finishes is that of
            // the latest tap.
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (view != null){
                    AdManager.showProgress(appContext);
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            dismissAdProgress();
                            interstitialAd.show();
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            dismissAdProgress();
                            // The details screen opens from onAdFailedToLoad and from onAdClosed.
                            // onAdLoaded only closes the progress dialog and shows the ad.
                            openVideoDetails(position, videoList, "1");
                        }

                        public void onAdClosed() {
                            super.onAdClosed();
                            openVideoDetails(position, videoList, "1");
                        }
                    });
                }
            }
        });

        // Copies the chosen favorite into favoriteStore itself, then runs the same ad flow. It
        // starts the details screen inline with fetch_id "1" instead of calling openVideoDetails,
        // because that method reads from a list passed in, not from favoriteVideos.
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if(view != null){
                    favoriteStore.setId(favoriteVideos.get(position).getId());
                    favoriteStore.setThumbnail(favoriteVideos.get(position).getThumbnail());
                    favoriteStore.setTitle(favoriteVideos.get(position).getTitle());
                    favoriteStore.setDescription(favoriteVideos.get(position).getDescription());
                    favoriteStore.setVideoId(favoriteVideos.get(position).getVideoId());

                    AdManager.showProgress(appContext);
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            dismissAdProgress();
                            interstitialAd.show();
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            dismissAdProgress();
                            Intent intent = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
                            intent.putExtra("fetch_id", "1");
                            startActivity(intent);
                        }

                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
                            intent.putExtra("fetch_id", "1");
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        // The success handler of this request switches to the app grid pane, which matches the
        // "All Apps" title set just below.
        loadApps();

        getSupportActionBar().setTitle("All Apps");

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each case makes exactly one of the three pane layouts visible. The videos case
                // calls loadPage(nextPage) every time it is selected. While loadingMore is still
                // false, the response goes through loadVideoList, which adds that page to
                // videoList and sets a new adapter on mainList.
                switch (item.getItemId()){
                    case R.id.action_music:
                        mainListsLayout.setVisibility(LinearLayout.VISIBLE);
                        favoriteLayout.setVisibility(LinearLayout.GONE);
                        gridAdsLayout.setVisibility(LinearLayout.GONE);
                        getSupportActionBar().setTitle("Bhojpuri Videos");
                        noItemsText.setVisibility(TextView.GONE);

                        loadPage(nextPage);
                        break;
                    case R.id.action_schedules:
                        mainListsLayout.setVisibility(LinearLayout.GONE);
                        favoriteLayout.setVisibility(LinearLayout.GONE);
                        gridAdsLayout.setVisibility(LinearLayout.VISIBLE);
                        getSupportActionBar().setTitle("All Apps");
                        if(appList.size() > 0){
                            noItemsText.setVisibility(TextView.GONE);
                        } else {
                            noItemsText.setText("No More Applications");
                            noItemsText.setVisibility(TextView.VISIBLE);
                        }
                        break;
                    case R.id.action_favorites:
                        mainListsLayout.setVisibility(LinearLayout.GONE);
                        favoriteLayout.setVisibility(LinearLayout.VISIBLE);
                        gridAdsLayout.setVisibility(LinearLayout.GONE);
                        getSupportActionBar().setTitle("Favorites Bhojpuri Videos");

                        // Takes the store's current list, and FavoriteAdapter reads it on its next
                        // bind. This case does not create a new adapter.
                        favoriteVideos = favoriteStore.getFavorites(appContext);
                        if(favoriteVideos == null || favoriteVideos.size() <= 0){
                            noItemsText.setText("No Favorites Videos");
                            noItemsText.setVisibility(TextView.VISIBLE);
                        } else {
                            noItemsText.setVisibility(TextView.GONE);
                        }
                        break;

                    default:break;
                }

                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected, so the highlight stays where it was while the panes still switch.
                return false;
            }
        });

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
            }
        }

        // Runs last in onCreate. The token report it schedules does not depend on any of the list
        // setup above.
        initPushToken();
    }

    /**
     * The list parameter shadows the field; every caller passes videoList. The position must be a
     * valid index into that list, or get throws before any field is stored or the details screen
     * starts.
     */
    private void openVideoDetails(int position, ArrayList<VideoItem> videoList, String fetchId){
        favoriteStore.setId(videoList.get(position).getId());
        favoriteStore.setThumbnail(videoList.get(position).getThumbnail());
        favoriteStore.setTitle(videoList.get(position).getTitle());
        favoriteStore.setDescription(videoList.get(position).getDescription());
        favoriteStore.setVideoId(videoList.get(position).getVideoId());

        Intent intent = new Intent(MainActivity.this, SingleVideoDetailsActivity.class);
        intent.putExtra("fetch_id", fetchId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Shares plain text holding a store link built from this app's package name, through the
        // system chooser.
        if (id == R.id.share_app) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check - Enjoy Bhojpuri Videos with \n" +
                    "https://play.google.com/store/apps/details?id=" + getPackageName() + "");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "share_using"));
            return true;
        }

        // Opens this app's store page. appContext is this Activity, so it starts the activity the
        // same way a direct call would.
        if(id == R.id.rate_app){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appContext.getPackageName() +
            ""));
            appContext.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Used for a fresh load (loadingMore false). nextPage is taken from the response before
     * parsing; for example, a next value of "2" makes the following request ask for p=2. A
     * non-numeric next throws NumberFormatException, which is not caught here but is caught by the
     * onSuccess caller. Every data element needs the keys id, title, description, thumbnil and
     * vID. If a key is missing, items already added stay in videoList.
     */
    private void loadVideoList(String response, String next){
        try {
            nextPage = Integer.valueOf(next);
            JSONObject jsonObject = new JSONObject(""+response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject item = jsonArray.getJSONObject(i);
                videoList.add(new VideoItem(item.getString("id"), item.getString("title"),
                        item.getString("description"), item.getString("thumbnil"), item.getString("vID")));
            }


            // A new adapter is made over the same growing videoList. favoriteList is passed as its
            // listView argument.
            mainAdapter = new VideoListAdapter(this, videoList, favoriteList);
            mainList.setAdapter(mainAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(logTag, "Exception : "+e.getMessage());
        }
    }

    /**
     * Used once loadingMore is true. It only notifies the existing adapter, so mainAdapter must
     * already be set by an earlier loadVideoList.
     */
    private void appendVideoList(String response, String next){
        try {
            nextPage = Integer.valueOf(next);
            JSONObject jsonObject = new JSONObject(""+response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject item = jsonArray.getJSONObject(i);
                videoList.add(new VideoItem(item.getString("id"), item.getString("title"),
                        item.getString("description"), item.getString("thumbnil"), item.getString("vID")));
            }


            mainAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(logTag, "Exception : "+e.getMessage());
        }
    }

    /**
     * Subscribes to the "news" topic first. If getToken has no token yet, it starts
     * MyFirebaseInstanceIDService instead of reporting. Otherwise, 2000 ms later on this thread's
     * looper, it reports the token and ANDROID_ID with status "1" when notifications are enabled
     * and "0" when they are not. If there is no network at that moment, nothing is sent and
     * nothing is rescheduled.
     */
    private void initPushToken(){
        FirebaseMessaging.getInstance()
                .subscribeToTopic("news");

        Log.d("AndroidBash", "Subscribed");

        pushToken = FirebaseInstanceId.getInstance().getToken();
        if(pushToken == null || pushToken.equals("")) startService(new Intent(this, MyFirebaseInstanceIDService.class));
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isNetworkAvailable()){
                        Log.e("AndroidBash","token : "+pushToken);
                        String android_id = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        Log.e("AndroidBash","android_id : "+android_id);

                        // Report whether notifications are enabled for this device
                        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                            registerDevice(pushToken, android_id, "1");
                        } else {
                            registerDevice(pushToken, android_id, "0");
                        }

                    }
                }
            }, 2000);
        }
    }

    /**
     * scrollFlag 0 makes EndlessScrollListener skip its next trigger. nextPage starts at 0 and
     * then holds the last numeric "next" value from the API.
     */
    int scrollFlag = 0, nextPage = 0;
    /**
     * Only EndlessScrollListener sets this, and only to true. After the first scroll-triggered
     * load, every later response, including the one from re-selecting the videos tab, goes through
     * appendVideoList.
     */
    boolean loadingMore = false;

    private void loadPage(int page){
        // Resets the skip flag only for fresh loads. During scroll paging the flag stays 1, so
        // later triggers load right away.
        if(!loadingMore) scrollFlag = 0;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "bhv");
        params.put("id", "1");
        params.put("p", page);
        Log.e(logTag, "URL:"+AdManager.apiUrl+"?" + params);
        // The progress dialog opens in onStart and closes in onFinish, which runs after success or
        // failure. The extra dismiss calls in the failure and end-of-data paths find it already
        // closed or about to close.
        client.get(this, AdManager.apiUrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                AdManager.showProgress(appContext);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissAdProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(logTag, throwable.getMessage());
                dismissAdProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);
                    JSONObject jsonObject = new JSONObject(""+response);
                    // getString throws if "next" is absent, and the outer catch then logs it. An
                    // empty value means there are no more pages. In that case nextPage is left
                    // unchanged and nothing is added.
                    String next = jsonObject.getString("next");
                    if(!next.equals("")) {
                        if(!loadingMore) loadVideoList(response.toString(), next);
                        else appendVideoList(response.toString(), next);
                    } else {
                        if(loadingMore){
                            if(AdManager.progressDialog != null){
                                if(AdManager.progressDialog.isShowing()) AdManager.progressDialog.dismiss();
                            }
                        }
                    }

                    // This runs after every successful response. For example, a response with next
                    // "3" sets nextPage to 3, and 3 % 3 == 0 shows a periodic ad. A first response
                    // with an empty next leaves nextPage at 0, which also shows one.
                    if(nextPage%3 == 0){
                        AdManager.showPeriodicAd(appContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Checks both null and isShowing, so it can be called when no dialog was ever created or when
     * it is already dismissed.
     */
    private void dismissAdProgress(){
        if(AdManager.progressDialog != null){
            if(AdManager.progressDialog.isShowing()) AdManager.progressDialog.dismiss();
        }
    }

    /**
     * Initialises the ads SDK, then loads the banner once, straight away. The interstitial only
     * gets its unit id here; its loads happen per tap in the list click handlers.
     */
    private void initAds(){

        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));

        adView = (AdView)findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner stays hidden after onAdFailedToLoad until onAdLoaded makes it visible again.
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
    }

    /**
     * Counts the device as online whenever getActiveNetworkInfo returns an object. It does not
     * look at that network's connection state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Sends the token, device id, package name, account and status as GET query parameters. On
     * failure it only logs, and nothing retries the report.
     */
    private void registerDevice(String pushToken, String deviceId, String status){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tag", "add");
        params.put("token", pushToken);
        params.put("deviceID", deviceId);
        params.put("package", getPackageName());
        params.put("account", "demoacct");
        params.put("status", status);
        Log.e(logTag, "URL:" + "http://backend.example/android_app/ads/user.php" + "?" + params);
        client.get(this, "http://backend.example/android_app/ads/user.php", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(logTag, throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);
                    JSONObject jsonObject = new JSONObject(""+response);
                    if(jsonObject.getString("status").equals("200")){

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Asks for the next page when the list nears its end, and at most one request is in flight at
     * a time. For example, with totalItemCount 20, visibleItemCount 8 and firstVisibleItem 2, the
     * test 20 - 8 <= 2 + 10 holds, so it triggers. After a load, loading stays true until
     * totalItemCount grows past previousTotal. If a page adds no rows, no further load is ever
     * triggered.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // The minimum number of items to have below your current scroll position
        // before loading more.
        private int threshold = 10;

        private int previousTotal = 0; // The total item count after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Don't need to do anything here.
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {
                // Load the next page, skipping the first trigger after a fresh load
                if (scrollFlag != 0) {
                    loadingMore = true;
                    loadPage(nextPage);
                    loading = true;
                }
                scrollFlag = 1;
            }
        }
    }

    /**
     * Rebinds the favorites list from the store each time the activity comes back to the
     * foreground, so changes made on other screens appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadFavorites();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes depends entirely on
        // AdManager.handleBackPress.
        AdManager.handleBackPress(appContext);
    }

    /**
     * The query string is built into the URL and params stays empty. Entries are kept only when
     * status is "200" and data is not the literal string "null". Installed packages are skipped. A
     * failed request only logs and does not switch panes.
     */
    private void loadApps(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Log.e(logTag, "URL:" + "http://backend.example/android_app/all/app.php?tag=" +
                "demoacct&pid=com.ellabex.bhojpuri.account3"+"?" + params);
        client.get(this, "http://backend.example/android_app/all/app.php?tag=" +
                "demoacct&pid=com.ellabex.bhojpuri.account3", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                AdManager.showProgress(appContext);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissAdProgress();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e(logTag, throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.e(logTag, "onSuccess--====>" + response);
                    JSONObject jsonObject = new JSONObject(""+response);
                    if(jsonObject.getString("status").equals("200") && !jsonObject.getString("data").equals("null")){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            boolean isInstalled = isPackageInstalled(item.getString("package_name"));
                            if(!isInstalled){
                                appList.add(new AppItem(item.getString("id"), item.getString("name"), item.getString("package_name"),
                                        item.getString("link"), item.getString("image"), item.getString("live")));
                            }
                        }
                    }

                    // Runs on every parsed response, including a non-200 status, so the grid pane
                    // and its empty-state text always end up showing after success.
                    mainListsLayout.setVisibility(LinearLayout.GONE);
                    favoriteLayout.setVisibility(LinearLayout.GONE);
                    gridAdsLayout.setVisibility(LinearLayout.VISIBLE);
                    if(appList.size() > 0){
                        noItemsText.setVisibility(TextView.GONE);
                    } else {
                        noItemsText.setText("No More Applications");
                        noItemsText.setVisibility(TextView.VISIBLE);
                    }

                    allAppsAdapter = new AppGridAdapter(MainActivity.this, appList);
                    allAppsGrid.setAdapter(allAppsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Exception error : " + e.getMessage());
                }
            }

        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the false result. The GET_ACTIVITIES flag only affects what the returned info
     * contains, which is not used here.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Inflates a fresh row on every getView, without reusing convertView. Heart clicks use its own
     * favoriteStore field, made with the no-argument constructor. That field shadows the
     * activity's static store, which reloadFavorites keeps using.
     */
    public class VideoListAdapter extends BaseAdapter {

        Context context;
        ArrayList<VideoItem> items;
        LayoutInflater inflater;
        FavoriteStore favoriteStore;
        ListView listView;

        public VideoListAdapter(Context context, ArrayList<VideoItem> items, ListView listView){
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            favoriteStore = new FavoriteStore();
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Compares by videoId, not by id. It reloads favorites from the store on every call, so
         * every row bind reads the store again.
         */
        public boolean isFavorite(String itemID){
            boolean isFavorite = false;
            reloadFavorites();
            if(favoriteVideos != null && favoriteVideos.size() > 0){
                int flag = 0;
                for (int i = 0; i < favoriteVideos.size(); i++){
                    if(favoriteVideos.get(i).getVideoId().equals(itemID)){
                        flag = 1;
                        break;
                    }
                }

                if(flag > 0) isFavorite = true;
            }
            return isFavorite;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = inflater.inflate(R.layout.main_list_items, parent, false);
            ImageView img_profile = (ImageView) v.findViewById(R.id.img_profile);
            ImageView img_favorite = (ImageView) v.findViewById(R.id.img_favorite);
            TextView txt_title = (TextView) v.findViewById(R.id.txt_title);

            Glide.with(context)
                    .load(items.get(position).getThumbnail()).centerCrop()
                    .into(img_profile);

            txt_title.setText(items.get(position).getTitle());

            if(isFavorite(items.get(position).getVideoId())) img_favorite.setImageResource(R.drawable.ic_favorite_red);
            else img_favorite.setImageResource(R.drawable.ic_favorite_white_24dp);

            // The heart toggles membership by videoId. If the id is found, it is removed: the
            // index i in favoriteVideos is passed as the store index, which relies on getFavorites
            // returning entries in store order. If it is not found, or the list is empty, the
            // video is added. notifyDataSetChanged then rebinds the rows so each heart icon
            // matches the store.
            img_favorite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    reloadFavorites();
                    if(favoriteVideos != null && favoriteVideos.size() > 0){
                        int flag = 0;
                        for (int i = 0; i < favoriteVideos.size(); i++){
                            if(favoriteVideos.get(i).getVideoId().equals(items.get(position).getVideoId())){
                                flag = 1;
                                break;
                            }
                        }

                        if(flag == 0) {
                            favoriteStore.addFavorite(context, items.get(position));
                            reloadFavorites();
                            Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < favoriteVideos.size(); i++){
                                if(favoriteVideos.get(i).getVideoId().equals(items.get(position).getVideoId())){
                                    favoriteStore.removeFavorite(context, i);
                                    favoriteVideos.remove(i);
                                    break;
                                }
                            }

                            reloadFavorites();
                            Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        favoriteStore.addFavorite(context, items.get(position));
                        reloadFavorites();
                        Toast.makeText(context, "This Song is added to favorite list", Toast.LENGTH_SHORT).show();
                    }
                    notifyDataSetChanged();
                }
            });

            return v;
        }
    }

    /**
     * If the first fetch returns null, nothing changes and the old adapter stays. Otherwise the
     * returned list is cleared, fetched again, and bound through a new FavoriteAdapter on every
     * call. A NullPointerException on this path is logged, not thrown.
     */
    private void reloadFavorites(){
        favoriteVideos = favoriteStore.getFavorites(appContext);
        if(favoriteVideos != null){
            try{
                favoriteVideos.clear();
                favoriteVideos = favoriteStore.getFavorites(appContext);
                favoriteAdapter = new FavoriteAdapter(this);
                favoriteList.setAdapter(favoriteAdapter);
            } catch (NullPointerException e){
                Log.e(logTag, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Holds no list of its own. Every call reads the activity's favoriteVideos field, so it shows
     * whichever list that field points to at bind time.
     */
    public class FavoriteAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public FavoriteAdapter(Context context){
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return favoriteVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return favoriteVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // With a null parent, the layout_* attributes on the row's root element are not
            // applied.
            View v = inflater.inflate(R.layout.favorite_list_items, null);
            ImageView img_profile = (ImageView) v.findViewById(R.id.img_profile);
            ImageView img_favorite = (ImageView) v.findViewById(R.id.img_favorite);
            TextView txt_title = (TextView) v.findViewById(R.id.txt_title);


            Glide.with(context)
                    .load(favoriteVideos.get(position).getThumbnail()).centerCrop()
                    .into(img_profile);

            txt_title.setText(favoriteVideos.get(position).getTitle());
            img_favorite.setImageResource(R.drawable.ic_favorite_red);

            img_favorite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same position from the store and from the in-memory list,
                    // keeping their indexes aligned. It then notifies both adapters so the heart
                    // on the main list updates, and shows the empty text when the last favorite is
                    // removed.
                    favoriteStore.removeFavorite(context, position);
                    favoriteVideos.remove(position);
                    notifyDataSetChanged();

                    if (mainAdapter != null) {
                        mainAdapter.notifyDataSetChanged();
                    }

                    if(favoriteVideos != null && favoriteVideos.size() > 0){
                        noItemsText.setVisibility(TextView.GONE);
                    } else {
                        noItemsText.setText("No Favorites Videos");
                        noItemsText.setVisibility(TextView.VISIBLE);
                    }

                    Toast.makeText(context, "This Song is removed from favorite list", Toast.LENGTH_SHORT).show();
                }
            });

            return v;
        }
    }
}
