/*
 * Stores string settings in a private SharedPreferences file named by PREFS_NAME, using the
 * activity from SetActivity, which must come first. SetSettingName switches the file for every
 * later call.
 */
package com.lannotro.story;

import android.app.Activity;
import android.content.SharedPreferences;

public class KCStorage
{
	static Activity m_Activity;
	private static String PREFS_NAME = "MySettings";
	
	public static void SetActivity(Activity act)
	{
		m_Activity = act;
	}
	
	public static void SetSettingName(String name)
	{
		PREFS_NAME = name;
	}
	
	public static void SaveSetting(String settingName, String settingValue)
	{
		SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, 0); 
		  SharedPreferences.Editor editor = settings.edit(); 
		  // commit writes the change before returning.
		  editor.putString(settingName, settingValue);

		  // Commit the edits!
		  editor.commit(); 
	}

	public static String LoadSetting(String settingName)
	{
		SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, 0); 
		// A missing key reads as an empty string, so only SettingExisits can tell it apart from a
		// stored empty value.
		return settings.getString(settingName, "");		
	}
	
    // Check whether a setting exists in SharedPreferences
    public static boolean SettingExisits(String settingName)
    {
    	SharedPreferences settings = m_Activity.getSharedPreferences(PREFS_NAME, 0); 
        return settings.contains(settingName);
    }
}
