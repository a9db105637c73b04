/*
 * Only INTERSTITIAL exists here; the SDK also defines banner sizes.
 */
package com.applovin.sdk;

/** Stand-in for the AppLovin SDK, which is not served here: the ad formats asked for. */
public enum AppLovinAdSize
{
	INTERSTITIAL
}
