/*
 * Checks MainActivity's start-up and several helpers under Robolectric: the view tree and
 * immersive flags, the site dialog, web-page intents, controller keys and joystick axes written
 * into DeviceManager's static fields, and the alarm receiver's check for the expansion file.
 * start() builds a fresh activity and idles the main looper so posted start-up work, such as
 * showing the dialog, has already run. Some checks read static state (FTTMainActivity.instance and
 * the DeviceManager fields), so tests reset the values they assert on before using them.
 */
package com.lannotro.story;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannotro.ftt.FTTMainActivity;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGameScreenAndTheSiteDialog()
	{
		assertSame(activity, FTTMainActivity.instance);
		View surface = activity.findViewById(R.id.surfaceView);
		assertTrue(surface instanceof FTTSurfaceView);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().height);
		assertTrue(activity.findViewById(R.id.adView) instanceof MoPubView);
		assertTrue(activity.findViewById(R.id.bannerContainer) instanceof LinearLayout);

		int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
		// Only the three immersive bits are compared, so any other visibility flags may also be
		// set.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
				flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The text field is expected to be the last child added to the content view, and it starts
		// out invisible.
		View field = content.getChildAt(content.getChildCount() - 1);
		assertTrue(field instanceof CustomEditText);
		assertEquals(View.INVISIBLE, field.getVisibility());

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void siteDialogOpensTheSiteOrOnlyCloses()
	{
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back does not close the site dialog; only its buttons do.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.site.example", site.getDataString());

		// Shows the dialog again so the negative button can be tested; it closes the dialog
		// without starting anything.
		amit.custom.Message.AmitCustomMessage(activity);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void webPageOpensWithAndWithoutTheChooser()
	{
		URLManager.OpenWebpage("http://www.example.com/a", false);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.example.com/a", page.getDataString());

		// With true, the view intent is wrapped in a chooser, whose EXTRA_INTENT holds the page.
		URLManager.OpenWebpage("http://www.example.com/b", true);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.example.com/b", target.getDataString());
	}

	@Test
	public void controllerKeysSetAndClearButtonBits()
	{
		FTTSurfaceView surface = activity.findViewById(R.id.surfaceView);
		// The button state is a static bit field, so it is zeroed first. B sets bit 1 and D-pad
		// left sets bit 30, so after both presses the value is 2 | 1073741824.
		DeviceManager.miControllerButtons = 0;
		assertTrue(surface.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, null));
		assertTrue(surface.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null));
		assertEquals((1 << 1) | (1 << 30), DeviceManager.miControllerButtons);
		assertTrue(surface.onKeyUp(KeyEvent.KEYCODE_BUTTON_B, null));
		assertEquals(1 << 30, DeviceManager.miControllerButtons);
		assertTrue(surface.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, null));
		assertEquals(0, DeviceManager.miControllerButtons);
		// Unmapped keys return false and leave the bits alone, and media play changes no bit
		// either.
		assertFalse(surface.onKeyDown(KeyEvent.KEYCODE_A, null));
		assertFalse(surface.onKeyUp(KeyEvent.KEYCODE_A, null));
		surface.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY, null);
		surface.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY, null);
		assertEquals(0, DeviceManager.miControllerButtons);
	}

	@Test
	public void joystickMotionSetsTheAxes() throws Exception
	{
		InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
		// The device's source is set by reflection so the surface view sees a joystick device.
		Field sources = InputDevice.class.getDeclaredField("mSources");
		sources.setAccessible(true);
		sources.setInt(pad, InputDevice.SOURCE_JOYSTICK);

		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, 0.5f);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, -0.25f);
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords,
				0, 0, 1f, 1f, pad.getId(), 0, InputDevice.SOURCE_JOYSTICK, 0);
		shadowOf(move).setDevice(pad);

		FTTSurfaceView surface = activity.findViewById(R.id.surfaceView);
		assertTrue(surface.onGenericMotionEvent(move));
		assertEquals(0.5f, DeviceManager.mfControllerAxisX, 0f);
		assertEquals(-0.25f, DeviceManager.mfControllerAxisY, 0f);

		// Without a device, the same event is not handled.
		shadowOf(move).setDevice(null);
		assertFalse(surface.onGenericMotionEvent(move));
	}

	@Test
	public void alarmStartsTheDownloaderOnlyWhenTheExpansionFileIsMissing() throws Exception
	{
		ShadowEnvironment.addExternalDir(activity.getFilesDir() + "/storage");
		// Without the expansion file, the receiver starts ExpansionDownloaderService.
		new SimpleAlarmReceiver().onReceive(activity, new Intent());
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(ExpansionDownloaderService.class.getName(), service.getComponent().getClassName());

		// Creating main.1.com.lannotro.story.obb in the OBB directory makes the file present, so
		// the next alarm starts no service.
		File obb = new File(activity.getObbDir(), "main.1.com.lannotro.story.obb");
		obb.getParentFile().mkdirs();
		assertTrue(obb.createNewFile());
		new SimpleAlarmReceiver().onReceive(activity, new Intent());
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
	}
}
