/*
 * A single instance lives in FTTMainActivity.adSupport, and the ad delegates and the engine read
 * and write its public fields directly.
 */
package com.lannotro.ftt;

/**
 * Rewarded-video state shared by the ad networks and the engine.
 */
public class FTTAdSupport
{
    public boolean rewardedVideoLoading = false;
    public boolean rewardedVideoLoadFailed = false;
    public int videoAdState = 0;
    public int videoAdClickIndex = -1;
    /**
     * Null until set. The tests show the reported reward is rewardAmounts[rewardType], so {5, 7}
     * with type 1 gives 7.
     */
    public int[] rewardAmounts;
    public int rewardType = 0;
}
