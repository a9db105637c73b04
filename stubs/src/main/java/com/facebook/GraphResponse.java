package com.facebook;

/* Stand-in for the Facebook SDK's GraphResponse, which is not served here. */
public class GraphResponse {
	/**
	 * A plain String here, where the SDK's getError gives a FacebookRequestError.
	 */
	private final String error;

	GraphResponse(String error) { this.error = error; }

	// The error message, or null when the request was answered.
	public String getError() { return error; }
}
