/*
 * Robolectric tests for the AppLovin and Chartboost managers in both packages, driven the way the
 * engine drives them. The managers keep static state that outlives a test, so start() closes any
 * open ad and resets those fields. FTTJNI calls are seen as log lines under that tag.
 * rewardedEvents runs one event script against either Chartboost delegate to check that both
 * handle FTTAdSupport alike.
 */
package com.lannotro.story;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTAppLovinManager;
import com.lannotro.ftt.FTTChartboostManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

/**
 * AppLovin and Chartboost interstitials and Chartboost's rewarded-video events, as the engine calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinChartboostTest
{
	/**
	 * The load error that every simulated failure uses.
	 */
	private static final CBError.CBImpressionError NO_AD = CBError.CBImpressionError.NO_AD_FOUND;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private FTTAdSupport ads;

	@Before
	public void start() throws Exception
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ads = activity.adSupport;
		// Closes an ad a failed test left open
		Chartboost.onBackPressed();
		idle();
		// Static flags keep values from earlier tests, so they are cleared before each one.
		FTTChartboostManager.initialised = false;
		FTTChartboostManager.interstitialAvailable = false;
		FTTChartboostManager.interstitialDisplayed = false;
		// The stand-in never uses up a cached rewarded video
		((Set<?>) field(Chartboost.class, "rewardedVideos").get(null)).clear();
	}

	private static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		// Lets the tests read and write private static fields. Callers pass null as the target
		// because every field used is static.
		f.setAccessible(true);
		return f;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> jni()
	{
		// Every FTTJNI call appears as one log line under that tag, so this list is the engine's
		// call history.
		return ShadowLog.getLogsForTag("FTTJNI").stream().map(i -> i.msg).toList();
	}

	private static String last()
	{
		List<String> l = jni();
		// Throws when nothing has been logged, so a test expecting a call fails when none was
		// made.
		return l.get(l.size() - 1);
	}

	@Test
	public void fttAppLovinShowsAndClosesInterstitial() throws Exception
	{
		// Resets AppLovin's private statics so the test starts uninitialised with no cached ad.
		field(FTTAppLovinManager.class, "initialised").set(null, false);
		field(FTTAppLovinManager.class, "cachedAd").set(null, null);
		FTTAppLovinManager.CacheInterstitial();
		idle();
		// Caching before Init loads nothing.
		assertFalse(FTTAppLovinManager.IsAvailable());

		FTTAppLovinManager.Init();
		idle();
		assertTrue(FTTAppLovinManager.IsAvailable());
		assertTrue(FTTAppLovinManager.ShowInterstitial());
		assertTrue(FTTAppLovinManager.IsDisplaying());

		// Clears the cache before closing, so availability after idling can only come from a load
		// the close started.
		field(FTTAppLovinManager.class, "cachedAd").set(null, null);
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(FTTAppLovinManager.IsDisplaying());
		assertEquals(1792, activity.getWindow().getDecorView().getSystemUiVisibility());
		// interstitialClosed is reported synchronously, before idling.
		assertEquals("interstitialClosed()", last());
		idle();
		assertTrue(FTTAppLovinManager.IsAvailable());
	}

	@Test
	public void storyAppLovinShowsAndClosesInterstitial() throws Exception
	{
		// Same flow for the older AppLovinManager, which needs Initialise with the activity before
		// Init.
		field(AppLovinManager.class, "mbInitialised").set(null, false);
		field(AppLovinManager.class, "mCachedAd").set(null, null);
		AppLovinManager.Initialise(activity);
		AppLovinManager.Init();
		idle();
		assertTrue(AppLovinManager.IsInitialised());
		assertTrue(AppLovinManager.IsAvailable());
		AppLovinManager.ShowInterstitial();
		assertTrue(AppLovinManager.IsDisplaying());
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(AppLovinManager.IsDisplaying());
	}

	@Test
	public void fttChartboostShowsAndBackKeyClosesInterstitial()
	{
		FTTChartboostManager.Init();
		idle();
		assertTrue(FTTChartboostManager.IsAvailable());
		assertTrue(FTTChartboostManager.ShowInterstitial());
		assertTrue(FTTChartboostManager.IsDisplayed());
		Dialog ad = ShadowDialog.getLatestDialog();

		// Goes through MainActivity.onBackPressed. The ad takes the key and closes, and the
		// activity is not finished.
		activity.onBackPressed();
		assertFalse(ad.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(FTTChartboostManager.IsDisplayed());
		// Closing uses up the ad, and the reload becomes available only after the looper runs.
		assertFalse(FTTChartboostManager.IsAvailable());
		idle();
		assertTrue(FTTChartboostManager.IsAvailable());
	}

	@Test
	public void fttChartboostCachesOnlyWhileInitialised()
	{
		FTTChartboostManager.Init();
		idle();
		// After a load failure, calling Init again does not make an ad available at once.
		FTTChartboostManager.delegate.didFailToLoadInterstitial("Default", NO_AD);
		FTTChartboostManager.Init();
		idle();
		assertFalse(FTTChartboostManager.IsAvailable());
		// Showing with nothing cached fails and marks nothing displayed, yet a load still
		// completes on the next idle.
		assertFalse(FTTChartboostManager.ShowInterstitial());
		assertFalse(FTTChartboostManager.IsDisplayed());
		idle();
		assertTrue(FTTChartboostManager.IsAvailable());

		// After the activity is destroyed, a failure starts no reload until Init is called again.
		controller.pause().stop().destroy();
		FTTChartboostManager.delegate.didFailToLoadInterstitial("Default", NO_AD);
		assertFalse(FTTChartboostManager.ShowInterstitial());
		idle();
		assertFalse(FTTChartboostManager.IsAvailable());
		FTTChartboostManager.Init();
		idle();
		assertTrue(FTTChartboostManager.IsAvailable());
	}

	// Runs the rewarded events through d, which reaches adSupport as FTTChartboostManager.delegate does
	private void rewardedEvents(ChartboostDelegate d, String failure)
	{
		// Starts as if a video were showing, so the close resets the state to 0 and reports a
		// cache success after idling.
		ads.videoAdState = 2;
		d.didCloseRewardedVideo("Default");
		assertEquals(0, ads.videoAdState);
		idle();
		assertEquals("cacheRewardedVideoSucceeded(2, 0)", last());
		int n = jni().size();
		// A second close, with the state already 0, reports nothing.
		d.didCloseRewardedVideo("Default");
		idle();
		assertEquals(n, jni().size());

		ads.rewardedVideoLoading = true;
		// The failure clears loading, sets loadFailed and reports cacheRewardedVideoFailed with
		// the expected prefix.
		d.didFailToLoadRewardedVideo("Default", NO_AD);
		assertEquals(0, ads.videoAdState);
		assertTrue(ads.rewardedVideoLoadFailed);
		assertFalse(ads.rewardedVideoLoading);
		assertTrue(last().startsWith(failure));

		ads.rewardedVideoLoading = true;
		// A successful cache clears both flags and reports success at once.
		d.didCacheRewardedVideo("Default");
		assertFalse(ads.rewardedVideoLoading || ads.rewardedVideoLoadFailed);
		assertEquals("cacheRewardedVideoSucceeded(2, 0)", last());

		// Display sets the state to 2.
		d.willDisplayVideo("Default");
		assertEquals(2, ads.videoAdState);
		ads.rewardAmounts = new int[] { 5, 7 };
		ads.rewardType = 1;
		// The SDK's 99 is ignored. The reward is rewardAmounts[rewardType], {5, 7}[1] = 7, and
		// rewardType goes back to 0.
		d.didCompleteRewardedVideo("Default", 99);
		assertEquals("rewardUser(7, 1, true, Chartboost)", last());
		assertEquals(0, ads.rewardType);
	}

	@Test
	public void fttChartboostRewardedVideoEvents()
	{
		// The newer delegate reports 2 as the last value for NO_AD_FOUND.
		rewardedEvents(FTTChartboostManager.delegate, "cacheRewardedVideoFailed(2, 0, 2)");
		ads.videoAdClickIndex = 4;
		// A click reports the pending index 4 and resets it to -1.
		FTTChartboostManager.delegate.didClickRewardedVideo("Default");
		assertEquals("videoAdClicked(4, Chartboost)", last());
		assertEquals(-1, ads.videoAdClickIndex);
	}

	@Test
	public void storyChartboostInterstitialAndRewardedEvents() throws Exception
	{
		ChartboostManager.OnCreate(activity, "YOUR_ID", "YOUR_SIG");
		ChartboostManager.Init();
		idle();
		assertTrue(ChartboostManager.IsAvailable());
		assertTrue(ChartboostManager.ShowInterstitial());
		assertTrue(ChartboostManager.IsDisplayed());
		assertTrue(ChartboostManager.onBackPressed());
		assertFalse(ChartboostManager.IsDisplayed());
		assertFalse(ChartboostManager.IsAvailable());
		idle();
		assertTrue(ChartboostManager.IsAvailable());

		// The older manager keeps its delegate in a private static field, and its failure is
		// checked only up to the last value.
		rewardedEvents((ChartboostDelegate) field(ChartboostManager.class, "chartBoostDelegate").get(null),
				"cacheRewardedVideoFailed(2, 0, ");
	}
}
