/*
 * Robolectric tests that drive the app's MoPub, banner and Audience Network managers through
 * MainActivity. Each test takes the managers the activity built in onCreate, triggers loads or SDK
 * callbacks directly, runs the main looper to deliver posted work, and checks getters, view
 * parents and log lines. Counting log messages by tag is how the tests see loads and FTTJNI calls
 * that have no other visible effect.
 */
package com.lannotro.ftt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.lannotro.story.BannerAdsManager;
import com.lannotro.story.MainActivity;
import com.lannotro.story.MoPubManager;
import com.lannotro.story.R;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.lannotro.ftt")
public class AdManagersTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ShadowLooper looper;

	@Before
	public void start()
	{
		// setup() runs create, start and resume, so onCreate has built every manager before a test
		// begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		looper = shadowOf(Looper.getMainLooper());
		// Drains the work posted during startup so that each test starts with an empty queue.
		looper.idle();
	}

	private long logged(String tag, String msg)
	{
		// Counts exact message matches, so the count includes earlier calls in the same test.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
	}

	private void closeAd(String network)
	{
		Dialog ad = ShadowDialog.getLatestDialog();
		// The shown ad is a dialog whose title names the network, which checks that the right SDK
		// showed it.
		assertEquals(network, shadowOf(ad).getTitle());
		ad.dismiss();
		// Dismissal callbacks are posted, so the looper must run before the closed state or a
		// reload can be seen.
		looper.idle();
	}

	@Test
	public void moPubShowsBannerAndInterstitialThenReloads()
	{
		FTTMoPubManager m = activity.mMoPubManager;
		// Initialisation must complete before LoadBannerAd does anything, as the next test shows.
		m.CompleteInitialisation();
		m.LoadBannerAd();
		looper.idle();
		assertTrue(m.IsBannerAdDisplaying());
		assertTrue(m.GetBannerAdHeight() > 0);
		assertTrue(m.IsFullscreenAvailable());
		assertTrue(m.DisplayFullscreenAd());
		assertTrue(m.IsFullscreenDisplaying());
		closeAd("MoPub");
		assertFalse(m.IsFullscreenDisplaying());
		// Available again right after closing, so the close starts the next load.
		assertTrue(m.IsFullscreenAvailable());
	}

	@Test
	public void moPubInterstitialRetriesOnceThenWaitsForTheEngine()
	{
		FTTMoPubManager m = activity.mMoPubManager;
		for (int i = 0; i < 4; i++)
			m.m_MoPubInterstitialListener.onInterstitialFailed(m.mAdInterstitial, MoPubErrorCode.NO_FILL);
		assertFalse(m.IsFullscreenAvailable());
		looper.idle();
		// (retry, stop and reset) twice, then the engine's own load
		assertEquals(3, logged(m.LOG_TAG, "onInterstitialLoaded()"));
		// The first display uses the loaded ad. The second fails because showing used the ad up
		// and no new load has run yet.
		assertTrue(m.DisplayFullscreenAd());
		assertFalse(m.DisplayFullscreenAd());
		looper.idle();
		// Idling lets the next load finish, which takes the count to 4.
		assertEquals(4, logged(m.LOG_TAG, "onInterstitialLoaded()"));
	}

	@Test
	public void moPubBannerWaitsForInitialisationAndRemoval()
	{
		FTTMoPubManager m = activity.mMoPubManager;
		m.LoadBannerAd();
		looper.idle();
		// Before CompleteInitialisation, a banner request loads nothing.
		assertEquals(0, logged(m.LOG_TAG, "onBannerLoaded()"));
		m.CompleteInitialisation();
		m.LoadBannerAd();
		looper.idle();
		m.RemoveBannerAd();
		assertFalse(m.IsBannerAdDisplaying());
		// Removal hides the banner and reports height 0.
		assertEquals(0, m.GetBannerAdHeight());
		m.LoadBannerAd();
		// Displayed at once with no looper run, so a removed banner is shown again without waiting
		// for a load.
		assertTrue(m.IsBannerAdDisplaying());
		m.UnloadAd();
		m.LoadBannerAd();
		m.RemoveBannerAd();
		looper.idle();
		// Unload, load and remove before idling end with no banner showing.
		assertFalse(m.IsBannerAdDisplaying());
		m.LoadBannerAd();
		looper.idle();
		assertTrue(m.IsBannerAdDisplaying());
		// Four LoadBannerAd calls after initialisation give three loaded events, so one of them
		// reused a banner that was already loaded.
		assertEquals(3, logged(m.LOG_TAG, "onBannerLoaded()"));
	}

	@Test
	public void adMobBannerIsPaddedAttachedScaledAndRemoved()
	{
		FTTBannerAdsManager b = activity.mBannerAdsManager;
		LinearLayout box = activity.findViewById(R.id.bannerContainer);
		// Nonzero padding, so the next check proves CompleteInitialisation resets it to zero.
		box.setPadding(1, 2, 3, 4);
		b.CompleteInitialisation();
		assertArrayEquals(new int[] { 0, 0, 0, 0 },
				new int[] { box.getPaddingLeft(), box.getPaddingTop(), box.getPaddingRight(), box.getPaddingBottom() });
		b.LoadAdMobBannerAd();
		looper.idle();
		assertSame(box, b.adMobBannerAd.getParent());
		assertTrue(b.IsAdMobBannerAdDisplaying());
		// The height scales with the argument: 50 at 1.5 gives 75.
		assertEquals(75, b.GetBannerAdHeight(1.5f));
		b.RemoveBannerAd();
		// Removal detaches the view as well as hiding it.
		assertNull(b.adMobBannerAd.getParent());
		assertEquals(0, b.GetBannerAdHeight(1f));
	}

	@Test
	public void adMobBannerIsReusedFor30SecondsAndFailureHidesIt()
	{
		FTTBannerAdsManager b = activity.mBannerAdsManager;
		b.CompleteInitialisation();
		b.LoadAdMobBannerAd();
		looper.idle();
		b.RemoveBannerAd();
		// Within 30 seconds of the last load, loading reattaches the same banner at once.
		b.LoadAdMobBannerAd();
		assertNotNull(b.adMobBannerAd.getParent());
		b.RemoveBannerAd();
		looper.idleFor(Duration.ofSeconds(31));
		// After 31 seconds the old banner is not reused, so a load leaves it detached until a
		// fresh ad arrives.
		b.LoadAdMobBannerAd();
		assertNull(b.adMobBannerAd.getParent());
		// A failed load, delivered straight to the listener, hides the banner.
		b.adMobListener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
		assertFalse(b.IsAdMobBannerAdDisplaying());
		assertEquals(0, b.GetBannerAdHeight(1f));
	}

	@Test
	public void facebookBannerLoadsAndFailureHidesIt()
	{
		FTTBannerAdsManager b = activity.mBannerAdsManager;
		b.CompleteInitialisation();
		b.LoadFBBannerAd();
		looper.idle();
		assertNotNull(b.fbAdView.getParent());
		assertTrue(b.IsFBBannerAdDisplaying());
		// The Audience Network banner reports 50 at scale 1.
		assertEquals(50, b.GetBannerAdHeight(1f));
		b.RemoveBannerAd();
		looper.idleFor(Duration.ofSeconds(31));
		b.LoadFBBannerAd();
		// The reuse window has passed, so the error arrives while no ad is shown and must leave
		// the height at 0.
		b.fbAdListener.onError(b.fbAdView, new AdError(1001, "No fill"));
		assertFalse(b.IsFBBannerAdDisplaying());
		assertEquals(0, b.GetBannerAdHeight(1f));
	}

	@Test
	public void bannersWithoutAViewOrInitialisationReportNone()
	{
		// A manager that never got setActivity has no views, so its loads do nothing and report
		// height 0 without throwing.
		FTTBannerAdsManager b = new BannerAdsManager();
		b.LoadAdMobBannerAd();
		assertFalse(b.IsAdMobBannerAdDisplaying());
		assertEquals(0, b.GetBannerAdHeight(1f));
		b.LoadFBBannerAd();
		assertFalse(b.IsFBBannerAdDisplaying());
		assertEquals(0, b.GetBannerAdHeight(1f));
		// The activity's manager has views but was never initialised, so it shows nothing.
		activity.mBannerAdsManager.LoadAdMobBannerAd();
		assertFalse(activity.mBannerAdsManager.IsAdMobBannerAdDisplaying());

		FTTMoPubManager m = new MoPubManager();
		// Setup with null views must also report no banner.
		m.Setup(activity, null, null, null);
		assertFalse(m.IsBannerAdDisplaying());
		assertEquals(0, m.GetBannerAdHeight());
	}

	@Test
	public void audienceInterstitialLoadsShowsAndReloadsOnDismissal()
	{
		FTTFBAudienceManager f = activity.mFBAudienceManager;
		// Before a test ID is set, caching makes nothing available.
		f.CacheInterstitial();
		looper.idle();
		assertFalse(f.IsInterstitialAvailable());
		// Setting the test ID starts a load, which finishes once the looper runs.
		f.SetInterstitialTestID("T");
		looper.idle();
		assertTrue(f.IsInterstitialAvailable());
		f.ShowInterstitial();
		assertTrue(f.IsInterstitialDisplaying());
		// Showing uses up the cached ad.
		assertFalse(f.IsInterstitialAvailable());
		closeAd("Facebook Audience Network");
		assertFalse(f.IsInterstitialDisplaying());
		// Closing reloads at once and reports interstitialClosed to the engine exactly once.
		assertTrue(f.IsInterstitialAvailable());
		assertEquals(1, logged("FTTJNI", "interstitialClosed()"));
	}

	@Test
	public void audienceErrorAllowsANewLoadAndDestroyResets()
	{
		FTTFBAudienceManager f = activity.mFBAudienceManager;
		f.SetInterstitialTestID("T");
		// An SDK error marks the ad unavailable, but a new CacheInterstitial is still accepted.
		f.interstitialListener.onError(f.interstitialAd, new AdError(1001, "No fill"));
		assertFalse(f.IsInterstitialAvailable());
		f.CacheInterstitial();
		// Setting the ID and caching each register the test device, which gives two log lines.
		assertEquals(2, logged("AdSettings", "test device T"));
		looper.idle();
		f.ShowInterstitial();
		f.destroy();
		assertFalse(f.IsInterstitialDisplaying());
		assertFalse(f.IsInterstitialAvailable());
		f.CacheInterstitial();
		// After destroy, caching registers nothing, so the count stays at 2.
		assertEquals(2, logged("AdSettings", "test device T"));
	}

	@Test
	public void destroyingTheActivitySilencesEveryAd()
	{
		FTTBannerAdsManager b = activity.mBannerAdsManager;
		activity.mMoPubManager.CompleteInitialisation();
		b.CompleteInitialisation();
		b.LoadAdMobBannerAd();
		activity.mFBAudienceManager.SetInterstitialTestID("T");
		// Runs the real teardown, so onDestroy calls each manager's destroy.
		controller.pause().stop().destroy();
		looper.idle();
		// The tag is written out here. No MoPub interstitial load completes after destroy, even
		// though initialisation had finished.
		assertEquals(0, logged("FTTMoPubManager", "onInterstitialLoaded()"));
		assertFalse(b.IsAdMobBannerAdDisplaying());
		assertNull(b.adMobBannerAd.getParent());
		assertFalse(activity.mFBAudienceManager.IsInterstitialAvailable());
	}
}
