// Stand-in for the MoPub SDK, which is not served here: a load is answered as filled on the main
// thread; show opens a plain Dialog naming MoPub, and closing it reports the dismissal.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a listener the load is dropped and isReady stays false, where the SDK still
            // loads an ad that no one is told about; onInterstitialClicked is never called here.
            if (listener == null) return; // destroyed meanwhile
            if (adUnitId == null) {
                listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            ready = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Returns false (and does nothing) when no ad is ready. */
    public boolean show() {
        if (!ready) return false;
        ready = false;
        dialog = new Dialog(activity);
        dialog.setTitle("MoPub");
        TextView text = new TextView(activity);
        text.setText("MoPub");
        dialog.setContentView(text);
        // Delivered through the dialog's handler once the main looper runs.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        dialog.show();
        if (listener != null) listener.onInterstitialShown(this);
        return true;
    }

    public void destroy() {
        listener = null;
        ready = false;
        if (dialog != null) dialog.dismiss();
    }
}
