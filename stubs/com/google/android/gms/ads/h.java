/* Stand-in for the ads SDK's start-up call, under the name the app calls: no ad service is rebuilt. */
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    public static void a(Context context, String appId) {
    }
}
