/*
 * Unlike the SDK's, onActivityResult returns nothing, so a caller cannot tell whether a callback
 * handled the result. A request code with no registered callback is ignored.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.util.Arrays;
import java.util.HashSet;

/*
 * Stand-in for the Facebook SDK's CallbackManager, which is not served here. It turns the
 * results of FacebookActivity (extras named there) into calls on the callback registered for the
 * request code: an error extra -> onError, otherwise not RESULT_OK -> onCancel, otherwise
 * onSuccess. A login success replaces the current AccessToken (and the Profile when the result
 * carries a user id).
 */
public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() { return new CallbackManager(); }
	}

	private final SparseArray<FacebookCallback<?>> callbacks = new SparseArray<>();

	// Used by LoginManager and ShareDialog; replaces any callback for the same request code.
	public void register(int requestCode, FacebookCallback<?> callback) { callbacks.put(requestCode, callback); }

	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FacebookCallback<Object> callback = (FacebookCallback<Object>) callbacks.get(requestCode);
		if (callback == null)
			return;
		if (data == null)
			data = new Intent();
		String error = data.getStringExtra(FacebookActivity.EXTRA_ERROR);
		String token = data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN);
		if (error != null)
			callback.onError(new FacebookException(error));
		else if (resultCode != Activity.RESULT_OK)
			callback.onCancel();
		else if (requestCode == FacebookActivity.SHARE_REQUEST)
			callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
		else if (token == null)
			callback.onError(new FacebookException("Login result has no access token"));
		else {
			String[] permissions = data.getStringArrayExtra(FacebookActivity.EXTRA_PERMISSIONS);
			// Missing expiry extras default to Long.MAX_VALUE, so the token never expires, and
			// missing permissions give an empty set.
			AccessToken.setCurrentAccessToken(new AccessToken(token,
					new HashSet<>(Arrays.asList(permissions != null ? permissions : new String[0])),
					data.getLongExtra(FacebookActivity.EXTRA_EXPIRES, Long.MAX_VALUE),
					data.getLongExtra(FacebookActivity.EXTRA_DATA_ACCESS_EXPIRES, Long.MAX_VALUE)));
			String id = data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
			if (id != null)
				Profile.setCurrentProfile(new Profile(id, data.getStringExtra(FacebookActivity.EXTRA_NAME),
						data.getStringExtra(FacebookActivity.EXTRA_FIRST_NAME), data.getStringExtra(FacebookActivity.EXTRA_LAST_NAME)));
			callback.onSuccess(new LoginResult());
		}
	}
}
