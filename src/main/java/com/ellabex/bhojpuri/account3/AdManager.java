package com.ellabex.bhojpuri.account3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;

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
        final g interstitialAd = new g(context);
        interstitialAd.a(context.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.a(new c_2.a_2().a());
        interstitialAd.a(new a_2() {
            public void a() {
                interstitialAd.a();
            }

            public void a(int errorCode) {
                c();
            }

            public void c() {
                if (then != null) then.run();
            }
        });
    }
}
