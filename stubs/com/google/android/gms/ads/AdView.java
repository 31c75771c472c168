/* Stand-in for the ads SDK's banner view: an empty view that never has an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final AdRequest.ListenerHolder holder = new AdRequest.ListenerHolder();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        request.load(holder);
    }

    public void setAdListener(AdListener listener) {
        holder.listener = listener;
    }
}
