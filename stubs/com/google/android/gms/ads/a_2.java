/* Stand-in for the ads SDK's ad listener, under the name the app calls: no ad service is rebuilt. */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** An ad has loaded. */
    public void a() {
    }

    /** No ad could be loaded. */
    public void a(int errorCode) {
    }

    /** The ad was closed. */
    public void c() {
    }
}
