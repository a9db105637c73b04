// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not served here: the banner view, a plain 50dp view
// whose load is answered as filled on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    /** Destroys the banner: no more callbacks. */
    public void destroy() {
        listener = null;
    }

    /**
     * No ad size or ad unit id is needed here; the SDK's loadAd throws IllegalStateException when
     * either is unset.
     */
    public void loadAd(AdRequest request) {
        // The listener is read on delivery, so a banner destroyed meanwhile stays silent.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener l) {
        listener = l;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int px = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(px * 320 / 50, widthSpec), px);
    }
}
