/*
 * Wraps the Chartboost SDK for interstitials at the "Default" location and forwards rewarded-video
 * events to AdSupport, keeping all state in static fields. OnCreate must run first: it starts the
 * SDK with the given ID and signature, installs the shared delegate and resets the flags. Init
 * then marks the manager ready and caches an interstitial. The lifecycle methods pass straight to
 * the SDK, and onDestroy clears the ready flag so later cache requests are skipped. The delegate's
 * callbacks drive mbIsAvailable and mbIsDisplayed, which ShowInterstitial, IsAvailable and
 * IsDisplayed read.
 */
package com.lannotro.story;

import android.provider.Settings;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostManager
{
	//
	// Constants
	//
	static final String TAG = "Chartboost";
	
	//
	// Variables
	//
	private static MainActivity mActivity;
	/**
	 * True from a cache callback until a load failure or a dismissal.
	 */
	private static boolean mbIsAvailable;
	private static boolean mbIsDisplayed;
	/**
	 * Set by Init and cleared by onDestroy; OnCreate leaves it unchanged.
	 */
	private static boolean mbIsInitialised;
	
	public static void OnCreate(MainActivity activity, String sAppID, String sAppSignature)
	{
		mActivity = activity;
		Chartboost.startWithAppId(mActivity, sAppID, sAppSignature);
		Chartboost.setDelegate(chartBoostDelegate);
		Chartboost.onCreate(mActivity);
		mbIsDisplayed = false;
		mbIsAvailable = false;
		
		// The device's ANDROID_ID is read here only to be logged.
		final String android_id = Settings.Secure.getString(mActivity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d(TAG, android_id);
	}
	
	public static void Init()
	{
		mbIsInitialised = true;
		
		CacheInterstitial();
	}

	public static boolean IsInitialised()
	{
		return mbIsInitialised;
	}

	public static void CacheInterstitial()
	{
		// Does nothing before Init or after onDestroy.
		if(mbIsInitialised)
			Chartboost.cacheInterstitial("Default");
	}
	
	/**
	 * Returns whether a show was requested. When nothing is cached, it starts a cache request and
	 * returns false, so the caller can try again later.
	 */
	public static boolean ShowInterstitial()
	{
		if(mbIsAvailable)
		{
			Chartboost.showInterstitial("Default");
			return true;
		}
		else
		{
			CacheInterstitial();
			return false;
		}
	}
	
	public static void onStart()
	{
		Chartboost.onStart(mActivity);
	}
	
	public static void onResume()
	{
		Chartboost.onResume(mActivity);
	}
	
	public static void onPause()
	{
		Chartboost.onPause(mActivity);
	}
	
	public static void onStop()
	{
		Chartboost.onStop(mActivity);
	}
	
	public static void onDestroy()
	{
		Chartboost.onDestroy(mActivity);
		mbIsInitialised = false;
	}
	
	public static boolean onBackPressed()
    {
		// The SDK's answer is passed back so the activity can decide whether to handle the back
		// press itself.
		return Chartboost.onBackPressed();
    }	
	
	// ChartBoost
	//
	private static ChartboostDelegate chartBoostDelegate = new ChartboostDelegate()
	{
	    // Returning true here and in shouldRequestInterstitial lets every location display and
	    // request interstitials.
	    @Override
	    public boolean shouldDisplayInterstitial(String location)
	    {
	    	return true;
	    }

	    @Override
	    public boolean shouldRequestInterstitial(String location)
	    {
	    	return true;
	    }
	    
	    @Override
	    public void didCacheInterstitial(String location)
	    {
	    	mbIsAvailable = true;
	        Log.d(TAG, "Did cache interstitial");
	    }
	    
	    @Override
	    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
	    {
	    	mbIsAvailable = false;
	        Log.d(TAG, "Did fail to load insterstitial");
	    }
	    
	    @Override
	    public void didDismissInterstitial(String location)
	    {
	    	// A dismissal clears both flags and re-caches the same location at once, without
	    	// checking mbIsInitialised. The next ShowInterstitial succeeds only after
	    	// didCacheInterstitial fires.
	    	mbIsAvailable = false;
	    	mbIsDisplayed = false;
	    	Chartboost.cacheInterstitial(location);
	    }
	    
	    @Override
	    public void didCloseInterstitial(String location)
	    {
	    	mbIsDisplayed = false;
	        Log.d(TAG, "Did close interstitial");
	    }
	    
	    @Override
	    public void didClickInterstitial(String location)
	    {
	        Log.d(TAG, "Did click interstitial");
	    }
	    
	    @Override
	    public void didDisplayInterstitial(String location)
	    {
	    	mbIsDisplayed = true;
	        Log.d(TAG, "Did show interstitial");
	    }
	    
	    @Override
	    public void didFailToRecordClick(String uri, CBError.CBClickError error)
	    {
	    }

	    @Override
	    public boolean shouldDisplayRewardedVideo(String location)
	    {
	    	return true;
	    }

	    @Override
	    public void didCacheRewardedVideo(String location)
	    {
			Log.d(TAG, "didCacheRewardedVideo");
			// Rewarded-video results go to AdSupport and do not touch this class's flags.
			AdSupport.CachedChartboostVideo();
	    }

	    @Override
	    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
	    {
			Log.d(TAG, "didFailToLoadRewardedVideo: " + error.name());
			// AdSupport goes back to idle before the failure is reported.
			AdSupport.SetStatusIdle();
			AdSupport.FailedToCacheChartboostVideo();
	    }

	    @Override
	    public void didDismissRewardedVideo(String location)
	    {
	    	Log.d(TAG, "didDismissRewardedVideo");
	    }

	    @Override
	    public void didCloseRewardedVideo(String location)
	    {
	    	Log.d(TAG, "didCloseRewardedVideo");
	    	AdSupport.SetStatusIdle();
	    	// A new rewarded video is requested only if none is already cached.
	    	if(!Chartboost.hasRewardedVideo("Default"))
	    		Chartboost.cacheRewardedVideo("Default");
	    }

	    @Override
	    public void didClickRewardedVideo(String location)
	    {
	    	Log.d(TAG, "didClickRewardedVideo");
	    }
		
	    @Override
	    public void didCompleteRewardedVideo(String location, int iReward)
	    {
	    	Log.d(TAG, "didCompleteRewardedVideo");
			// The reward goes through AdSupport, and iReward is not passed on.
			AdSupport.RewardUserFromZone();
	    }
		
	    @Override
	    public void didDisplayRewardedVideo(String location)
	    {
	    	Log.d(TAG, "didDisplayRewardedVideo");
	    }
		
		@Override
		public void willDisplayVideo(String location)
	    {
	    	Log.d(TAG, "willDisplayVideo");
	    	// Playing status is set just before the video shows, and didCloseRewardedVideo returns
	    	// it to idle.
	    	AdSupport.SetStatusPlaying();
	    }
	};	

	public static boolean IsDisplayed()
	{
		return mbIsDisplayed;
	}
	
	public static boolean IsAvailable()
	{
		return mbIsAvailable;
	}
}
