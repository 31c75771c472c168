package com.ellabex.bhojpuri.account3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The video API's address, the progress dialog of the loads, and the interstitials shown now and
 * then and on leaving the app.
 */
public class AdManager {

    static String apiUrl = "http://backend.example/android_app/videos/video.php";

    static ProgressDialog progressDialog;

    static void showProgress(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    static void showPeriodicAd(Context context){
        showInterstitial(context, null);
    }

    /**
     * Leaves the app once the interstitial is closed or none could be loaded.
     */
    static void handleBackPress(final Context context){
        showInterstitial(context, new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Loads an interstitial and shows it when it loads; then runs after it is closed or fails.
     */
    private static void showInterstitial(Context context, final Runnable then){
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                interstitialAd.show();
            }

            public void onAdFailedToLoad(int errorCode) {
                onAdClosed();
            }

            public void onAdClosed() {
                if (then != null) then.run();
            }
        });
    }
}
