/*
 * Static helpers the engine calls for device facts: cutout insets, toast messages and network
 * state. Each one reaches the system through FTTMainActivity.instance, so none may be called
 * before that activity's onCreate has run.
 */
package com.lannotro.ftt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.Toast;

public class FTTDeviceManager
{
    /**
     * Left, top, right and bottom of the window's display cutout, all zero when there is none.
     */
    public static int[] GetSafeAreaInsets()
    {
        // Java zero-fills the array, so every path that finds no cutout returns {0, 0, 0, 0}.
        int[] insets = new int[4];

        // DisplayCutout exists from API 28 (P), so older devices always get zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // getRootWindowInsets gives null while the decor view is not attached to a window,
            // hence the null check on the next line.
            WindowInsets windowInsets = FTTMainActivity.instance.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = (windowInsets != null) ? windowInsets.getDisplayCutout() : null;
            if (cutout != null)
            {
                insets[0] = cutout.getSafeInsetLeft();
                insets[1] = cutout.getSafeInsetTop();
                insets[2] = cutout.getSafeInsetRight();
                insets[3] = cutout.getSafeInsetBottom();
            }
        }

        return insets;
    }

    /**
     * Duration 0 shows a short toast and 1 a long one (Toast.LENGTH_SHORT and LENGTH_LONG).
     */
    public static void showMessage(final String text, final int duration)
    {
        // Toasts must be built on the UI thread. runOnUiThread runs the Runnable at once when
        // already on that thread and posts it otherwise, so the toast may appear after this method
        // returns.
        FTTMainActivity.instance.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The duration int goes straight to Toast, so only its two length constants are
                // meaningful.
                Toast.makeText(FTTMainActivity.instance, text, duration).show();
            }
        });
    }

    /**
     * 0 when offline, above 0 when a network is connected.
     */
    public static int GetInternetConnectivity()
    {
        ConnectivityManager connectivity = (ConnectivityManager) FTTMainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Only 0 or 1 is ever returned.
        return (network != null && network.isConnected()) ? 1 : 0;
    }
}
