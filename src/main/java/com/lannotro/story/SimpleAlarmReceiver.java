/*
 * On each broadcast it receives, asks the expansion downloader library to start
 * ExpansionDownloaderService if a download is required. A NameNotFoundException is only printed.
 */
package com.lannotro.story;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class SimpleAlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
		// Expansion downloader
		try
		{
			DownloaderService.startDownloadServiceIfRequired(context, intent, ExpansionDownloaderService.class);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
    }

}
