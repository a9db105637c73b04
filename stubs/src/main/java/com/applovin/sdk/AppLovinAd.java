package com.applovin.sdk;

/** Stand-in for the AppLovin SDK, which is not served here: a loaded ad, ready to show. */
public class AppLovinAd
{
}
