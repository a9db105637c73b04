package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/*
 * Stand-in for the Facebook SDK's login and share screens, which are not served here: a plain
 * text naming the request. A test answers it with setResult-style extras (keys below), which come
 * back through the app's onActivityResult to CallbackManager.
 */
public class FacebookActivity extends Activity {
	public static final int LOGIN_REQUEST = 0xFB01;
	public static final int SHARE_REQUEST = 0xFB02;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String ACTION_REAUTHORIZE = "com.facebook.REAUTHORIZE";
	public static final String ACTION_SHARE = "com.facebook.SHARE";
	// In a login request: the permissions asked for. In a login result: all granted ones.
	public static final String EXTRA_PERMISSIONS = "permissions";
	// Login result
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_FIRST_NAME = "first_name";
	public static final String EXTRA_LAST_NAME = "last_name";
	public static final String EXTRA_EXPIRES = "expires";
	public static final String EXTRA_DATA_ACCESS_EXPIRES = "data_access_expires";
	// Share result
	public static final String EXTRA_POST_ID = "post_id";
	// Either result: an error message
	public static final String EXTRA_ERROR = "error";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] asked = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		TextView text = new TextView(this);
		// The SDK's activity runs the login or share flow itself; this one only shows a label,
		// such as "Facebook login: email, public_profile", and never sets a result of its own.
		if (ACTION_SHARE.equals(getIntent().getAction()))
			text.setText("Facebook share");
		else
			text.setText("Facebook login" + (asked != null ? ": " + TextUtils.join(", ", asked) : ""));
		setContentView(text);
	}
}
