package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/*
 * Stand-in for the Facebook SDK's LoginManager, which is not served here: each request starts
 * FacebookActivity for result with LOGIN_REQUEST; CallbackManager handles the answer.
 */
public class LoginManager {
	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	// Replaces the callback of any earlier login request.
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(FacebookActivity.LOGIN_REQUEST, callback);
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		start(activity, FacebookActivity.ACTION_LOGIN, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		// No check that these are publish permissions, and the same ACTION_LOGIN goes out as for
		// read permissions; the SDK throws FacebookException when a read permission such as email
		// is passed here.
		start(activity, FacebookActivity.ACTION_LOGIN, permissions);
	}

	// Asks again for the current token's permissions.
	public void reauthorizeDataAccess(Activity activity) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		start(activity, FacebookActivity.ACTION_REAUTHORIZE, token != null ? token.getPermissions() : null);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	private static void start(Activity activity, String action, Collection<String> permissions) {
		Intent intent = new Intent(action, null, activity, FacebookActivity.class);
		if (permissions != null)
			intent.putExtra(FacebookActivity.EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
		activity.startActivityForResult(intent, FacebookActivity.LOGIN_REQUEST);
	}
}
