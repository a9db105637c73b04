package com.lannotro.story;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the APK expansion files; SimpleAlarmReceiver starts it when they are missing.
 */
public class ExpansionDownloaderService extends DownloaderService
{
}
