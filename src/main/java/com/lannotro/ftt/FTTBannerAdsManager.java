/*
 * Shows a banner from either Facebook Audience Network or AdMob inside a LinearLayout container,
 * with concrete subclasses supplying the activity. The container and ad views must be set, and
 * CompleteInitialisation called, before either load method does anything. Each load runs on the UI
 * thread and either reattaches an ad loaded within the last 30 seconds or starts a new request
 * with pendingDisplay set. When the request completes, the network's listener attaches the view.
 * The flags adLoaded, loading, pendingDisplay and loadedTime are shared by both networks, while
 * each network has its own displaying flag.
 */
package com.lannotro.ftt;

import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.sql.Timestamp;

public abstract class FTTBannerAdsManager
{
    protected boolean initialised = false;

    protected boolean adLoaded = false;
    protected boolean loading = false;
    protected boolean pendingDisplay = false;
    protected Timestamp loadedTime;
    protected boolean fbBannerDisplaying = false;
    protected boolean adMobBannerDisplaying = false;

    protected AdView fbAdView;
    protected com.google.android.gms.ads.AdView adMobBannerAd;
    protected LinearLayout bannerContainer;

    public void CompleteInitialisation()
    {
        // Set straight away, while the padding is applied later on the UI thread.
        initialised = true;

        // Add the safe area insets
        FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                int[] insets = FTTDeviceManager.GetSafeAreaInsets();
                // The insets are passed to setPadding, whose order is left, top, right, bottom, so
                // the array is read in that order.
                bannerContainer.setPadding(insets[0], insets[1], insets[2], insets[3]);
            }
        }));

    }

    public void Destroy()
    {
        fbBannerDisplaying = false;
        adMobBannerDisplaying = false;
        adLoaded = false;
        initialised = false;
        loading = false;

        if (fbAdView != null)
        {
            fbAdView.destroy();
        }

        if (adMobBannerAd != null)
        {
            adMobBannerAd.destroy();
        }
    }

    public int GetBannerAdHeight(float scale)
    {
        int adHeight = 0;

        if (IsFBBannerAdDisplaying())
        {
            // The Facebook banner is checked first, so its height is the one used if both flags
            // are set.
            adHeight = this.fbAdView.getHeight();
        }
        else if (IsAdMobBannerAdDisplaying())
        {
            adHeight = this.adMobBannerAd.getHeight();
        }

        // The cast truncates; for example, a height of 150 with a scale of 0.33 gives 49.5, which
        // becomes 49.
        return (int)(adHeight * scale);
    }

    public boolean IsAdMobBannerAdDisplaying()
    {
        return adMobBannerDisplaying;
    }

    public boolean IsFBBannerAdDisplaying()
    {
        return fbBannerDisplaying;
    }

    public boolean IsInitialised()
    {
        return this.initialised;
    }

    public void LoadAdMobBannerAd()
    {
        if (!initialised || adMobBannerAd == null)
        {
            return;
        }

        // Marked as displaying as soon as it is requested, and onAdFailedToLoad clears the flag if
        // the load fails.
        adMobBannerDisplaying = true;

        FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean load = true;

                // adLoaded is true only after onAdLoaded, which also sets loadedTime, so
                // loadedTime is not null inside this block.
                if (adLoaded && !loading && adMobBannerAd != null)
                {
                    // Is the ad loaded already?
                    Timestamp now = new Timestamp(System.currentTimeMillis());

                    // The ad is reused if it loaded less than 30000 ms ago and is not attached.
                    // For example, an ad loaded at 100000 ms is reused at 120000 ms, because
                    // 130000 is greater than 120000, but is requested again at 135000 ms. The
                    // parent check keeps addView from being given a view that already has a
                    // parent.
                    if (loadedTime.getTime() + 30 * 1000 > now.getTime() && adMobBannerAd.getParent() == null)
                    {
                        load = false;

                        // Display the recently loaded ad
                        bannerContainer.addView(adMobBannerAd);
                        adMobBannerDisplaying = true;
                    }
                }

                // While a request is in flight nothing new is started, and that request attaches
                // the view when it completes as long as pendingDisplay is still set.
                if (!loading && load)
                {
                    // Re-request an ad
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBannerAd.loadAd(adRequest);

                    // We're loading an ad
                    adLoaded = false;
                    loading = true;
                    // Tells adMobListener.onAdLoaded to attach the banner once it arrives.
                    pendingDisplay = true;
                }
            }
        }));
    }

    public void LoadFBBannerAd()
    {
        if (!initialised || fbAdView == null)
        {
            return;
        }

        // As with AdMob, the banner is marked as displaying at request time, and
        // fbAdListener.onError clears the flag.
        fbBannerDisplaying = true;

        FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean load = true;

                if (adLoaded && !loading && fbAdView != null)
                {
                    // Is the ad loaded already?
                    Timestamp now = new Timestamp(System.currentTimeMillis());

                    // Uses the same 30-second reuse window and unattached-view check as the AdMob
                    // path.
                    if (loadedTime.getTime() + 30 * 1000 > now.getTime() && fbAdView.getParent() == null)
                    {
                        load = false;

                        // Display the recently loaded ad
                        bannerContainer.addView(fbAdView);
                        fbBannerDisplaying = true;
                    }
                }

                if (!loading && load)
                {
                    // Re-request an ad
                    fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(fbAdListener).build());

                    // We're loading
                    adLoaded = false;
                    loading = true;
                    // Tells fbAdListener.onAdLoaded to attach the banner once it arrives.
                    pendingDisplay = true;
                }
            }
        }));

    }

    public abstract void setActivity(FTTMainActivity _activity);

    public void RemoveBannerAd()
    {
        fbBannerDisplaying = false;
        adMobBannerDisplaying = false;
        // Clearing this now means a load still in flight stores its ad without attaching it, so
        // the ad can be reused within 30 seconds.
        pendingDisplay = false;

        if (fbAdView != null)
        {
            // View removal is posted to the UI thread, while the flags above change immediately on
            // the calling thread.
            FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    bannerContainer.removeView(fbAdView);
                }
            }));

        }

        if (adMobBannerAd != null)
        {
            FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    bannerContainer.removeView(adMobBannerAd);
                }
            }));
        }
    }

    public void setContainer(LinearLayout container)
    {
        // A null container is ignored, and any container set earlier stays in use.
        if (container != null)
        {
            this.bannerContainer = container;
        }
    }

    public void setAdMobBannerAd(com.google.android.gms.ads.AdView adInstance)
    {
        if (adInstance != null && adMobListener != null)
        {
            this.adMobBannerAd = adInstance;
            // The listener is attached once here, unlike the Facebook banner, whose listener is
            // attached with each load.
            this.adMobBannerAd.setAdListener(adMobListener);
        }
    }

    public void setFBBannerAd(AdView adInstance)
    {
        if (adInstance != null)
        {
            this.fbAdView = adInstance;
        }
    }

    AdListener fbAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {

            loading = false;

            pendingDisplay = false;

            fbBannerDisplaying = false;
        }
        @Override
        public void onAdLoaded(Ad ad) {

            adLoaded = true;
            loading = false;


            // Starts the 30-second window in which LoadFBBannerAd reuses this ad rather than
            // requesting another.
            loadedTime = new Timestamp(System.currentTimeMillis());

            // If RemoveBannerAd ran while loading, pendingDisplay is false and the ad is kept but
            // not shown.
            if (pendingDisplay) {

                // Add the ad once it's been pre-loaded and the user needs it
                if(fbAdView.getParent() == null) {
                    bannerContainer.addView(fbAdView);
                }

                pendingDisplay = false;

                fbBannerDisplaying = true;
            }
        }
        @Override
        public void onAdClicked(Ad ad) {}
        @Override
        public void onLoggingImpression(Ad ad) {}
    };

    com.google.android.gms.ads.AdListener adMobListener = new com.google.android.gms.ads.AdListener()
    {
        @Override
        public void onAdClicked() {
            // Code to be executed when the user clicks on an ad.
        }

        @Override
        public void onAdFailedToLoad(LoadAdError errorCode)
        {
            // Code to be executed when an ad request fails.
            loading = false;

            // Clears the pending display so a later successful load does not attach the banner on
            // its own.
            pendingDisplay = false;

            adMobBannerDisplaying = false;
        }

        @Override
        public void onAdLoaded()
        {
            // Code to be executed when an ad finishes loading.
            adLoaded = true;
            loading = false;

            // Starts the 30-second reuse window checked in LoadAdMobBannerAd.
            loadedTime = new Timestamp(System.currentTimeMillis());

            if (pendingDisplay)
            {
                // Add the ad once it's been pre-loaded and the user needs it
                if(adMobBannerAd.getParent() == null) {
                    bannerContainer.addView(adMobBannerAd);
                }

                pendingDisplay = false;

                adMobBannerDisplaying = true;
            }

        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.
        }

        @Override
        public void onAdLeftApplication() {
            // Code to be executed when the user has left the app.
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when when the user is about to return
            // to the app after tapping on an ad.
        }
    };
}
