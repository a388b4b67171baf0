/*
 * Stand-in for the store's expansion-file downloader service base (named as the app's imports name it).
 * The store's downloader can't be had here: this plain Service asks its subclass for the three values
 * the downloader needs and downloads nothing.
 */
package com.google.android.vending.a.a.a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class g extends Service {
    public abstract String a();

    public abstract byte[] b();

    public abstract String c();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
