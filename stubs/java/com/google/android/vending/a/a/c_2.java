/*
 * Stand-in for the store's expansion downloader entry point (named as the app's imports name it).
 * It checks that the given service is declared by the app, then answers from the app's obb folder:
 * no download is needed when the main expansion file main.<versionCode>.<package>.obb is there.
 */
package com.google.android.vending.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class c_2 {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int a(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        pm.getServiceInfo(new ComponentName(context, serviceClass), 0);
        String pkg = context.getPackageName();
        File main = new File(context.getObbDir(), "main." + pm.getPackageInfo(pkg, 0).versionCode + "." + pkg + ".obb");
        return main.isFile() ? NO_DOWNLOAD_REQUIRED : DOWNLOAD_REQUIRED;
    }
}
