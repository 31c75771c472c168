/* Stand-in for the ads SDK's ad request, under the names the app calls: no ad service is rebuilt. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class c_2 {
    /** What the stand-in answers every load with: there is never an ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    /** Builder of a request. */
    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }

    /** Tells the listener that holder has when the load ends: later, on the main looper, with no fill. */
    void load(final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener != null) holder.listener.a(ERROR_CODE_NO_FILL);
            }
        });
    }

    static class ListenerHolder {
        com.google.android.gms.ads.a_2 listener;
    }
}
