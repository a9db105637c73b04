/*
 * Connects the Chartboost ad SDK to the app through static methods and one shared delegate. The
 * lifecycle methods forward activity events to the SDK, and startChartboost starts the SDK,
 * installs the delegate and clears the interstitial flags. Init, CacheInterstitial and
 * ShowInterstitial request and show interstitials at location "Default". The delegate callbacks
 * keep two static interstitial flags current, update the rewarded-video fields of
 * FTTMainActivity.instance.adSupport, and report rewarded-video results to native code through
 * FTTJNI. CacheInterstitial does nothing until Init has run, and onActivityDestroy clears that
 * state, so Init must run again after a destroy.
 */
package com.lannotro.ftt;

import android.provider.Settings;

import app.util.log.Logger;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class FTTChartboostManager {

    /**
     * Gates every cache request: set only by Init and cleared only by onActivityDestroy.
     */
    public static boolean initialised = false;

    public static boolean interstitialDisplayed = false;
    /**
     * Set true only by didCacheInterstitial; cleared on load failure, on dismissal and by
     * startChartboost. ShowInterstitial shows an ad only while this is true.
     */
    public static boolean interstitialAvailable = false;


    /**
     * Several callbacks dereference FTTMainActivity.instance.adSupport, so that instance must
     * exist before rewarded-video callbacks or an interstitial close arrive.
     */
    public static ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            Logger.log("Chartboost", "didCacheRewardedVideo");
            FTTAdSupport adSupport = FTTMainActivity.instance.adSupport;
            adSupport.rewardedVideoLoading = false;
            adSupport.rewardedVideoLoadFailed = false;
            FTTJNI.cacheRewardedVideoSucceeded(2, 0);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Logger.log("Chartboost", "didFailToLoadRewardedVideo. Location = " + location + ", error: " + error.name());
            FTTAdSupport adSupport = FTTMainActivity.instance.adSupport;
            adSupport.videoAdState = 0;
            adSupport.rewardedVideoLoading = false;
            adSupport.rewardedVideoLoadFailed = true;
            // error.ordinal() passes the enum's position as the integer error code.
            FTTJNI.cacheRewardedVideoFailed(2, 0, error.ordinal());
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Logger.log("Chartboost", "didDismissRewardedVideo");
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Logger.log("Chartboost", "didCloseRewardedVideo");
            // videoAdState moves through the callbacks: willDisplayVideo sets 2, completion sets
            // 3, and close, load failure or interstitial close return it to 0.
            FTTMainActivity.instance.adSupport.videoAdState = 0;
            // A new video is requested only when none is cached, so the next show has one ready
            // and no duplicate load is started.
            if(!Chartboost.hasRewardedVideo("Default")) {
                Chartboost.cacheRewardedVideo("Default");
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Logger.log("Chartboost", "didClickRewardedVideo");
            FTTAdSupport adSupport = FTTMainActivity.instance.adSupport;
            FTTJNI.videoAdClicked(adSupport.videoAdClickIndex, "Chartboost");
            // The index is reported once and then reset, so a later click reports -1 unless the
            // index is set again first.
            adSupport.videoAdClickIndex = -1;
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Logger.log("Chartboost", "didCompleteRewardedVideo");
            FTTAdSupport adSupport = FTTMainActivity.instance.adSupport;
            adSupport.videoAdState = 3;
            // rewardType indexes rewardAmounts and must lie inside the array, or the callback
            // throws. For example, amounts {10, 20, 50} with type 2 pay 50 and then reset the type
            // to 0.
            int[] rewardAmounts = adSupport.rewardAmounts;
            int rewardType = adSupport.rewardType;
            // Reading the amount before resetting rewardType matters: after the reset every later
            // completion pays rewardAmounts[0] unless a new type is set.
            FTTJNI.rewardUser(rewardAmounts[rewardType], rewardType, true, "Chartboost");
            adSupport.rewardType = 0;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Logger.log("Chartboost", "didDisplayRewardedVideo");
        }

        @Override
        public void willDisplayVideo(String location) {
            Logger.log("Chartboost", "willDisplayVideo");
            FTTMainActivity.instance.adSupport.videoAdState = 2;
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            interstitialAvailable = true;
            Logger.log("Chartboost", "Did cache interstitial");

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            interstitialAvailable = false;
            Logger.log("Chartboost", "Did fail to load insterstitial");
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didDisplayInterstitial(String location) {
            interstitialDisplayed = true;
            Logger.log("Chartboost", "Did show interstitial");
        }

        @Override
        public void didClickInterstitial(String location) {
            Logger.log("Chartboost", "Did click interstitial");
        }

        @Override
        public void didCloseInterstitial(String location) {
            interstitialDisplayed = false;
            Logger.log("Chartboost", "Did close interstitial");
            // Closing an interstitial also resets the shared video state.
            FTTMainActivity.instance.adSupport.videoAdState = 0;
        }

        @Override
        public void didDismissInterstitial(String location) {
            // Availability returns only when the new cache request triggers didCacheInterstitial.
            interstitialAvailable = false;
            interstitialDisplayed = false;
            Chartboost.cacheInterstitial(location);
        }
    };


    public static void onActivityStart() {
        Chartboost.onStart(FTTMainActivity.instance);
    }

    public static void onActivityResume() {
        Chartboost.onResume(FTTMainActivity.instance);
    }

    public static boolean handleBackPressed() {
        // Returns the SDK's answer, where true means the SDK handled the back press.
        return (Chartboost.onBackPressed());
    }

    public static void onActivityPause() {
        Chartboost.onPause(FTTMainActivity.instance);
    }

    public static void onActivityStop() {
        Chartboost.onStop(FTTMainActivity.instance);
    }

    public static void onActivityDestroy() {
        Chartboost.onDestroy(FTTMainActivity.instance);
        // After this, CacheInterstitial and ShowInterstitial's re-cache do nothing until Init runs
        // again.
        initialised = false;
    }


    public static void startChartboost(FTTMainActivity activity, String id, String signature)
    {
        Chartboost.restrictDataCollection(activity, false);


        Chartboost.startWithAppId(activity, id, signature);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(activity);
        Chartboost.setPIDataUseConsent(activity, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);

        // Resetting here drops any availability left over from an earlier start.
        interstitialDisplayed = false;
        interstitialAvailable = false;

        // The device ID is read only to be logged.
        String android_id = Settings.Secure.getString(activity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Logger.log("Chartboost",android_id);
    }

    public static boolean IsAvailable() {
        return interstitialAvailable;
    }

    public static boolean IsDisplayed() {
        return interstitialDisplayed;
    }

    public static void Init() {
        // Repeated calls do nothing, so no duplicate cache request is made.
        if (!initialised) {
            initialised = true;
            CacheInterstitial();
        }
    }

    public static void CacheInterstitial() {
        if (initialised) {
            Chartboost.cacheInterstitial("Default");
        }
    }

    public static boolean ShowInterstitial() {
        // If nothing is cached, this starts a cache request and returns false. The caller can try
        // again after didCacheInterstitial sets the flag.
        if (interstitialAvailable) {
            Chartboost.showInterstitial("Default");
            return true;
        } else {
            CacheInterstitial();
        }
        return false;
    }

    public static boolean IsInitialised() {
        return initialised;
    }
}
