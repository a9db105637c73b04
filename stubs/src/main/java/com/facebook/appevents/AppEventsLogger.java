package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/*
 * Stand-in for the Facebook SDK's AppEventsLogger, which is not served here: each event is logged
 * under the tag AppEventsLogger as "<name> [<value>] <parameters>".
 */
public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

	public void logEvent(String eventName, Bundle parameters) { Log.d(TAG, eventName + " " + parameters); }

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.d(TAG, eventName + " " + valueToSum + " " + parameters);
	}
}
