// Stand-in for the Facebook Audience Network SDK, which is not served here: test devices are only logged.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
        Log.d("AdSettings", "test device " + deviceHash);
    }
}
