package com.lannotro.ftt;

import android.util.Log;

/**
 * Stand-in for the game engine's native side, which is not in this repository. Each call the Java
 * side makes into the engine is logged under the tag FTTJNI with its name and arguments.
 */
public class FTTJNI
{
	static final String TAG = "FTTJNI";

	private static void call(String name, Object... args)
	{
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i > 0 ? ", " : "").append(args[i]);
		Log.d(TAG, line.append(')').toString());
	}

	public static void interstitialClosed() { call("interstitialClosed"); }
	public static void cacheRewardedVideoSucceeded(int network, int zone) { call("cacheRewardedVideoSucceeded", network, zone); }
	public static void cacheRewardedVideoFailed(int network, int zone, int error) { call("cacheRewardedVideoFailed", network, zone, error); }
	public static void videoAdClicked(int index, String network) { call("videoAdClicked", index, network); }
	public static void rewardUser(int amount, int type, boolean completed, String network) { call("rewardUser", amount, type, completed, network); }
	public static void areConnectedToFacebook(String accessToken) { call("areConnectedToFacebook", accessToken); }
	public static void failedToConnectToFacebook(String reason, int code) { call("failedToConnectToFacebook", reason, code); }
	public static void facebookPostSucceeded() { call("facebookPostSucceeded"); }
}
