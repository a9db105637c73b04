/*
 * Callback for the friends request. It turns each JSON user object into a FriendEntry, stores the
 * list on the manager, then lets notifySignedIn check whether sign-in can complete.
 */
package com.lannotro.ftt;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fills manager.friends from the friends request. An error gives an empty list, which still
 * counts as answered for notifySignedIn.
 */
class FriendsRequestCallback implements GraphRequest.GraphJSONArrayCallback {
	private final FTTFacebookManager manager;
	
	FriendsRequestCallback( FTTFacebookManager manager ) { this.manager = manager; }
	
	@Override
	public void onCompleted(JSONArray objects, GraphResponse response) {
		// A fresh list is built and assigned whole, so the old friends are replaced, never merged.
		ArrayList<FriendEntry> friends = new ArrayList<FriendEntry>();
		// On an error the loop is skipped, which leaves the list empty.
		if ( response.getError() == null ) {
			for ( int i = 0 ; i < objects.length() ; i++ ) {
				JSONObject user = objects.optJSONObject(i);
				// Entries that are not JSON objects are skipped instead of failing the whole list.
				if ( user == null )
					continue;
				FriendEntry friend = new FriendEntry();
				friend.id = user.optString("id");
				friend.name = user.optString("name");
				friend.firstName = user.optString("first_name");
				friend.lastName = user.optString("last_name");
				// Uses the same picture.data.url lookup as the me request, so a user without a
				// picture gets "".
				friend.pictureURL = MeRequestCallback.pictureURL(user);
				friends.add(friend);
			}
		}
		manager.friends = friends;
		// Called after the assignment so that notifySignedIn sees the new list.
		FTTFacebookManager.notifySignedIn(manager);
	}
}
