/*
 * Manages AppLovin interstitial ads through static state shared by every caller. initialiseSdk
 * stores the activity and starts the SDK, and Init then allows loading and requests the first ad.
 * CacheInterstitial fetches an ad into cachedAd, and ShowInterstitial shows it in a new dialog
 * wired to a shared display listener. When the ad is hidden, the listener requests the next ad,
 * restores the fullscreen UI flags and notifies the native side through FTTJNI. initialiseSdk must
 * run before Init, or the first request is skipped because no activity is set yet.
 */
package com.lannotro.ftt;

import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class FTTAppLovinManager
{
    //Constants
    private static final String LOG_TAG = "AppLovinManager";

    /**
     * Set only by initialiseSdk; while it is null, CacheInterstitial does nothing and
     * IsInitialised reports false.
     */
    private static FTTMainActivity activity = null;
    private static boolean initialised = false;
    private static boolean displaying = false;
    /**
     * Holds the most recently received ad and is replaced on each adReceived; IsAvailable reports
     * whether any has arrived.
     */
    private static AppLovinAd cachedAd = null;

    private static AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener()
    {
        @Override
        public void adDisplayed(AppLovinAd ad)
        {
            Log.d(LOG_TAG, "adDisplayed");

            displaying = true;
        }

        @Override
        public void adHidden(AppLovinAd ad)
        {
            Log.d(LOG_TAG, "adHidden");

            // Starts loading the next ad as soon as this one closes, so a later ShowInterstitial
            // call can find a fresh one.
            CacheInterstitial();
            displaying = false;

            // Set the system ui (layout stable, hide navigation, fullscreen)
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Closed callback
            FTTJNI.interstitialClosed();
        }
    };

    public static void CacheInterstitial()
    {
        // Both Init and initialiseSdk must have run before any request is made.
        if (!initialised || activity == null)
        {
            return;
        }

        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // The load is asynchronous, and its result arrives later in one of the two callbacks
        // below.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,new AppLovinAdLoadListener()
        {
            @Override
            public void adReceived(AppLovinAd appLovinAd)
            {
                Log.d(LOG_TAG, "adReceived");

                cachedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
                // On failure cachedAd is left unchanged, so any ad received earlier remains.
                Log.d(LOG_TAG, "failedToReceiveAd, error code: " + errorCode);
            }
        });
    }

    public static void Init()
    {
        initialised = true;
        // If initialiseSdk has not yet set the activity, this first request is skipped.
        CacheInterstitial();
    }

    public static boolean IsAvailable()
    {
        return (cachedAd != null);
    }

    public static boolean IsDisplaying()
    {
        return displaying;
    }

    public static boolean IsInitialised()
    {
        return (initialised && activity != null);
    }

    public static boolean ShowInterstitial()
    {
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity),activity);

        interstitialAd.setAdDisplayListener(displayListener);
        interstitialAd.showAndRender(cachedAd);

        // Returns the displaying flag as it stands when showAndRender returns; only adDisplayed
        // sets it to true.
        return displaying;
    }

    public static void initialiseSdk(FTTMainActivity _activity)
    {
        activity = _activity;

        AppLovinSdk.initializeSdk(_activity);

        // Resets the flag so that any earlier display state does not carry over to the new
        // activity.
        displaying = false;

        // Enable logs
        AppLovinSdk.getInstance(_activity.getApplicationContext()).getSettings().setVerboseLogging(true);
    }
}
