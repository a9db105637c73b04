// Stand-in for the Facebook Audience Network SDK, which is not served here: a plain 50dp banner whose load is answered as filled on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class ConfigBuilder {
        private AdListener listener;

        public ConfigBuilder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(0xFF3B5998);
    }

    public ConfigBuilder buildLoadAdConfig() {
        return new ConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The listener is read on delivery, so a banner destroyed meanwhile stays silent.
            if (listener == null) return;
            // Only a null placement id fails and every other load is filled; onAdClicked and
            // onLoggingImpression are never called, where the SDK can report no fill, clicks and
            // impressions.
            if (placementId == null) listener.onError(this, new AdError(1002, "No placement id"));
            else listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int px = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(px * 320 / 50, widthSpec), px);
    }

    public void destroy() {
        listener = null;
    }
}
