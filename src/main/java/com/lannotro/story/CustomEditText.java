/*
 * Adds nothing to EditText but gives the field its own type, which the tests cast to.
 */
package com.lannotro.story;

import android.content.Context;
import android.widget.EditText;

/**
 * The hidden text field that Keyboard drives.
 */
public class CustomEditText extends EditText
{
	public CustomEditText(Context context)
	{
		super(context);
	}
}
