/*
 * Wraps one MoPub banner view and one interstitial behind simple calls, posting every ad-object
 * action to the activity's UI thread so callers need not run there. A subclass must assign both
 * listener fields before Setup runs, because Setup only wires a banner or interstitial whose
 * listener is non-null. After Setup, CompleteInitialisation marks the manager ready and starts the
 * first interstitial load; banner requests do nothing until then. The boolean flags are shared
 * with the subclass's listener callbacks, which update loaded, loading and displayed state as
 * results arrive.
 */
package com.lannotro.ftt;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class FTTMoPubManager 
{
	public abstract void Init(FTTMainActivity act);
	
	// MoPub Ads
	protected final String LOG_TAG = "FTTMoPubManager";
	/**
	 * Stays null when Setup skips the banner; LoadBannerAd, RemoveBannerAd and
	 * IsBannerAdDisplaying test for that.
	 */
	private MoPubView mAdBanner = null;
	protected MoPubInterstitial mAdInterstitial = null;
	protected FTTMainActivity mActivity;
	protected boolean mbInitialised = false;
	/**
	 * Set by the subclass load callback only when a banner was still wanted, letting LoadBannerAd
	 * just show the view instead of requesting again.
	 */
	protected boolean mbLoadedBannerAd = false;
	protected boolean mbLoadingBannerAd = false;
	/**
	 * Records whether the caller currently wants the banner shown; LoadBannerAd sets it,
	 * RemoveBannerAd and Destroy clear it, and the load callback reads it.
	 */
	protected boolean mbDisplayedBannerAd = false;
	protected boolean mbDisplayedInterstitialAd = false;
	/**
	 * Counts consecutive interstitial failures for the subclass's retry rule.
	 */
	protected int miLoadAttemptCounter = 0;

	/**
	 * Must be assigned before Setup, as the subclass constructor does.
	 */
	protected MoPubInterstitial.InterstitialAdListener m_MoPubInterstitialListener = null;
	protected MoPubView.BannerAdListener m_MoPubBannerListener = null;

	public void Setup(final FTTMainActivity a_Activity, final MoPubView a_AdBanner, final String a_sAdUnitBannerID, final String a_sAdUnitInterstitialID)
	{
		boolean bAdBanners = false;
		mActivity = a_Activity;
		
		// All three are required; if any is null the banner field stays unset and later banner
		// calls skip it.
		if (a_AdBanner != null && a_sAdUnitBannerID != null && m_MoPubBannerListener != null) 
		{
			mAdBanner = a_AdBanner;
			mAdBanner.setVisibility(View.INVISIBLE);
			mAdBanner.setAdUnitId(a_sAdUnitBannerID);
			mAdBanner.setBannerAdListener(m_MoPubBannerListener);
			bAdBanners = true;
		}
		
		if (a_sAdUnitInterstitialID != null && m_MoPubInterstitialListener != null) 
		{
			mAdInterstitial = new MoPubInterstitial(mActivity, a_sAdUnitInterstitialID);
			mAdInterstitial.setInterstitialAdListener(m_MoPubInterstitialListener);
		}
		
		// View.setLayerType exists only from API 11, so older devices skip this block.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	{
			// Switch the banner to software rendering; setLayerType is called
			// through reflection so it is only looked up at runtime
			try 
			{
				if(bAdBanners)
				{
			    	Method m = mAdBanner.getClass().getMethod("setLayerType", new Class[]{int.class, Paint.class});
			    	if(m != null)
					{
			    		m.invoke(mAdBanner, MoPubView.LAYER_TYPE_SOFTWARE, null);
					}	
				}					
			} 
			catch (NoSuchMethodException e) 
			{
				// Each reflection failure is only printed, leaving the banner in its default layer
				// type and Setup otherwise complete.
				e.printStackTrace();
			} 
			catch (IllegalArgumentException e) 
			{
				e.printStackTrace();
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} 
			catch (InvocationTargetException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public void CompleteInitialisation()
	{
		// Guards against a second call starting another interstitial load.
		if(!mbInitialised)
		{
			mbInitialised = true;
			
			mActivity.runOnUiThread(new Thread(new Runnable() 
			{
				public void run() 
				{
					// Requires Setup to have created mAdInterstitial, which needs an interstitial
					// unit ID and listener.
					mAdInterstitial.load();
				}
			}));	
		}
	}
	
	public boolean IsInitialised()
	{	
		return mbInitialised;
	}
	
	public void LoadBannerAd()
	{
		// Recorded even before initialisation, so the wish to show the banner is kept.
		mbDisplayedBannerAd = true;
		
		if(mbInitialised && mAdBanner != null)
		{		
			mActivity.runOnUiThread(new Thread(new Runnable()
			{
				public void run() 
				{
					// Three cases: already loaded shows the view; idle starts a load, which the
					// callback makes visible if still wanted; loading in progress does nothing.
					if(mbLoadedBannerAd)
					{
						mAdBanner.setVisibility(View.VISIBLE);
					}
					else if(!mbLoadingBannerAd)
					{
						// Don't start another load while one is in progress
						mAdBanner.loadAd();
						mbLoadingBannerAd = true;
					}
				}
			}));
		}
	}
	
	public void UnloadAd()
	{
		// Clearing both flags makes the next LoadBannerAd request a fresh ad rather than reshow
		// the old one.
		mbLoadedBannerAd = false;
		mbLoadingBannerAd = false;
		
		RemoveBannerAd();
	}
		
	public boolean IsBannerAdDisplaying()
	{
		// Reads the view itself, so a hide that has been posted but not yet run still reports
		// visible.
		return mAdBanner != null && mAdBanner.getVisibility() == View.VISIBLE;
	}
	
	public int GetBannerAdHeight()
	{
		// Returns 0 when the banner is hidden or absent, so callers can use the value directly.
		return IsBannerAdDisplaying() ? mAdBanner.getAdHeight() : 0;
	}
	
	public void RemoveBannerAd() 
	{
		// Cleared before the post, so a load finishing afterwards leaves the banner hidden.
		mbDisplayedBannerAd = false;
		
		if (mAdBanner != null) 
		{
			mActivity.runOnUiThread(new Thread(new Runnable() 
			{
				public void run() 
				{
					mAdBanner.setVisibility(View.INVISIBLE);
				}
			}));
		}
	}
	
	public void LoadFullscreenAd()
	{
		mActivity.runOnUiThread(new Thread(new Runnable() 
		{
			public void run() 
			{
				mAdInterstitial.load();
			}
		}));	
	}
	
	public boolean DisplayFullscreenAd()
	{
		boolean bDisplayed = false;

		// A true result means a show was posted, not that it appeared; IsFullscreenDisplaying
		// turns true only in the shown callback.
		if(mAdInterstitial.isReady())
		{
			mActivity.runOnUiThread(new Thread(new Runnable() 
			{
				public void run() 
				{
					mAdInterstitial.show();
				}
			}));	
			
			bDisplayed = true;
		}
		else
		{
			// When not ready, a load starts and false is returned, so callers can check again
			// later.
			LoadFullscreenAd();
		}
		
		return bDisplayed;
	}
	
	public boolean IsFullscreenDisplaying()
	{
		return mbDisplayedInterstitialAd;
	}
	
	public boolean IsFullscreenAvailable()
	{
		boolean bAvailable = false;

		if(mAdInterstitial.isReady())
		{
			bAvailable = true;
		}
		else
		{
			// Checking availability has a side effect: a not-ready interstitial is asked to load.
			LoadFullscreenAd();
		}
		
		return bAvailable;
	}
	
	public void Destroy()
	{
		mbDisplayedBannerAd = false;
		mbLoadedBannerAd = false;
		mbLoadingBannerAd = false;
		// After this IsInitialised reports false.
		mbInitialised = false;
		mbDisplayedInterstitialAd = false;
		mAdBanner.destroy();
		mAdInterstitial.destroy();
	}
}
