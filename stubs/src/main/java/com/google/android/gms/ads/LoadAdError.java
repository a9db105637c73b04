// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not served here: why a banner load failed.
package com.google.android.gms.ads;

/**
 * No getCode or getMessage here, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
