/*
 * The ad service here only ever calls adReceived.
 */
package com.applovin.sdk;

/** Stand-in for the AppLovin SDK, which is not served here: hears how an ad load ended. */
public interface AppLovinAdLoadListener
{
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
