// Stand-in for the Facebook Audience Network SDK, which is not served here: a load is answered as filled on the main thread; show opens a plain Dialog naming the
// network, and closing it reports the dismissal.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class ConfigBuilder {
        private InterstitialAdListener listener;

        public ConfigBuilder withAdListener(InterstitialAdListener l) {
            listener = l;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    private static final String NAME = "Facebook Audience Network";
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    /** The context must be an Activity, as show opens a Dialog on it. */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public ConfigBuilder buildLoadAdConfig() {
        return new ConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return; // destroyed meanwhile
            if (placementId == null) {
                listener.onError(this, new AdError(1002, "No placement id"));
                return;
            }
            // Every load with a placement id is filled here, and onAdClicked and
            // onLoggingImpression are never called, unlike the SDK.
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    /** Returns false (and does nothing) when no ad is loaded. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        dialog = new Dialog(context);
        dialog.setTitle(NAME);
        TextView text = new TextView(context);
        text.setText(NAME);
        dialog.setContentView(text);
        // Delivered through the dialog's handler once the main looper runs.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        dialog.show();
        if (listener != null) listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
        if (dialog != null) dialog.dismiss();
    }
}
