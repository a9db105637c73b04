// Stand-in for the Facebook Audience Network SDK, which is not served here: why a load failed.
package com.facebook.ads;

public class AdError {
    /**
     * No getErrorCode here, unlike the SDK's AdError.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
