/*
 * Forwards web page requests from any thread to the stored MainActivity, which opens them on its
 * UI thread.
 */
package com.lannotro.story;

public class URLManager {
	static MainActivity mActivity;	
	public static void SetActivity(MainActivity activity){
		mActivity = activity;
	}	
	/**
	 * SetActivity must run first.
	 */
	public static void OpenWebpage(final String url,final boolean bChooser){			
		mActivity.runOnUiThread(new Thread(new Runnable() {				
            public void run() {
            	mActivity.OpenWebpage(url,bChooser);
            }			
        }));				
	}
}
