/*
 * Stand-in for the store's expansion downloader entry point (named as the app's imports name it).
 * It checks that the given service is declared by the app and reports that no download is needed.
 */
package com.google.android.vending.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class c_2 {
    public static final int NO_DOWNLOAD_REQUIRED = 0;

    public static int a(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
        return NO_DOWNLOAD_REQUIRED;
    }
}
