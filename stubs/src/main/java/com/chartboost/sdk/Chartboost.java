/*
 * Loads never fail here, so the didFailToLoad callbacks are never made. Consent calls only log and
 * most lifecycle calls do nothing, whereas the SDK acts on them. Only one activity, delegate and
 * showing dialog are kept, all in static fields.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK, which is not served here: every cache request is filled on the
 * main thread, and an interstitial is a plain Dialog reading "Chartboost" on the current activity.
 */
public class Chartboost
{
	static final String TAG = "Chartboost";

	public enum CBPIDataUseConsent { NO_BEHAVIORAL, YES_BEHAVIORAL }

	private static Activity activity;
	private static ChartboostDelegate delegate;
	private static Dialog shown;
	private static final Set<String> rewardedVideos = new HashSet<>();

	public static void startWithAppId(Activity a, String appId, String appSignature)
	{
		activity = a;
		Log.d(TAG, "started with app id " + appId);
	}

	public static void setDelegate(ChartboostDelegate d) { delegate = d; }

	public static void restrictDataCollection(Context context, boolean restrict)
	{
		Log.d(TAG, "restrictDataCollection " + restrict);
	}

	public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent)
	{
		Log.d(TAG, "setPIDataUseConsent " + consent);
	}

	public static void onCreate(Activity a) { activity = a; }
	public static void onStart(Activity a) {}
	public static void onResume(Activity a) {}
	public static void onPause(Activity a) {}
	public static void onStop(Activity a) {}

	/** Forgets the activity; an interstitial still showing on it is closed first. */
	public static void onDestroy(Activity a)
	{
		if (activity != a)
			return;
		if (shown != null)
			shown.dismiss();
		activity = null;
	}

	/** Closes a showing interstitial (reporting its close and dismissal) and returns true; false when none shows. */
	public static boolean onBackPressed()
	{
		if (shown == null)
			return false;
		shown.dismiss();
		return true;
	}

	public static void cacheInterstitial(final String location)
	{
		if (delegate != null && !delegate.shouldRequestInterstitial(location))
			return;
		post(() -> {
			if (delegate != null)
				delegate.didCacheInterstitial(location);
		});
	}

	/** Does nothing while an ad shows, with no activity, or when the delegate declines. */
	public static void showInterstitial(final String location)
	{
		if (shown != null || activity == null || (delegate != null && !delegate.shouldDisplayInterstitial(location)))
			return;
		// Closing (dismiss, cancel or back) reports synchronously, once.
		Dialog dialog = new Dialog(activity)
		{
			@Override
			public void dismiss()
			{
				boolean was = isShowing();
				super.dismiss();
				if (!was)
					return;
				shown = null;
				if (delegate != null)
				{
					delegate.didCloseInterstitial(location);
					delegate.didDismissInterstitial(location);
				}
			}
		};
		TextView text = new TextView(activity);
		text.setText("Chartboost");
		dialog.setContentView(text);
		shown = dialog;
		dialog.show();
		if (delegate != null)
			delegate.didDisplayInterstitial(location);
	}

	public static void cacheRewardedVideo(final String location)
	{
		post(() -> {
			// A cached rewarded video stays listed here, since nothing ever removes it from the
			// set.
			rewardedVideos.add(location);
			if (delegate != null)
				delegate.didCacheRewardedVideo(location);
		});
	}

	public static boolean hasRewardedVideo(String location)
	{
		return rewardedVideos.contains(location);
	}

	private static void post(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}
}
