/* Stand-in for the ads SDK's ad request: no ad service is rebuilt. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** What the stand-in answers every load with: there is never an ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Tells the listener that holder has when the load ends: later, on the main looper, with no fill. */
    void load(final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener != null) holder.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    static class ListenerHolder {
        AdListener listener;
    }
}
