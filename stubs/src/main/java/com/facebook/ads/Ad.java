// Stand-in for the Facebook Audience Network SDK, which is not served here: what its listeners are told about: a banner or an interstitial.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares getPlacementId and destroy.
 */
public interface Ad {
}
