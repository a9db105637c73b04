/*
 * Holds one static handle to the legacy text clipboard. onStart must run before any other call,
 * because each of them reads mClipboard.
 */
package com.lannotro.story;

import android.content.Context;
import android.text.ClipboardManager;

@SuppressWarnings("deprecation")
public class ClipboardMngr
{
	@SuppressWarnings("deprecation")
	private static ClipboardManager mClipboard;

	public static void onStart(Context context)
	{
		mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public static void setText(String sText)
	{
		mClipboard.setText(sText);
	}
	
	public static String getText()
	{
		CharSequence text = mClipboard.getText();
		// An empty clipboard gives null, not an empty string.
		if(text != null)
			return text.toString();
		else
			return null;
	}

	public static boolean haveText()
	{
		return mClipboard.hasText();
	}
}
