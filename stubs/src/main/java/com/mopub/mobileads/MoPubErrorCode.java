// Stand-in for the MoPub SDK, which is not served here: the reasons a MoPub load can fail.
package com.mopub.mobileads;

/**
 * Four codes only; the SDK's enum has many more, such as NETWORK_NO_FILL.
 */
public enum MoPubErrorCode {
    NO_FILL, NETWORK_TIMEOUT, SERVER_ERROR, MISSING_AD_UNIT_ID
}
