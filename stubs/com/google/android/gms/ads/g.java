/* Stand-in for the ads SDK's interstitial ad, under the names the app calls: it never has an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class g extends c_2.ListenerHolder {
    public g(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
        request.load(this);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the ad; no ad ever loads, so there is nothing to show. */
    public void a() {
    }
}
