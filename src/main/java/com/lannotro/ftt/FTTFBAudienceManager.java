/*
 * Loads and shows Facebook Audience Network interstitials, leaving SDK setup to subclasses through
 * initialiseSdk, which init calls. SetInterstitialTestID is the only method that marks the
 * interstitial as initialised, and it starts the first load. CacheInterstitial runs on the UI
 * thread and loads only when no ad is available or loading and an InterstitialAd instance exists.
 * The listener keeps the available, loading and displaying flags up to date. When an ad is
 * dismissed it reloads and notifies native code through FTTJNI.
 */
package com.lannotro.ftt;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public abstract class FTTFBAudienceManager {

    private boolean interstitialInitialised = false;
    protected boolean interstitialDisplaying = false;
    protected boolean interstitialAvailable = false;
    protected boolean interstitialLoading = false;

    protected InterstitialAd interstitialAd = null;

    private String testId = null;

    protected InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

            interstitialDisplaying = true;
            // Cleared on display so the CacheInterstitial call made on dismissal passes its
            // availability check and loads a new ad.
            interstitialAvailable = false;
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

            interstitialDisplaying = false;

            // Cache the interstitial
            CacheInterstitial();

            // Closed callback
            FTTJNI.interstitialClosed();

        }

        @Override
        public void onError(Ad ad, AdError adError) {

            interstitialAvailable = false;
            // A failed load clears loading, so the next CacheInterstitial call can retry.
            interstitialLoading = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {

            interstitialAvailable = true;
            interstitialLoading = false;
        }

        @Override
        public void onAdClicked(Ad ad) {}

        @Override
        public void onLoggingImpression(Ad ad) {}
    };

    public void CacheInterstitial() {

        // Cache the interstitial
        FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only load if we need to
                if (interstitialInitialised && !interstitialAvailable && !interstitialLoading && interstitialAd != null)
                {
                    interstitialLoading = true;
                    // With no test id, no test device is registered.
                    if(null != testId)
                    {
                        // Add test device
                        AdSettings.addTestDevice(testId);
                    }

                    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build();
                    interstitialAd.loadAd(loadAdConfig); // Cache the interstitial here
                }
            }
        }));

    }


    public boolean IsInterstitialAvailable() {
        return interstitialAvailable;
    }

    public boolean IsInterstitialDisplaying() {
        return interstitialDisplaying;
    }

    public boolean IsInterstitialInitialised() {
        return interstitialInitialised;
    }

    public void SetInterstitialTestID(String id) {

        // Save the test id
        testId = id;

        // Set the interstitialAd as initialised
        interstitialInitialised = true;

        // Starts the first load, which happens only if a subclass has already created
        // interstitialAd.
        CacheInterstitial();


    }

    protected abstract void initialiseSdk();

    /**
     * Shows the ad whether or not one is available, and returns before it appears, because the
     * listener sets the displaying flag later.
     */
    public void ShowInterstitial() {

        // Show the interstitial if there is one
        FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                // Check that the ad exists
                if (interstitialAd != null) {
                    // Show the ad
                    interstitialAd.show();
                }
            }
        }));
    }

    public void init() {
        initialiseSdk();
    }

    public void destroy()
    {
        // Destroy the interstitial
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }

        // Once this is cleared, CacheInterstitial does nothing until SetInterstitialTestID is
        // called again.
        interstitialInitialised = false;
        interstitialAvailable = false;
        interstitialDisplaying = false;
        interstitialLoading = false;
    }
}
