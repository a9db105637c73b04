/*
 * Supplies the base banner manager with this app's container and ad views. setActivity calls
 * findViewById, so it must run after setContentView, as MainActivity does.
 */
package com.lannotro.story;

import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.lannotro.ftt.FTTBannerAdsManager;
import com.lannotro.ftt.FTTMainActivity;

public class BannerAdsManager extends FTTBannerAdsManager
{
	@Override
	public void setActivity(FTTMainActivity _activity)
	{
		setContainer((LinearLayout)_activity.findViewById(R.id.bannerContainer));
		setAdMobBannerAd(new com.google.android.gms.ads.AdView(_activity));
		setFBBannerAd(new AdView(_activity, "YOUR_FB_BANNER_PLACEMENT_ID"));
	}
}
