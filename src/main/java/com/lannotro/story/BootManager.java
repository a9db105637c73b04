package com.lannotro.story;

import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BootManager
{
	//
	// Variables
	//
	static Context mContext;
	static final String mBootFile = "BootAttempts";
	static boolean mPreventVulkan;
		
	public static void SetContext(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Each call counts one more boot and writes the new count back. A missing file leaves the
	 * count at 1, and unparsable content resets it to 1. Example: a stored "2" becomes 3, which
	 * prevents Vulkan without entering safe mode; a stored "3" becomes 4, which enters safe mode.
	 */
	public static boolean ShouldEnterSafeMode()
	{
		int iBootNumber = 1;
		// Increment the number of boots
		
		StringBuffer fileContent = new StringBuffer("");
		try
		{
			FileInputStream inputStream = mContext.openFileInput(mBootFile);
			int ch;
			while((ch = inputStream.read()) != -1)
				fileContent.append((char)ch);
			inputStream.close();
			String data = new String(fileContent);
			iBootNumber = Integer.parseInt( data );
			iBootNumber++;
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			iBootNumber = 1;
		}
		
		// Write the new value to file
		SetBootNumber(iBootNumber);

		// Check if this is the third attempt, this will be used to disable Vulkan if enabled
		mPreventVulkan = (iBootNumber >= 3);

		// Check if we should enter safe mode
		return (iBootNumber >= 4);
	}
	
	public static void SetBootNumber(int iBootNumber)
	{
		try
		{
			FileOutputStream fos = mContext.openFileOutput(mBootFile, Context.MODE_PRIVATE);
			fos.write(Integer.toString(iBootNumber).getBytes());
			fos.close();
		}
		catch(FileNotFoundException error)
		{
			error.printStackTrace();
		}
		catch(IOException error)
		{
			error.printStackTrace();
		}		
	}
	
	public static boolean PreventVulkan()
	{
		// Vulkan is always prevented below API 23, whatever the boot count.
		return ((Build.VERSION.SDK_INT < 23) || mPreventVulkan);
	}
}
