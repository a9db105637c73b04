/*
 * Drives MainActivity's FacebookManager under Robolectric through login, permission,
 * reauthorization, share and app-event flows. Each test plays the Facebook side by hand: the
 * manager starts an activity for result, started() checks that request's action and request code,
 * and answer() hands back a crafted result Intent and drains the main looper so work posted by the
 * manager runs. Results are read from the manager's getters, from messages logged under the FTTJNI
 * and AppEventsLogger tags, and from the latest toast. start() clears the login state and the
 * canned graph replies before each test, because later tests depend on a known starting point.
 */
package com.lannotro.story;

import static com.facebook.FacebookActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.lannotro.ftt.AppEventType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
	private MainActivity activity;
	private FacebookManager fb;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fb = activity.mFacebookManager;
		// Login state outlives a single test because AccessToken keeps its current token in a
		// static field, so it is cleared before each test.
		LoginManager.getInstance().logOut();
		fb.Logout();
		GraphRequest.clearGraph();
		// These are canned graph replies for "me" and "me/friends". Friend 8 has no picture, which
		// the sign-in test expects to come back as null.
		GraphRequest.putGraphResponse("me", "{picture:{data:{url:'http://p/me'}}}");
		GraphRequest.putGraphResponse("me/friends", "{data:[{id:'7',name:'Bo Ng',first_name:'Bo',last_name:'Ng',picture:{data:{url:'http://p/7'}}},{id:'8',name:'Cy'}]}");
		// Logs written during setup are dropped so each test's assertions see only its own
		// messages.
		ShadowLog.clear();
	}

	/**
	 * Returns only the message texts logged under the tag, in the order they were logged.
	 */
	private static List<String> logs(String tag)
	{
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			out.add(item.msg);
		return out;
	}

	/**
	 * Takes the next activity started for result and fails unless its action and request code
	 * match. If nothing was started, r is null and the test fails with a NullPointerException.
	 */
	private Intent started(String action, int code)
	{
		ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(code, r.requestCode);
		assertEquals(action, r.intent.getAction());
		return r.intent;
	}

	private void answer(Intent request, int resultCode, Intent data)
	{
		// Idling the main looper runs whatever the result handling posted before the test asserts.
		shadowOf(activity).receiveResult(request, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a successful login result for user 42, "Ann Lee", with token "tok". dataAccessExpires
	 * is in epoch milliseconds, so 0 is already past and Long.MAX_VALUE never expires. No
	 * EXTRA_EXPIRES is set, so the token itself never expires.
	 */
	private static Intent granted(long dataAccessExpires, String... permissions)
	{
		return new Intent().putExtra(EXTRA_ACCESS_TOKEN, "tok").putExtra(EXTRA_USER_ID, "42").putExtra(EXTRA_NAME, "Ann Lee")
				.putExtra(EXTRA_FIRST_NAME, "Ann").putExtra(EXTRA_LAST_NAME, "Lee").putExtra(EXTRA_PERMISSIONS, permissions)
				.putExtra(EXTRA_DATA_ACCESS_EXPIRES, dataAccessExpires);
	}

	private void logIn(int resultCode, Intent data)
	{
		fb.Login();
		answer(started(ACTION_LOGIN, LOGIN_REQUEST), resultCode, data);
	}

	@Test
	public void loginFetchesProfileAndFriendsThenSignsIn()
	{
		fb.Login();
		Intent request = started(ACTION_LOGIN, LOGIN_REQUEST);
		// A plain login asks only for read permissions, in this order.
		assertEquals(Arrays.asList("public_profile", "user_friends"), Arrays.asList(request.getStringArrayExtra(EXTRA_PERMISSIONS)));
		assertTrue(fb.LoggedOrLoggingIn());
		assertFalse(fb.LoggedIn());
		// Sign-in completes only after both graph replies are parsed, which is shown by the single
		// areConnectedToFacebook log and the toast.
		answer(request, Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile"));
		assertTrue(fb.LoggedIn());
		assertEquals("tok", fb.GetAccessToken());
		assertEquals(Arrays.asList("Ann Lee", "Ann", "Lee", "42"),
				Arrays.asList(fb.GetFacebookName(), fb.GetFacebookFirstName(), fb.GetFacebookLastName(), fb.GetFacebookID()));
		assertEquals("http://p/me", fb.GetOurPictureURL());
		assertEquals(2, fb.GetNumberOfFriends());
		assertEquals(Arrays.asList("Bo Ng", "Bo", "Ng", "7", "http://p/7", "Cy", "8"), Arrays.asList(fb.GetFriendName(0),
				fb.GetFriendFirstName(0), fb.GetFriendLastName(0), fb.GetFriendID(0), fb.GetFriendPictureURL(0), fb.GetFriendName(1), fb.GetFriendID(1)));
		assertNull(fb.GetFriendPictureURL(1));
		assertEquals(1, fb.GetFriendPosition("8"));
		assertEquals(-1, fb.GetFriendPosition("9"));
		assertEquals("http://p/7", fb.GetFriendPictureURLFromID("7"));
		// Our own id, 42, resolves to our picture rather than to a friend's.
		assertEquals("http://p/me", fb.GetFriendPictureURLFromID("42"));
		assertEquals(Arrays.asList("areConnectedToFacebook(tok)"), logs("FTTJNI"));
		assertEquals("Facebook Sign-in Complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoginsReportTheirCodeAndAllowRetry()
	{
		fb.Login();
		fb.Login();
		Intent request = started(ACTION_LOGIN, LOGIN_REQUEST);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		answer(request, Activity.RESULT_CANCELED, null);
		assertFalse(fb.LoggedOrLoggingIn());
		// The same error is reported with code -2 while a network is active and -4 once the active
		// network is removed; a cancel reports -3.
		logIn(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "boom"));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		logIn(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ERROR, "boom"));
		assertEquals(Arrays.asList("failedToConnectToFacebook(Cancelled, -3)",
				"failedToConnectToFacebook(com.facebook.FacebookException: boom, -2)",
				"failedToConnectToFacebook(com.facebook.FacebookException: boom, -4)"), logs("FTTJNI"));
		assertFalse(fb.LoggedOrLoggingIn());
	}

	@Test
	public void graphErrorsStillCompleteSignIn()
	{
		// With no graph replies, sign-in is still reported, but there is no picture and there are
		// no friends.
		GraphRequest.clearGraph();
		logIn(Activity.RESULT_OK, granted(Long.MAX_VALUE));
		assertEquals(Arrays.asList("areConnectedToFacebook(tok)"), logs("FTTJNI"));
		assertNull(fb.GetOurPictureURL());
		assertEquals(0, fb.GetNumberOfFriends());
	}

	@Test
	public void publishPermissionIsRequestedAndLogoutClearsIt()
	{
		logIn(Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile"));
		ShadowLog.clear();
		// With false, the method only checks and starts no request; with true, it asks for
		// publish_actions when that permission is missing.
		assertFalse(fb.HavePermissions(false));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(fb.HavePermissions(true));
		Intent request = started(ACTION_LOGIN, LOGIN_REQUEST);
		assertEquals(Arrays.asList("publish_actions"), Arrays.asList(request.getStringArrayExtra(EXTRA_PERMISSIONS)));
		// A grant that lacks publish_actions leaves the permission missing, so asking again starts
		// another request.
		answer(request, Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile"));
		assertFalse(fb.HavePermissions(false));
		assertFalse(fb.HavePermissions(true));
		request = started(ACTION_LOGIN, LOGIN_REQUEST);
		answer(request, Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile", "publish_actions"));
		assertTrue(fb.HavePermissions(false));
		// Granting the publish permission does not report sign-in a second time.
		assertTrue(logs("FTTJNI").isEmpty());
		// The friends loaded by the first login survive the permission round trips.
		assertEquals(2, fb.GetNumberOfFriends());
		fb.Logout();
		assertFalse(fb.LoggedOrLoggingIn());
		assertFalse(fb.HavePermissions(false));
		assertEquals(0, fb.GetNumberOfFriends());
		assertNull(fb.GetOurPictureURL());
		assertNull(fb.GetFriendPictureURLFromID("42"));
	}

	@Test
	public void publishGrantIsHandledAfterARestartWithACachedToken()
	{
		logIn(Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile"));
		// Rebuilding the activity simulates a restart. The static current token survives, so Login
		// works from the cached token without a login screen, and the only request started is the
		// publish one.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		fb = activity.mFacebookManager;
		fb.Login();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fb.HavePermissions(true));
		answer(started(ACTION_LOGIN, LOGIN_REQUEST), Activity.RESULT_OK, granted(Long.MAX_VALUE, "public_profile", "publish_actions"));
		assertTrue(fb.HavePermissions(false));
	}

	@Test
	public void expiredDataAccessReauthorizesThenSignsInOnce()
	{
		// A data-access expiry of 0 is already past, so the next Login starts ACTION_REAUTHORIZE
		// instead of signing in. Sign-in is reported only once that request is answered.
		logIn(Activity.RESULT_OK, granted(0L));
		ShadowLog.clear();
		fb.Login();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("FTTJNI").isEmpty());
		answer(started(ACTION_REAUTHORIZE, LOGIN_REQUEST), Activity.RESULT_OK, granted(Long.MAX_VALUE));
		assertEquals(Arrays.asList("areConnectedToFacebook(tok)"), logs("FTTJNI"));
	}

	@Test
	public void postSharesPhotoOnlyWhenLoggedIn()
	{
		// Before login, Post starts no share request.
		fb.Post("text", "/none.png", "http://u");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		logIn(Activity.RESULT_OK, granted(Long.MAX_VALUE));
		ShadowLog.clear();
		fb.Post("text", "/none.png", "http://u");
		// A share result that carries a post id is reported as facebookPostSucceeded.
		answer(started(ACTION_SHARE, SHARE_REQUEST), Activity.RESULT_OK, new Intent().putExtra(EXTRA_POST_ID, "p1"));
		assertEquals(Arrays.asList("facebookPostSucceeded()"), logs("FTTJNI"));
	}

	@Test
	public void appEventsLogNamedEventsWithParameters()
	{
		fb.logAppEvent(AppEventType.TUTORIAL_COMPLETION, "id", 3, "type", "cid");
		fb.logAppEvent(AppEventType.LEVEL_ACHIEVED, "id", 3, "type", "cid");
		fb.logAppEvent(AppEventType.SPENT_CREDITS, "id", 3, "type", "cid");
		fb.logAppEvent(AppEventType.ACHIEVEMENT_UNLOCKED, "id", 3, "type", "cid");
		fb.logAppEvent(AppEventType.COMPLETE_REGISTRATION, "id", 3, "type", "cid");
		fb.logAppEvent(AppEventType.RATE, "id", 3, "type", "cid");
		String[][] expected = { { "fb_mobile_tutorial_completion ", "fb_content_id=cid", "fb_success=1" },
				{ "fb_mobile_level_achieved ", "fb_level=3.0" }, { "fb_mobile_spent_credits 3.0 ", "fb_content_type=type", "fb_content_id=cid" },
				{ "fb_mobile_achievement_unlocked ", "fb_description=id" }, { "fb_mobile_complete_registration ", "fb_registration_method=id" } };
		List<String> logged = logs("AppEventsLogger");
		assertEquals(expected.length, logged.size());
		for (int i = 0; i < expected.length; i++)
		{
			assertTrue(logged.get(i), logged.get(i).startsWith(expected[i][0]));
			for (int j = 1; j < expected[i].length; j++)
				assertTrue(logged.get(i), logged.get(i).contains(expected[i][j]));
		}
	}
}
