/*
 * Connects the native game layer, reached through FTTJNI, to the Facebook Android SDK for login,
 * permission checks, profile and friend lookups, photo sharing and app-event logging. init must
 * run first, because it creates the CallbackManager that every login and share callback is
 * registered on, and the activity must pass its results to onActivityResult. Login calls
 * requestLogin, which starts a read-permission login on the UI thread; on success, onLoginComplete
 * clears the cached picture URL and friend list and fires two asynchronous Graph requests.
 * notifySignedIn tells the native side once both results are present. The flags loggingIn,
 * publishRequested and reauthorizing, plus the static ourPictureURL, carry state between these
 * asynchronous steps.
 */
package com.lannotro.ftt;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply loadScores and GetKeyHash and may override the score methods below.
 */
public abstract class FTTFacebookManager {
	public abstract void loadScores();
	abstract public String GetKeyHash();
	
	/**
	 * Until overridden, the score methods return sentinels (0, -1 or null) and the void ones do
	 * nothing.
	 */
	public int GetNumOfScores() { return 0; }
	public int GetScoreIndexFromID(String userId) { return -1; }
	public String GetScoresID(int index) { return null; }
	public String GetScoresName(int index, int maxLength) { return null; }
	public String GetScoresFirstName(int index, int maxLength) { return null; }
	public int GetScoresValue(int index) { return -1; }
	public int GetScoresPosition(int index) { return -1; }
	public void DeleteScore() {}
	public void UpdateScore( int score ) {}
	public void ReadScore() {}
	public void ReadFriendScore( int index ) {}
	public void ReadFriendScores() { }
	
	// permissions
	private final List<String> publishPermissions = Arrays.asList("publish_actions"); 
	/**
	 * Set when HavePermissions starts a publish-permission login; onLoginComplete checks it to
	 * resume score work instead of refetching the profile.
	 */
	boolean publishRequested = false;
	/**
	 * Cache of a confirmed grant: once true, HavePermissions returns at once without reading the
	 * token, and only Logout clears it.
	 */
	private boolean havePublishPermissions = false;
	/**
	 * While true, the Login UI task skips onLoginComplete, because a data-access reauthorization
	 * is still in progress.
	 */
	boolean reauthorizing = false;
	
	// user/friend info
	public String GetFacebookName() {
		// Each profile getter reads the SDK's current Profile and returns null when none is cached
		// yet.
		Profile profile = Profile.getCurrentProfile();
		if ( profile != null )
			return profile.getName();
		return null;
	}
	public String GetFacebookFirstName() {
		Profile profile = Profile.getCurrentProfile();
		if ( profile != null )
			return profile.getFirstName();
		return null;
	}
	public String GetFacebookLastName() {
		Profile profile = Profile.getCurrentProfile();
		if ( profile != null )
			return profile.getLastName();
		return null;
	}
	public String GetFacebookID() {
		Profile profile = Profile.getCurrentProfile();
		if ( profile != null )
			return profile.getId();
		return null;
	}
	public String GetAccessToken() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if ( accessToken != null ) {
			String token = accessToken.getToken();
			if ( token != null )
				return token;
		}
		// An empty string rather than null; notifySignedIn treats length 0 as a missing token.
		return "";
	}
	public String GetOurPictureURL() {
		// Both the initial empty string and the null set by Logout or onLoginComplete come back as
		// null.
		if ( ourPictureURL == null || ourPictureURL.isEmpty() ) {
			return null;
		}
		return ourPictureURL;
	}
	/**
	 * Static, so it is shared by every instance; null means the picture has not arrived since the
	 * last reset.
	 */
	static String ourPictureURL = "";
	public int GetNumberOfFriends() { return (friends != null) ? friends.size() : 0; }
	/**
	 * The index must be within 0..size-1, since this getter and the next two do no range check,
	 * unlike GetFriendID.
	 */
	public String GetFriendName( int index ) {
		if ( friends != null )
			return friends.get(index).name;
		return null;
	}
	public String GetFriendFirstName( int index ) {
		if ( friends != null )
			return friends.get(index).firstName;
		return null;
	}
	public String GetFriendLastName( int index ) {
		if ( friends != null )
			return friends.get(index).lastName;
		return null;
	}
	public String GetFriendID(int index) {
		if ( friends != null && index < friends.size() )
			return friends.get(index).id;
		return null;
	}
	public String GetFriendPictureURL( int index ) {
		if ( friends != null && index < friends.size() ) {
			FriendEntry friend = friends.get(index);
			// An empty URL counts as no picture and yields null.
			if ( friend.pictureURL.length() > 0 )
				return friend.pictureURL;
		}		
		return null;
	}
	public String GetFriendPictureURLFromID( String friendID ) {
		// Do we actually want our own picture?
		if ( friendID.equals(GetFacebookID()) )
			return GetOurPictureURL();
		// No, then check friends
		if ( friends != null ) {
			for ( int i = 0 ; i < friends.size() ; i++ ) {
				FriendEntry friend = friends.get(i);
				
				if ( friendID.equals(friend.id) && friend.pictureURL.length() > 0 )
					return friend.pictureURL;
			}
		}
		return null;
	}
	/**
	 * Returns the list position of the first entry whose id matches, or -1 when there is no match
	 * or the list is not loaded.
	 */
	public int GetFriendPosition( String friendID ) {
		if ( friends != null ) {
			for ( int i = 0 ; i < friends.size() ; i++ ) {
				FriendEntry friend = friends.get(i);
				if( friend.id.equals( friendID ))
					return i;
			}
		}
		return -1;
	}
	
	// login
	public boolean IsFacebookAppInstalled() {
		try {
			// True only if the Facebook app package exists and is enabled; a missing package gives
			// false through the catch.
			return FTTMainActivity.instance.getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled;
		}
	    catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	public boolean LoggedIn() {
		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		if ( currentAccessToken != null ) {
			// Only token expiry is checked here; expired data access is handled separately by
			// reauthorizeIfExpired.
			if ( !currentAccessToken.isExpired() )
				return true;
		}
		return false;
	}
	public boolean LoggedOrLoggingIn() {
		// loggingIn covers the gap between requestLogin and its callback, so onActivityResult
		// still forwards the login result.
		return loggingIn || LoggedIn();
	}
	/**
	 * With runRequest set and publish_actions missing, this starts a publish-permission login and
	 * still returns false; the grant arrives later through ReauthorizeCallback. Without a token,
	 * it returns false and requests nothing.
	 */
	public boolean HavePermissions( boolean runRequest ) {
		if ( havePublishPermissions )
			return true;
		
		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		if ( currentAccessToken != null ) {
			Set<String> permissions = currentAccessToken.getPermissions();
			if ( permissions.containsAll( publishPermissions ) ) {
				havePublishPermissions = true;
				return true;
			}
			if ( runRequest && !havePublishPermissions ) {
				publishRequested = true;
				LoginManager.getInstance().registerCallback(callbackManager, new ReauthorizeCallback(this));
				// The Thread is used only as a Runnable: runOnUiThread calls its run on the UI
				// thread, and no new thread starts.
				FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
					@Override
					public void run() { 
						LoginManager.getInstance().logInWithPublishPermissions(FTTMainActivity.instance, publishPermissions);
					}
				}));
			}
		}
		
		return false;
	}
	/**
	 * Returns at once while a login is in flight, so repeated calls do not stack dialogs.
	 */
	public void Login() {
		// Already attempting to log in
		if ( loggingIn )
			return;
		
		// An existing valid token skips the login dialog, but data access may still need
		// reauthorization first.
		if ( LoggedIn() )  {
			FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
				@Override
				public void run() { 
					reauthorizeIfExpired(FTTFacebookManager.this);
					if ( !reauthorizing )
						onLoginComplete(FTTFacebookManager.this);
				}
			}));
		} else {
			requestLogin();
		}
	}
	boolean loggingIn = false;
	/**
	 * Clears the cached permission flags, friends and picture, so the next login refetches
	 * everything.
	 */
	public void Logout() {
		if ( LoggedIn() )
			LoginManager.getInstance().logOut();
	
		publishRequested = false;
		havePublishPermissions = false;
		if ( friends != null ) {
			friends.clear();
			friends = null;
		}
		ourPictureURL = null;
	}
	public void Post( String text, final String imagePath, String url ) {
		// Without a valid token nothing happens and no callback fires.
		if ( LoggedIn() ) {
			FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
				@Override
				public void run() { 
					// The dialog opens only if photo content, which is what gets shared, can be shown.
					if ( ShareDialog.canShow(SharePhotoContent.class) ) {
					    ShareDialog shareDialog = new ShareDialog(FTTMainActivity.instance);
					    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
							@Override
							public void onSuccess(Sharer.Result result) {
								// With testHook on, the published post ID is shown as a message.
								if ( testHook )
									FTTDeviceManager.showMessage( "Story published: " + result.getPostId(), 0 );
								FTTJNI.facebookPostSucceeded();
							}
		
							@Override
							public void onCancel() {}
		
							@Override
							public void onError(FacebookException exception) {
								FTTDeviceManager.showMessage( "Failed to share to Facebook, error: " + exception.toString(), 1 );
							}
					    });
		
					    // BitmapFactory.decodeFile returns null when the file is missing or cannot
					    // be decoded.
					    Bitmap scoreImage = BitmapFactory.decodeFile( imagePath );
					    SharePhoto photo = new SharePhoto.Builder().setBitmap(scoreImage).build();
					    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
					    shareDialog.show( content );
					}
				}
			}));
		}
	}
	
	static void reauthorizeIfExpired(FTTFacebookManager manager) {
		AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
		// Data-access expiry is separate from token expiry, so LoggedIn can be true while this
		// branch still runs.
		if ( currentAccessToken != null && currentAccessToken.isDataAccessExpired() ) {
			manager.reauthorizing = true;
			LoginManager.getInstance().registerCallback(manager.callbackManager, new ReauthorizeCallback(manager));
			LoginManager.getInstance().reauthorizeDataAccess(FTTMainActivity.instance);
		}
	}
	
	final void requestLogin() {
		// Set before the callback is registered and the dialog opens, so LoggedOrLoggingIn lets
		// the result through onActivityResult.
		loggingIn = true;
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) { onLoginComplete(FTTFacebookManager.this); }

			@Override
			public void onCancel() {
				// A cancel clears the flags, drops any partial token and reports code -3.
				loggingIn = false;
				publishRequested = false;
				if ( AccessToken.getCurrentAccessToken() != null )
					LoginManager.getInstance().logOut();
				FTTJNI.failedToConnectToFacebook( "Cancelled",  -3 );
			}

			@Override
			public void onError(FacebookException e) {
				loggingIn = false;
				publishRequested = false;
				if ( LoggedIn() )
					LoginManager.getInstance().logOut();
				else if ( testHook )
					FTTDeviceManager.showMessage( "Failed to log into Facebook: " + e.toString(), 1 );
				
				// The code tells the native side whether the device was online (-2) or offline
				// (-4) when the error happened.
				if ( FTTDeviceManager.GetInternetConnectivity() > 0 )
					FTTJNI.failedToConnectToFacebook( e.toString(), -2 );
				else
					FTTJNI.failedToConnectToFacebook( e.toString(), -4 );
			}
		});
		FTTMainActivity.instance.runOnUiThread(new Thread(new Runnable() {
			@Override
			public void run() { 
				LoginManager.getInstance().logInWithReadPermissions(FTTMainActivity.instance, Arrays.asList("public_profile", "user_friends" ));
			}
		}));
	}
	
	/**
	 * Reached from a successful login and from Login when a valid token already exists.
	 */
	static void onLoginComplete(FTTFacebookManager manager) {
		manager.loggingIn = false;
		
		// We initiated a login requesting publish permissions
		if ( manager.publishRequested ) {
			manager.publishRequested = false;
			// Passing false checks the grant without starting another request, so a declined
			// permission does not loop.
			if ( manager.HavePermissions(false) ) {
				if ( manager.pendingScoreIndex >= 0 )
					manager.UpdateScore( manager.pendingScoreIndex );
				else
					manager.ReadFriendScores();
			}
			return;
		}
		
		// Both are reset to null so notifySignedIn waits for fresh responses to the two requests
		// below.
		ourPictureURL = null;
		manager.friends = null;
		GraphRequest meRequest = GraphRequest.newMeRequest( AccessToken.getCurrentAccessToken(), new MeRequestCallback(manager));
		Bundle meParameters = new Bundle();
		meParameters.putString("fields", "picture.width(100).height(100)");
		meRequest.setParameters(meParameters);
		meRequest.setVersion(manager.apiVersion);
		(new GraphRequestAsyncTask(meRequest)).execute();
		
		GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest( AccessToken.getCurrentAccessToken(), new FriendsRequestCallback(manager));
		Bundle friendsParameters = new Bundle();
		friendsParameters.putString("fields", "id,name,first_name,last_name,picture.width(100).height(100)");
		// Asks for at most 100 friends in this page.
		friendsParameters.putString("limit", "100");
		friendsRequest.setParameters(friendsParameters);
		friendsRequest.setVersion(manager.apiVersion);
		(new GraphRequestAsyncTask(friendsRequest)).execute();
	}
	
	// Reports the sign-in once both our picture and the friends list have arrived
	static void notifySignedIn(FTTFacebookManager manager) {
		// Does nothing until both the picture URL and the friend list are non-null.
		if ( ourPictureURL != null && manager.friends != null ) {
			String accessToken = manager.GetAccessToken();
			if ( accessToken.length() > 0 ) {
				FTTJNI.areConnectedToFacebook( accessToken );
				FTTDeviceManager.showMessage( "Facebook Sign-in Complete", 1 );
			} else {
				// A sign-in without a token is undone and reported with code -2.
				manager.Logout();
				FTTJNI.failedToConnectToFacebook( "Missing token",  -2 );
			}
		}
	}
	
	/**
	 * null means not loaded; an empty list means loaded with no entries.
	 */
	ArrayList<FriendEntry> friends = null;
	
	/**
	 * Takes effect on the Graph requests of the next onLoginComplete, so set it before logging in.
	 */
	public void SetAPIVersion( String version ) { apiVersion = version; }
	public void SetIsTesthook( boolean _testHook ) { testHook = _testHook; }
	
	public void logAppEvent( final AppEventType type, final String identifier, final double value, final String contentType, final String contentID ) {
		AppEventsLogger logger = AppEventsLogger.newLogger(FTTMainActivity.instance);
		// The enum ordinal indexes eventNames, so the enum order must match that array. The events
		// without a case log nothing.
		switch ( type ) {
		case TUTORIAL_COMPLETION: {
			Bundle parameters = new Bundle();
			if ( contentID != null ) {
				parameters.putString("fb_content_id", contentID);
			}
			parameters.putInt("fb_success", 1);
			logger.logEvent(eventNames[type.ordinal()], parameters);
			break;
		} case LEVEL_ACHIEVED: {
			Bundle parameters = new Bundle();
			// The level is sent as a string of the double, e.g. 3 becomes "3.0".
			parameters.putString("fb_level", Double.toString(value));
			logger.logEvent(eventNames[type.ordinal()], parameters);
			break;
		} case SPENT_CREDITS: {
			Bundle parameters = new Bundle();
			parameters.putString("fb_content_type", contentType);
			parameters.putString("fb_content_id", contentID);
			// Only this event passes value as the amount to sum.
			logger.logEvent(eventNames[type.ordinal()], value, parameters);
			break;
		} case ACHIEVEMENT_UNLOCKED: {
			Bundle parameters = new Bundle();
			parameters.putString("fb_description", identifier);
			logger.logEvent(eventNames[type.ordinal()], parameters);
			break;
		} case COMPLETE_REGISTRATION: {
			Bundle parameters = new Bundle();
			parameters.putString("fb_registration_method", identifier);
			logger.logEvent(eventNames[type.ordinal()], parameters);
			break;
		} default:
			break;
		}
	}
	
	/**
	 * The entry at position n is logged for the AppEventType constant whose ordinal is n.
	 */
	private String[] eventNames = {
			"fb_mobile_tutorial_completion",
			"fb_mobile_level_achieved",
			"fb_mobile_spent_credits",
			"fb_mobile_achievement_unlocked",
			"fb_mobile_add_payment_info",
			"fb_mobile_add_to_cart",
			"fb_mobile_add_to_wishlist",
			"fb_mobile_complete_registration",
			"fb_mobile_initiated_checkout",
			"fb_mobile_rate"
	};
	
	public void init( Activity activity, int flags ) {
		// Must run before any login or share, since callbackManager is created here and used by
		// every callback registration.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		
		GetKeyHash();
	}
	
	public void onResume() {}
	
	public void onActivityResult( int requestCode, int resultCode, Intent data) {
		// Results that arrive while neither logged in nor logging in are not passed to the SDK.
		if ( LoggedOrLoggingIn() )
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	private CallbackManager callbackManager;
	
	/**
	 * When 0 or more after a publish grant, onLoginComplete calls UpdateScore with it; otherwise
	 * ReadFriendScores runs.
	 */
	private int pendingScoreIndex = -1;
	
	/**
	 * Turns on extra diagnostic messages for post success and login failure.
	 */
	boolean testHook = false;
	/**
	 * The default Graph API version, used unless SetAPIVersion replaces it.
	 */
	private String apiVersion = "v7.0"; 
}
