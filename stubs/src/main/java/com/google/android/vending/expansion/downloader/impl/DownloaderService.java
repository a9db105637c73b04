package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.io.File;

/**
 * Stand-in for the APK expansion downloader library, which is not served here. It only tells
 * whether the main expansion file is there and starts the given service when it is not; the
 * service itself downloads nothing.
 */
public abstract class DownloaderService extends Service
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * The main expansion file is obb/main.(versionCode).(package).obb in the app's obb folder.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException
	{
		String packageName = context.getPackageName();
		PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
		File obb = new File(context.getObbDir(), "main." + info.versionCode + "." + packageName + ".obb");
		// Only the main file's existence decides here; the library also checks its download
		// records and can answer LVL_CHECK_REQUIRED, which never comes back from this method.
		if (obb.exists())
			return NO_DOWNLOAD_REQUIRED;
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
