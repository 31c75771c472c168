/* Stand-in for the ads SDK's interstitial ad: it never has an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends AdRequest.ListenerHolder {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        request.load(this);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad ever loads, so there is nothing to show. */
    public void show() {
    }
}
