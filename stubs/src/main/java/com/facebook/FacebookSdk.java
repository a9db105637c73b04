package com.facebook;

import android.content.Context;

/* Stand-in for the Facebook SDK's FacebookSdk, which is not served here. */
public class FacebookSdk {
	// Nothing to set up: the stand-in has no app id, cache or network.
	public static void sdkInitialize(Context context) {}
}
