/*
 * Robolectric tests of MainActivity's start and its All Apps tab. Each test starts the app through
 * AppDriver against BackendStub, which reads its data files on every request. A test sets up the
 * host before the start (network state, installed packages, data folder, notification permission)
 * and then checks the grid, the dialogs, the intents started and the push registrations it
 * records.
 */
package com.ellabex.bhojpuri.account3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The store link of this package, which the share text must end with and the rate intent must
     * open.
     */
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.ellabex.bhojpuri.account3";

    /**
     * The same Application object that MainActivity runs in, so changes made to its shadows take
     * effect before the start.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startWithNetworkShowsTheAppGrid() throws Exception {
        MainActivity activity = AppDriver.start();

        assertEquals("All Apps", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.gridAdsLayout.getVisibility());
        assertEquals("Bhojpuri Songs", title(AppDriver.row(activity.allAppsGrid, 0)));
        // No shown dialog may carry the connection-error title when the network is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("Connection Error!!!".equals(shadowOf(dialog).getTitle()));
        }
    }

    @Test
    public void startWithoutNetworkShowsConnectionErrorAndGoesOn() throws Exception {
        // With no active network info, the start has to report a connection error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = AppDriver.start();

        Dialog error = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Connection Error!!!", shadowOf(error).getTitle());
        // Goes to the first child of the dialog's content frame and clicks its second child, the
        // view this test treats as the button that closes the dialog.
        ViewGroup content = (ViewGroup) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        assertFalse(error.isShowing());
        // Once the dialog is closed the start still completes and the grid holds all three apps.
        assertEquals(3, activity.allAppsGrid.getCount());
    }

    @Test
    public void optionsMenuSharesAndRatesTheApp() throws Exception {
        MainActivity activity = AppDriver.start();

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_LINK));

        shadowOf(activity).clickMenuItem(R.id.rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
    }

    @Test
    public void appGridLeavesOutInstalledApps() throws Exception {
        // With the movies app installed, only two apps stay in the grid, songs and comedy, in the
        // backend's order.
        install("com.ellabex.bhojpuri.movies");
        MainActivity activity = AppDriver.start();

        assertEquals(2, activity.allAppsGrid.getCount());
        assertEquals("Bhojpuri Songs", title(AppDriver.row(activity.allAppsGrid, 0)));
        assertEquals("Bhojpuri Comedy", title(AppDriver.row(activity.allAppsGrid, 1)));
        assertEquals(View.GONE, activity.noItemsText.getVisibility());
    }

    @Test
    public void noAppsShowNoMoreApplications() throws Exception {
        // An apps.json of "{}" has no array for any tag, so BackendStub.apps answers "null" as the
        // data.
        Path empty = Files.createTempDirectory("backend");
        Files.writeString(empty.resolve("apps.json"), "{}");
        // The stub reads its files on every request, so pointing data at another folder takes
        // effect without a server restart.
        BackendStub.data = empty + "/";
        try {
            assertNoMoreApplications(AppDriver.start());
        } finally {
            // Restored in finally so later starts read the normal data even if the check fails.
            BackendStub.data = "stubs/backend/";
        }

        // Installing all three listed apps filters out every entry, so the grid is again empty.
        install("com.ellabex.bhojpuri.songs");
        install("com.ellabex.bhojpuri.movies");
        install("com.ellabex.bhojpuri.comedy");
        MainActivity activity = AppDriver.start();
        assertNoMoreApplications(activity);
        AppDriver.tab(activity, R.id.action_favorites);
        // Leaving for favorites and coming back to the apps tab must bring back its title and the
        // empty-grid text.
        AppDriver.tab(activity, R.id.action_schedules);
        assertEquals("All Apps", activity.getSupportActionBar().getTitle());
        assertNoMoreApplications(activity);
    }

    @Test
    public void tappingAnAppOpensItsLink() throws Exception {
        MainActivity activity = AppDriver.start();

        // A grid cell has its own click listener, so performClick on the cell itself starts the
        // intent.
        AppDriver.row(activity.allAppsGrid, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ellabex.bhojpuri.comedy", intent.getDataString());
    }

    @Test
    public void bannerIsHiddenWhenItHasNoAd() throws Exception {
        assertEquals(View.GONE, AppDriver.start().adView.getVisibility());
    }

    @Test
    public void backLeavesTheAppOnceTheInterstitialFails() throws Exception {
        final MainActivity activity = AppDriver.start();

        // The interstitial's failure reaches the app only when the looper runs, so the activity is
        // not finishing right after the call, and it finishes once the failure is delivered.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AppDriver.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registersThePushTokenWithTheNotificationStatus() throws Exception {
        // registrations is static and kept across starts, so it is cleared here so that index 0
        // belongs to this start.
        BackendStub.registrations.clear();
        AppDriver.start();
        AppDriver.idleUntil(() -> BackendStub.registrations.size() == 1);
        Map<String, String> registration = BackendStub.registrations.get(0);
        assertEquals("add", registration.get("tag"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("token"));
        assertEquals("com.ellabex.bhojpuri.account3", registration.get("package"));
        assertEquals("demoacct", registration.get("account"));
        assertEquals("1", registration.get("status"));
        assertTrue(FirebaseMessaging.topics.contains("news"));

        // With notifications turned off, the second start must register with status "0".
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppDriver.start();
        AppDriver.idleUntil(() -> BackendStub.registrations.size() == 2);
        assertEquals("0", BackendStub.registrations.get(1).get("status"));
    }

    /**
     * Adds a package to the shadow package manager, as if that app were installed on the device.
     */
    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * An empty grid goes together with a visible text that reads "No More Applications".
     */
    static void assertNoMoreApplications(MainActivity activity) {
        assertEquals(0, activity.allAppsGrid.getCount());
        assertEquals(View.VISIBLE, activity.noItemsText.getVisibility());
        assertEquals("No More Applications", activity.noItemsText.getText().toString());
    }
}
