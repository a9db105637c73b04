/*
 * Creates the interstitial that the base Audience Network manager loads and shows. It uses
 * FTTMainActivity.instance, so it must run after the activity's onCreate.
 */
package com.lannotro.story;

import com.facebook.ads.InterstitialAd;
import com.lannotro.ftt.FTTFBAudienceManager;
import com.lannotro.ftt.FTTMainActivity;

public class FBAudienceManager extends FTTFBAudienceManager
{
	@Override
	protected void initialiseSdk()
	{
		interstitialAd = new InterstitialAd(FTTMainActivity.instance, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
	}
}
