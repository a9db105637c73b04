/*
 * Supplies the listeners the base manager requires and binds it to this app's layout banner view.
 * The constructor builds both listeners first so that Init's call to Setup finds them non-null and
 * wires both ads. The callbacks keep the shared state current: banner results set the loaded and
 * loading flags, an interstitial failure gets one retry, and dismissal starts loading the next
 * interstitial.
 */
package com.lannotro.story;

import android.util.Log;
import android.view.View;

import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTMoPubManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class MoPubManager extends FTTMoPubManager 
{
	public MoPubManager() 
	{
		m_MoPubBannerListener = new MoPubView.BannerAdListener() 
		{
			@Override
			public void onBannerLoaded(MoPubView banner) 
			{
				Log.d(LOG_TAG, "onBannerLoaded()");
				// If RemoveBannerAd or UnloadAd ran during the load, the banner stays hidden and
				// unmarked, so the next LoadBannerAd requests again.
				if(mbDisplayedBannerAd)
				{
					banner.setVisibility(View.VISIBLE);
					mbLoadedBannerAd = true;
				}
				else
				{
					mbLoadedBannerAd = false;
				}
				
				// Cleared on both paths so LoadBannerAd may start another load.
				mbLoadingBannerAd = false;	
			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) 
			{
				Log.d(LOG_TAG, "onBannerFailed() with error: " + errorCode.toString());
				// Both cleared so the next LoadBannerAd starts a new request.
				mbLoadedBannerAd = false;
				mbLoadingBannerAd = false;		
			}

			@Override
			public void onBannerClicked(MoPubView banner) 
			{
				Log.d(LOG_TAG, "onBannerClicked()");
			}

			@Override
			public void onBannerExpanded(MoPubView banner) 
			{
				Log.d(LOG_TAG, "onBannerExpanded()");
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) 
			{
				Log.d(LOG_TAG, "onBannerCollapsed()");
			}
		};

		m_MoPubInterstitialListener = new MoPubInterstitial.InterstitialAdListener() 
		{
			@Override
			public void onInterstitialLoaded(MoPubInterstitial interstitial) 
			{
				Log.d(LOG_TAG, "onInterstitialLoaded()");
				// A success resets the count so a later failure gets its own retry.
				miLoadAttemptCounter = 0;
			}

			@Override
			public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) 
			{
				Log.d(LOG_TAG, "onInterstitialFailed() error: " + errorCode.toString());

				mbDisplayedInterstitialAd = false;

				// First failure takes the counter from 0 to 1, and 1 < 2 retries; a second
				// consecutive failure makes it 2, stops, and resets to 0, so each chain gets one
				// retry.
				if(++miLoadAttemptCounter < 2) 
				{
					// Retry the request after a failure
					mAdInterstitial.load();
				}
				else
				{
					// Reset the load counter
					miLoadAttemptCounter = 0;
				}
			}

			@Override
			public void onInterstitialShown(MoPubInterstitial interstitial) 
			{
				Log.d(LOG_TAG, "onInterstitialShown()");
				// Only this callback makes IsFullscreenDisplaying report true.
				mbDisplayedInterstitialAd = true;
			}

			@Override
			public void onInterstitialClicked(MoPubInterstitial interstitial) 
			{
				Log.d(LOG_TAG, "onInterstitialClicked()");
			}

			@Override
			public void onInterstitialDismissed(MoPubInterstitial interstitial) 
			{
				Log.d(LOG_TAG, "onInterstitialDismissed()");
				mbDisplayedInterstitialAd = false;

				// Request the next interstitial once this one is dismissed
				interstitial.load();
			}
		};
	}
	
	@Override
	public void Init(FTTMainActivity a_Activity) 
	{
		mActivity = a_Activity;
		// The banner is the layout's adView; Setup hides it and, on API 11 and above, switches it
		// to software rendering.
		super.Setup(a_Activity, (MoPubView)a_Activity.findViewById(R.id.adView), "YOUR_BANNER_AD_UNIT_ID", "YOUR_INTERSTITIAL_AD_UNIT_ID");
	}

}
