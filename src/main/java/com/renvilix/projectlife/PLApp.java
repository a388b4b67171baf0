/*
 * Application subclass that fills process-wide static state in onCreate: the application context
 * and two typefaces loaded from assets. It also registers two broadcast receivers that forward
 * download-complete and purchase-update events to the PageBuilder singleton, and on first run it
 * may start card kit downloads. Static getters serve this state to the rest of the app and return
 * null until onCreate has run. A lifecycle callback keeps a weak reference to the most recently
 * started or resumed activity. Two single-slot stashes hand data between screens: a bitmap held in
 * memory and an image copied to a fixed file in the external cache directory.
 */
package com.renvilix.projectlife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import dagger.hilt.android.HiltAndroidApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * The PLApp class is the main application class.  It holds info that
 * needs to be persistent, and provides easy access to things like the context
 * and the current activity.
 *
 */
@HiltAndroidApp(Application.class)
public class PLApp extends Hilt_PLApp {
    /**
     * Holds the application context, not an activity, so a static reference does not pin any
     * screen in memory.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Typeface projectFont;
    private static Typeface handwrittenFont;
    /**
     * Weak so that holding the last activity does not stop it from being garbage collected after
     * it is destroyed.
     */
    private static WeakReference<Activity> curActivity;

    /**
     * One-slot handoff; a later stashBitmap call replaces any bitmap not yet taken.
     */
    private static Bitmap mStashedBitmap;

    /**
     * Kept as fields so the receivers stay reachable for the life of the application.
     */
    private BroadcastReceiver mReceiverDownloadComplete;
    private BroadcastReceiver mReceiverPromoCode;

    @Override
    public void onCreate() {
        // Runs the superclass setup first, before any static state here is filled.
        super.onCreate();
        // set up static "this" object
        PLApp.context = getApplicationContext();

        // set up stuff for base views and stuff
        PLApp.projectFont = Typeface.createFromAsset(PLApp.context.getAssets(), "fonts/RalewayRegular.ttf");
        PLApp.handwrittenFont = Typeface.createFromAsset(PLApp.context.getAssets(), "fonts/BeckyScript.ttf");

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Every download-complete broadcast is passed on, whichever download finished.
        mReceiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PageBuilder.getInstance().handleCardKitsDownloaded();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiverDownloadComplete, downloadFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiverDownloadComplete, downloadFilter);
        }

        IntentFilter promocodeFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Any purchase-update broadcast makes PageBuilder reload owned products.
        mReceiverPromoCode = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PageBuilder.getInstance().refreshOwnedProducts();
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiverPromoCode, promocodeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mReceiverPromoCode, promocodeFilter);
        }

        // if the "Documented" PL Kit hasn't been downloaded, do it now.
        SharedPreferences prefs = PLApp.getAppContext().getSharedPreferences("StartupPrefs", MODE_PRIVATE);

        // The flag is written before the downloads start, so this block runs at most once per
        // preferences store even if a download later fails.
        if (!prefs.getBoolean("downloaded-xp52documented", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("downloaded-xp52documented", true);
            editor.apply();

            // Each kit is downloaded only when its value from getCardKitIsOwned is within 5 of
            // currentDate, computed below from the clock divided by 255.
            int documentedDate = PageBuilder.getInstance().getCardKitIsOwned("p52documented");
            int monochromeDate = PageBuilder.getInstance().getCardKitIsOwned("p52monochrome");
            int hereThereDate = PageBuilder.getInstance().getCardKitIsOwned("herethere");
            int currentDate = (int) (System.currentTimeMillis() / 255L);

            boolean downloadDocumented = Math.abs(currentDate - documentedDate) < 5;
            boolean downloadMonochrome = Math.abs(currentDate - monochromeDate) < 5;
            boolean downloadHereThere = Math.abs(currentDate - hereThereDate) < 5;

            if (downloadDocumented)
                PageBuilder.getInstance().downloadCardKit("p52documented");

            if (downloadMonochrome)
                PageBuilder.getInstance().downloadCardKit("p52monochrome");

            if (downloadHereThere)
                PageBuilder.getInstance().downloadCardKit("herethere");
        }

        // Both started and resumed update curActivity, so it tracks the activity that last came
        // forward; nothing clears it on pause or destroy.
        this.registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacks() {
                    public void onActivityResumed(Activity activity) {
                        PLApp.curActivity = new WeakReference<>(activity);
                    }

                    public void onActivityPaused(Activity activity) {
                    }

                    public void onActivityStopped(Activity activity) {
                    }

                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    public void onActivityDestroyed(Activity activity) {
                    }

                    public void onActivityCreated(Activity activity, Bundle bundle) {
                    }

                    public void onActivityStarted(Activity activity) {
                        PLApp.curActivity = new WeakReference<>(activity);
                    }
                });

    }

    /**
     * Returns the application-wide Context.
     */
    public static Context getAppContext() {
        return PLApp.context;
    }

    @SuppressWarnings("unused")
    public static String getDefaultFontName() {
        return "RalewayRegular.ttf";
    }

    @SuppressWarnings("unused")
    public static String getProjectFontName() {
        return "Lato-Reg.ttf";
    }

    @SuppressWarnings("unused")
    public static Typeface getProjectFont() {
        return PLApp.projectFont;
    }

    @SuppressWarnings("unused")
    public static Activity getCurActivity() {
        // Returns null if no activity has started yet or if the referenced one has been collected.
        return PLApp.curActivity != null ? PLApp.curActivity.get() : null;
    }

    public static void stashBitmap(Bitmap bm) {
        mStashedBitmap = bm;
    }

    /**
     * Reads and empties the slot, so a second call without a new stash returns null.
     */
    public static Bitmap getAndClearStashedBitmap() {
        Bitmap bm = mStashedBitmap;
        mStashedBitmap = null;
        return bm;
    }

    public static Typeface getHandwrittenFont() {
        return PLApp.handwrittenFont;
    }

    @SuppressWarnings("unused")
    public static float getDefaultFontSize() {
        // The display density cancels out: the result is 8 × widthPixels ÷ (1.9 × 163), so a
        // 1080-pixel-wide screen gives 8640 ÷ 309.7 ≈ 27.9.
        Resources r = PLApp.getAppContext().getResources();
        // pixels per inch on this display
        float standardFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, 1, r.getDisplayMetrics());
        float curFontSize = ((8f * (r.getDisplayMetrics().widthPixels / standardFontSize)) / 1.9f);
        return (curFontSize * standardFontSize) / 163f;
    }

    private static String getStashedImportedImageFilePath() {
        // Fixed name, so each import overwrites the previous one and every method below refers to
        // that same single file.
        return PLApp.context.getExternalCacheDir() + File.separator + "imported-image.jpg";
    }

    public static boolean hasImportedImageFile() {
        File file = new File(getStashedImportedImageFilePath());
        return file.exists();
    }

    /**
     * Copies the content behind the Uri into the stash file through PLUtils.inputStreamToFile,
     * whose return value becomes the result.
     */
    public static boolean stashImportedImageFile(Uri inFile) {
        // return true if it copies without issues
        boolean result = false;
        ContentResolver resolver = PLApp.context.getContentResolver();

        try {
            InputStream inStream = resolver.openInputStream(inFile);
            result = PLUtils.inputStreamToFile(inStream, getStashedImportedImageFilePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            PLErrorLog.logException(e);
        }

        return result;
    }

    public static Uri getStashedImageFile() {
        // Builds a file Uri from the path without checking that the file exists; call
        // hasImportedImageFile first when that matters.
        return Uri.fromFile(new File(getStashedImportedImageFilePath()));
    }

    public static void clearStashedImageFile() {
        File file = new File(getStashedImportedImageFilePath());

        // Deletes the file only if it is present, so calling this with nothing stashed does
        // nothing.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}
