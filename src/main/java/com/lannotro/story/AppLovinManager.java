/*
 * Wraps the AppLovin SDK to prefetch and show one interstitial at a time, keeping all state in
 * static fields. Initialise must run first to store the activity and start the SDK. Init then sets
 * the ready flag and requests an ad, and the load callback stores it in mCachedAd.
 * ShowInterstitial builds a dialog for that ad with the shared display listener, which sets
 * mIsDisplaying while it shows and, when hidden, requests the next ad.
 */
package com.lannotro.story;

import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinManager
{
	//
	// Constants
	//
	static final String TAG = "AppLovinManager";
	
	//
	// Variables
	//
	private static MainActivity mActivity = null;
	/**
	 * Overwritten on each successful load and never cleared here, so IsAvailable stays true once
	 * any ad has arrived.
	 */
	private static AppLovinAd mCachedAd = null;
	private static boolean mbInitialised = false;
	/**
	 * Reset to false by Initialise and otherwise set only by the display listener.
	 */
	private static boolean mIsDisplaying;
	
	public static void Initialise( MainActivity activity )
	{
		mActivity = activity;
		AppLovinSdk.initializeSdk( mActivity );
		mIsDisplaying = false;
	}
	
	/**
	 * Every dialog created by ShowInterstitial shares this one listener.
	 */
	private static AppLovinAdDisplayListener appLovinAdDisplayDelegate = new AppLovinAdDisplayListener()
	{

	    @Override 
	    public final void adDisplayed(AppLovinAd ad) 
	    {
	    	Log.d(AppLovinManager.TAG, "adDisplayed");
	    	mIsDisplaying = true;
	    }

	    @Override 
	    public final void adHidden(AppLovinAd ad) 
	    {
        	Log.d(AppLovinManager.TAG, "adHidden");
	    	// The replacement ad is requested before the displaying flag drops.
	    	CacheInterstitial();
	    	mIsDisplaying = false;
	    }
	};

	public static void Init()
	{
		mbInitialised = true;

		// Prefetch an ad.
		CacheInterstitial();
	}
	
	public static boolean IsInitialised()
	{
		// Needs both Init and Initialise to have run, in either order.
		return (mbInitialised && (mActivity != null));
	}
	
	public static void CacheInterstitial()
	{
		// If either is missing, the request is skipped without notice.
		if(mbInitialised && (mActivity != null))
		{
		    AppLovinSdk.getInstance(mActivity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
		    {
		        @Override public final void adReceived(final AppLovinAd ad)
		        {
		        	Log.d(AppLovinManager.TAG, "adReceived");
		            // A failed load leaves any earlier cached ad in place.
		            mCachedAd = ad;
		        }
	
		        @Override public final void failedToReceiveAd(final int iErrorCode)
		        {
		        	Log.d(AppLovinManager.TAG, "failedToReceiveAd, error: " + iErrorCode);
		        }
		    });
		}
	}
	
	public static void ShowInterstitial()
	{
		final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( mActivity ), mActivity );
		adDialog.setAdDisplayListener( appLovinAdDisplayDelegate );
		adDialog.showAndRender( mCachedAd );
	}

	public static boolean IsAvailable()
	{
		return (mCachedAd != null);
	}

	public static boolean IsDisplaying()
	{
		return (mIsDisplaying);
	}
}
