// Stand-in for the MoPub SDK, which is not served here: a plain 50dp banner whose load is
// answered as filled on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setBannerAdListener(BannerAdListener l) {
        listener = l;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The listener is read on delivery, so a banner destroyed meanwhile stays silent.
            if (listener == null) return;
            // A load with no listener does nothing here, and only a null unit id fails; clicks,
            // expansions and collapses are never reported, unlike the SDK.
            if (adUnitId == null) listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            else listener.onBannerLoaded(this);
        });
    }

    /** 50dp in pixels. */
    public int getAdHeight() {
        return (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int px = getAdHeight();
        setMeasuredDimension(resolveSize(px * 320 / 50, widthSpec), px);
    }

    public void destroy() {
        listener = null;
    }
}
