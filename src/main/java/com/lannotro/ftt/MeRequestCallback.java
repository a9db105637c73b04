/*
 * Callback for the me request. It stores the signed-in user's picture URL in a static field shared
 * by all managers, then asks notifySignedIn to check whether sign-in can complete.
 */
package com.lannotro.ftt;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Takes our picture URL from the me request. An error or a missing picture gives "", which still
 * counts as answered for notifySignedIn.
 */
class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {
	private final FTTFacebookManager manager;
	
	MeRequestCallback( FTTFacebookManager manager ) { this.manager = manager; }
	
	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
		// ourPictureURL is static, so a later request from any manager overwrites the value.
		FTTFacebookManager.ourPictureURL = ( response.getError() == null ) ? pictureURL(object) : "";
		FTTFacebookManager.notifySignedIn(manager);
	}
	
	// picture.data.url of a user object, "" when absent
	static String pictureURL( JSONObject user ) {
		JSONObject picture = user.optJSONObject("picture");
		JSONObject data = ( picture != null ) ? picture.optJSONObject("data") : null;
		// optString returns "" when url is missing, so every absent level ends in "".
		// FriendsRequestCallback reuses this lookup for each friend.
		return ( data != null ) ? data.optString("url") : "";
	}
}
