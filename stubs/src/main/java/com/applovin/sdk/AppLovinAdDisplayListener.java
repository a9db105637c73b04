/*
 * Both callbacks come synchronously from the dialog.
 */
package com.applovin.sdk;

/** Stand-in for the AppLovin SDK, which is not served here: hears an ad being shown and closed. */
public interface AppLovinAdDisplayListener
{
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
