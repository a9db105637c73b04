/*
 * App subclass of the Facebook manager that supplies the signing-key hash and routes score loading
 * to ReadFriendScores. The hash is the Base64 SHA-1 digest of each signing certificate, read
 * through FTTMainActivity.instance.
 */
package com.lannotro.story;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.lannotro.ftt.FTTFacebookManager;
import com.lannotro.ftt.FTTMainActivity;

import java.security.MessageDigest;

/**
 * GetKeyHash logs the key hash of each signature of the package and returns the last one, or ""
 * when there is none.
 */
public class FacebookManager extends FTTFacebookManager 
{
	private static final String LOG_TAG = "FacebookManager";

	@Override
	public String GetKeyHash() 
	{
		String keyHash = "";
		try 
		{
			PackageInfo info = FTTMainActivity.instance.getPackageManager().getPackageInfo(FTTMainActivity.instance.getPackageName(), PackageManager.GET_SIGNATURES);
			// signatures can be null, which leaves the result "".
			if(info.signatures != null)
			{
				// Each pass overwrites keyHash, so with several signatures all are logged but only
				// the last is returned.
				for(Signature signature : info.signatures) 
				{
					// "SHA" selects SHA-1 in the Java security providers.
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					// Base64.DEFAULT ends the text with a newline, and that newline is part of the
					// returned string.
					keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
					Log.d(LOG_TAG, "KeyHash: " + keyHash);
				}
			}
		}
		catch(Exception e) 
		{
			// A failure is only logged. The hash from signatures already processed, or "", is
			// still returned.
			Log.d(LOG_TAG, "GetKeyHash() failed: " + e.toString());
		}
		return keyHash;
	}

	@Override
	public void loadScores() 
	{
		ReadFriendScores();
	}
}
