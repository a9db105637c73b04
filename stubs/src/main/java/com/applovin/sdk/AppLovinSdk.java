/*
 * Every load succeeds on a later main-looper pass and failedToReceiveAd is never called, unlike
 * the SDK, whose loads can fail.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in for the AppLovin SDK, which is not served here: one shared instance whose ad service fills every load. */
public class AppLovinSdk
{
	private static AppLovinSdk instance;

	private final AdService adService = new AdService();
	private final Settings settings = new Settings();

	public static void initializeSdk(Context context)
	{
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context)
	{
		if (instance == null)
			instance = new AppLovinSdk();
		return instance;
	}

	public AdService getAdService() { return adService; }

	public Settings getSettings() { return settings; }

	public class AdService
	{
		/** Answers adReceived with a new ad on the main thread. */
		public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener)
		{
			if (settings.verbose)
				Log.d("AppLovinSdk", "loadNextAd " + size);
			new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(new AppLovinAd()));
		}
	}

	public static class Settings
	{
		boolean verbose;

		public void setVerboseLogging(boolean verbose) { this.verbose = verbose; }
	}
}
