/*
 * Static entry points the older ChartboostManager calls on rewarded-video events. Most of them
 * forward to FTTChartboostManager.delegate with the Default location, so both paths update
 * FTTAdSupport and report to the engine alike. The load failure writes the flags itself.
 */
package com.lannotro.story;

import com.lannotro.ftt.FTTAdSupport;
import com.lannotro.ftt.FTTChartboostManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

/**
 * ChartboostManager's rewarded-video events, handled as FTTChartboostManager.delegate handles
 * the same events.
 */
public class AdSupport
{
	/**
	 * Location passed to every delegate call, the same "Default" name the tests use.
	 */
	static final String LOCATION = "Default";

	public static void CachedChartboostVideo()
	{
		FTTChartboostManager.delegate.didCacheRewardedVideo(LOCATION);
	}

	public static void FailedToCacheChartboostVideo()
	{
		FTTAdSupport adSupport = FTTMainActivity.instance.adSupport;
		adSupport.rewardedVideoLoading = false;
		// Leaves the same flag state as the delegate's load failure: loading off and failed on.
		adSupport.rewardedVideoLoadFailed = true;
		// The older delegate does not hand on the SDK's error, so no error code is known
		FTTJNI.cacheRewardedVideoFailed(2, 0, -1);
	}

	public static void SetStatusIdle()
	{
		// Only resets videoAdState. Unlike the delegate's close event, it reports nothing to the
		// engine.
		FTTMainActivity.instance.adSupport.videoAdState = 0;
	}

	public static void SetStatusPlaying()
	{
		FTTChartboostManager.delegate.willDisplayVideo(LOCATION);
	}

	public static void RewardUserFromZone()
	{
		// The SDK's amount is passed as 0. The tests show the delegate ignores it and rewards
		// rewardAmounts[rewardType] instead.
		FTTChartboostManager.delegate.didCompleteRewardedVideo(LOCATION, 0);
	}
}
