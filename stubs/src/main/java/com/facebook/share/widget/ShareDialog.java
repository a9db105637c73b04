package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

/*
 * Stand-in for the Facebook SDK's ShareDialog, which is not served here: show starts
 * FacebookActivity (ACTION_SHARE) for result with SHARE_REQUEST; CallbackManager handles the answer.
 */
public class ShareDialog {
	private final Activity activity;

	public ShareDialog(Activity activity) { this.activity = activity; }

	// The share screen takes photo content.
	public static boolean canShow(Class<?> contentType) {
		return contentType == SharePhotoContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(FacebookActivity.SHARE_REQUEST, callback);
	}

	public void show(SharePhotoContent content) {
		// The content is not passed on, so the share screen never sees the photos, where the SDK's
		// dialog shares them.
		activity.startActivityForResult(new Intent(FacebookActivity.ACTION_SHARE, null, activity, FacebookActivity.class),
				FacebookActivity.SHARE_REQUEST);
	}
}
