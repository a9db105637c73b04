/*
 * Login-result handler for reauthorisation and publish-permission requests. Success hands on to
 * onLoginComplete. Cancel and error both clear the manager's three in-progress flags, drop any
 * session, and report a negative failure code to the engine through FTTJNI.
 */
package com.lannotro.ftt;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Handles the answer to reauthorizeIfExpired and to a publish-permission request. Cancel and
 * error are reported as requestLogin's callback reports them.
 */
class ReauthorizeCallback implements FacebookCallback<LoginResult> {
	private final FTTFacebookManager manager;
	
	ReauthorizeCallback( FTTFacebookManager manager ) { this.manager = manager; }
	
	@Override
	public void onSuccess(LoginResult loginResult) {
		// Only reauthorizing is cleared here, and loggingIn and publishRequested are left for
		// onLoginComplete.
		manager.reauthorizing = false;
		FTTFacebookManager.onLoginComplete(manager);
	}
	
	@Override
	public void onCancel() {
		manager.reauthorizing = false;
		manager.loggingIn = false;
		manager.publishRequested = false;
		// Logs out only when a token exists, so a cancel with no session just reports.
		if ( AccessToken.getCurrentAccessToken() != null )
			LoginManager.getInstance().logOut();
		// -3 marks a cancel, and errors in onError use -2 or -4.
		FTTJNI.failedToConnectToFacebook( "Cancelled",  -3 );
	}
	
	@Override
	public void onError(FacebookException e) {
		manager.reauthorizing = false;
		manager.loggingIn = false;
		manager.publishRequested = false;
		// A logged-in session is dropped. Otherwise the error text is shown as a long toast, but
		// only when testHook is set.
		if ( manager.LoggedIn() )
			LoginManager.getInstance().logOut();
		else if ( manager.testHook )
			FTTDeviceManager.showMessage( "Failed to log into Facebook: " + e.toString(), 1 );
		
		// Errors while a network is connected report -2 and errors while offline report -4, with
		// the same message text.
		if ( FTTDeviceManager.GetInternetConnectivity() > 0 )
			FTTJNI.failedToConnectToFacebook( e.toString(), -2 );
		else
			FTTJNI.failedToConnectToFacebook( e.toString(), -4 );
	}
}
