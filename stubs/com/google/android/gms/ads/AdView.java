/* Stand-in for the ads SDK's banner view: an empty view that never has an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final c_2.ListenerHolder holder = new c_2.ListenerHolder();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(c_2 request) {
        request.load(holder);
    }

    public void setAdListener(a_2 listener) {
        holder.listener = listener;
    }
}
