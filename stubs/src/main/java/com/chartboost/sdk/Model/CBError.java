package com.chartboost.sdk.Model;

/** Stand-in for the Chartboost SDK, which is not served here: the error kinds its callbacks pass. */
public final class CBError
{
	/**
	 * The SDK's enums have more values than these.
	 */
	public enum CBImpressionError { INTERNAL, INTERNET_UNAVAILABLE, NO_AD_FOUND }

	public enum CBClickError { URI_INVALID, URI_UNRECOGNIZED, INTERNAL }
}
