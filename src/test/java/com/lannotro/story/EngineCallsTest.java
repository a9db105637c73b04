/*
 * Robolectric tests for the static helpers MainActivity registers itself with: boot counting,
 * clipboard, external files, settings and the on-screen text field. Each test builds a fresh
 * activity so the helpers point at it, calls them as the engine would, and checks the files, views
 * or values they leave. Tests that change shared static settings put them back before ending.
 */
package com.lannotro.story;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The static calls the engine makes once MainActivity has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EngineCallsTest
{
	private MainActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void storeBootFile(String content) throws Exception
	{
		// Writes the boot file directly to feed BootManager content it did not write itself.
		FileOutputStream out = activity.openFileOutput("BootAttempts", Context.MODE_PRIVATE);
		out.write(content.getBytes());
		out.close();
	}

	@Test
	public void bootCounterCountsBootsIntoVulkanThenSafeMode() throws Exception
	{
		// A fresh start neither enters safe mode nor blocks Vulkan.
		assertFalse(BootManager.ShouldEnterSafeMode());
		assertFalse(BootManager.PreventVulkan());

		BootManager.SetBootNumber(2);
		assertFalse(BootManager.ShouldEnterSafeMode());
		// Boot number 2 blocks Vulkan but does not yet mean safe mode.
		assertTrue(BootManager.PreventVulkan());

		// The answer turns true with no new SetBootNumber, so these calls themselves advance the
		// stored count.
		assertTrue(BootManager.ShouldEnterSafeMode());

		storeBootFile("x");
		// Unreadable content counts as a fresh start, and the file is rewritten as "1".
		assertFalse(BootManager.ShouldEnterSafeMode());
		assertFalse(BootManager.PreventVulkan());
		assertEquals("1", new String(java.nio.file.Files.readAllBytes(activity.getFileStreamPath("BootAttempts").toPath())));
	}

	@Test
	public void clipboardRoundTrip()
	{
		assertFalse(ClipboardMngr.haveText());
		// An empty clipboard gives null, not "".
		assertNull(ClipboardMngr.getText());
		ClipboardMngr.setText("copied");
		assertTrue(ClipboardMngr.haveText());
		assertEquals("copied", ClipboardMngr.getText());
	}

	private File files(String... names) throws Exception
	{
		File dir = activity.getExternalFilesDir(null);
		// Clears the directory first, since files left by another test would change counts and
		// deletions.
		for (File f : dir.listFiles())
			f.delete();
		for (String name : names)
			assertTrue(new File(dir, name).createNewFile());
		return dir;
	}

	private String[] left(File dir)
	{
		String[] names = dir.list();
		// File.list order is unspecified, so names are sorted before comparing.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void filesByExtensionAndRename() throws Exception
	{
		File dir = files("a.dat", "b.txt");
		// Only a.dat matches, so the count is 1 and index 0 names it.
		assertEquals(1, FileManager.GetFilesWithExtension(".dat"));
		assertEquals("a.dat", FileManager.GetFileNameWithExtension(".dat", 0));

		FileManager.RenameFile("a.dat", "c.dat");
		assertArrayEquals(new String[] { "b.txt", "c.dat" }, left(dir));
		// Renaming a missing file changes nothing and throws nothing.
		FileManager.RenameFile("missing.dat", "d.dat");
		assertArrayEquals(new String[] { "b.txt", "c.dat" }, left(dir));
	}

	@Test
	public void deleteFilesByMask() throws Exception
	{
		String[] all = { "a.dat", "oldsave1.dat", "save", "save1", "save1.dat", "x.txt" };
		File dir = files(all);
		// A leading * matches names ending in .dat, so a.dat, oldsave1.dat and save1.dat go.
		FileManager.DeleteFilesWithMask("*.dat");
		assertArrayEquals(new String[] { "save", "save1", "x.txt" }, left(dir));

		dir = files(all);
		// A trailing * is anchored at the start, so save, save1 and save1.dat go and oldsave1.dat
		// stays.
		FileManager.DeleteFilesWithMask("save*");
		assertArrayEquals(new String[] { "a.dat", "oldsave1.dat", "x.txt" }, left(dir));

		dir = files(all);
		// With both ends fixed, only save1.dat matches.
		FileManager.DeleteFilesWithMask("save*.dat");
		assertArrayEquals(new String[] { "a.dat", "oldsave1.dat", "save", "save1", "x.txt" }, left(dir));

		dir = files(all);
		// With no wildcard the match is exact, so only save goes.
		FileManager.DeleteFilesWithMask("save");
		assertArrayEquals(new String[] { "a.dat", "oldsave1.dat", "save1", "save1.dat", "x.txt" }, left(dir));

		// An empty mask deletes every remaining file.
		FileManager.DeleteFilesWithMask("");
		assertEquals(0, dir.list().length);
	}

	@Test
	public void settingsSaveLoadAndSwitchFile()
	{
		assertFalse(KCStorage.SettingExisits("volume"));
		// A missing setting loads as "".
		assertEquals("", KCStorage.LoadSetting("volume"));
		KCStorage.SaveSetting("volume", "7");
		assertTrue(KCStorage.SettingExisits("volume"));
		assertEquals("7", KCStorage.LoadSetting("volume"));

		// Switching the settings name hides values stored under the old name.
		KCStorage.SetSettingName("Other");
		try
		{
			assertFalse(KCStorage.SettingExisits("volume"));
		}
		finally
		{
			// Restored in finally, since the name is static and later tests expect the default.
			KCStorage.SetSettingName("MySettings");
		}
		// The value stayed under MySettings while the other name was active.
		assertEquals("7", KCStorage.LoadSetting("volume"));
	}

	private CustomEditText field()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The text field is the last view added to the content view.
		return (CustomEditText) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void keyboardShowsHidesAndToggles()
	{
		Keyboard.ShowKeyboard();
		assertEquals(View.VISIBLE, field().getVisibility());
		// Showing also focuses the field, so typing reaches it.
		assertTrue(field().isFocused());
		Keyboard.ToggleKeyboard();
		assertEquals(View.INVISIBLE, field().getVisibility());
		Keyboard.ToggleKeyboard();
		assertEquals(View.VISIBLE, field().getVisibility());
		Keyboard.HideKeyboard();
		assertEquals(View.INVISIBLE, field().getVisibility());
		// Hiding leaves the field invisible, not gone, and Visible reports false.
		assertFalse(Keyboard.Visible());
	}

	@Test
	public void keyboardTextLimitAndPlaceholder()
	{
		Keyboard.SetText("hello");
		assertEquals("hello", Keyboard.GetText());
		assertEquals(5, Keyboard.GetTextLength());
		// The cursor goes to the end of the new text.
		assertEquals(5, field().getSelectionStart());

		Keyboard.SetMaximumCharacters(3);
		assertEquals(3, Keyboard.GetMaximumCharacters(0));
		Keyboard.SetText("abcdef");
		// With a limit of 3, SetText keeps the first three characters, so "abcdef" becomes "abc".
		assertEquals("abc", Keyboard.GetText());
		// Restores the limit, since it is static and shared with later tests.
		Keyboard.SetMaximumCharacters(512);

		Keyboard.SetPlaceHolderText("Name");
		Keyboard.EnableTextfield(false);
		assertFalse(field().isEnabled());
		// While the field is disabled the hint is blank. Enabling it shows the field and puts the
		// placeholder back.
		assertEquals("", field().getHint().toString());
		Keyboard.EnableTextfield(true);
		assertTrue(field().isEnabled());
		assertEquals(View.VISIBLE, field().getVisibility());
		assertEquals("Name", field().getHint().toString());
	}

	@Test
	public void keyboardFieldIsPlacedInViewportUnitsWithFontInDp()
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// Doubling the screen width during the call makes the horizontal scale 2, because onCreate
		// recorded the viewport width before the change.
		dm.widthPixels = width * 2;
		try
		{
			Keyboard.SetTextFieldPosition(100, 50, 200, 40);
		}
		finally
		{
			dm.widthPixels = width;
		}
		// Horizontal values double (100 to 200, 200 to 400) and vertical ones stay the same (50,
		// 40).
		assertEquals(200f, field().getX(), 0f);
		assertEquals(50f, field().getY(), 0f);
		assertEquals(400, field().getLayoutParams().width);
		assertEquals(40, field().getLayoutParams().height);
		assertEquals(40f, field().getTextSize(), 0f);

		Keyboard.SetFontSize(12);
		// SetFontSize takes dp, so 12 at xhdpi's density of 2 gives 24 px.
		assertEquals(24f, field().getTextSize(), 0f);
	}
}
