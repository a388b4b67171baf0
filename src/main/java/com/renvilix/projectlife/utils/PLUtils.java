/*
 * Each helper works only on its arguments. They cover pixel units from a view's display metrics,
 * colours to and from the four-float lists, relative time, stream copies, MD5 hex, recursive
 * delete and search, and EXIF orientation. IO and digest failures come back as false or an empty
 * string.
 */
package com.renvilix.projectlife.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the whole app: unit conversion, colour lists as stored in page and kit
 * JSON, files, hashes and bitmaps. None of them throws a checked exception.
 */
public class PLUtils {

    /** Pressed-state feedback: lowers the alpha while touched. Returns false so clicks still fire. */
    @SuppressLint("ClickableViewAccessibility")
    public static void addButtonHighlight(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // POINTER_DOWN dims the view as well, but only UP and CANCEL restore full alpha.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        view.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
    }

    public static float dpToPx(float dp, View v) {
        return dpToPx(dp, v.getResources());
    }

    public static float dpToPx(float dp, Resources r) {
        // applyDimension multiplies by the display density; e.g. at xhdpi (density 2), 10dp gives
        // 20px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static float pxToDp(float px, View v) {
        return px / v.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(float sp, View v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, v.getResources().getDisplayMetrics());
    }

    public static float inToPx(float inches, View v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, inches, v.getResources().getDisplayMetrics());
    }

    public static float pxToIn(float px, View v) {
        // Uses the horizontal physical dpi, so where xdpi and ydpi differ this measures along the
        // width.
        return px / v.getResources().getDisplayMetrics().xdpi;
    }

    /** A colour as the list stored in page and kit JSON: [r, g, b, a], each 0..1. */
    public static ArrayList<Float> getColorAsFloatList(int color) {
        ArrayList<Float> list = new ArrayList<>();
        // e.g. 0x80FF0000 gives [1.0, 0.0, 0.0, 0.502].
        list.add(Color.red(color) / 255.0f);
        list.add(Color.green(color) / 255.0f);
        list.add(Color.blue(color) / 255.0f);
        list.add(Color.alpha(color) / 255.0f);
        return list;
    }

    /** The inverse of getColorAsFloatList; a list without alpha is opaque. */
    public static int getColorFromFloatList(List<Float> c) {
        if (c == null || c.size() < 3) {
            return Color.BLACK;
        }
        // Rounding undoes the division exactly: 0.502 * 255 rounds back to 128.
        float a = c.size() > 3 ? c.get(3) : 1.0f;
        return Color.argb(Math.round(a * 255), Math.round(c.get(0) * 255), Math.round(c.get(1) * 255), Math.round(c.get(2) * 255));
    }

    public static String getTimeSince(Date d) {
        if (d == null) {
            return "";
        }
        // Dates in the future clamp to 0 and read as "just now", as does anything under a minute.
        long secs = Math.max(0, (System.currentTimeMillis() - d.getTime()) / 1000);
        long[] spans = {365L * 24 * 3600, 30L * 24 * 3600, 7L * 24 * 3600, 24 * 3600, 3600, 60};
        String[] names = {"year", "month", "week", "day", "hour", "minute"};
        for (int i = 0; i < spans.length; i++) {
            // The largest span that fits at least once wins, with months counted as 30 days; e.g.
            // 90000 seconds gives 0 years, months and weeks but 1 day, so "1 day ago".
            long n = secs / spans[i];
            if (n > 0) {
                return n + " " + names[i] + (n > 1 ? "s" : "") + " ago";
            }
        }
        return "just now";
    }

    public static boolean inputStreamToFile(InputStream in, String path) {
        // Both streams close when the block ends, so the caller's stream is read to its end and
        // closed here too.
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Formatting a byte with %x adds 256 to negative values, so each byte gives
                // exactly two digits and the result has 32 characters; Locale.US keeps the digits
                // ASCII.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static void recursiveDeleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] kids = dir.listFiles();
        if (kids != null) {
            for (File f : kids) {
                // Children are deleted first because File.delete does not remove a non-empty
                // directory; a plain file has no listing and is deleted directly.
                recursiveDeleteDir(f);
            }
        }
        dir.delete();
    }

    public static List<String> recursiveFindFiles(File dir, List<String> exts) {
        List<String> found = new ArrayList<>();
        File[] kids = dir == null ? null : dir.listFiles();
        if (kids == null) {
            return found;
        }
        for (File f : kids) {
            if (f.isDirectory()) {
                found.addAll(recursiveFindFiles(f, exts));
            } else {
                String name = f.getName().toLowerCase(Locale.US);
                for (String ext : exts) {
                    // Extensions are given without the dot and matched case-insensitively, e.g.
                    // "jpg" matches "IMG.JPG"; the break keeps a file from being added twice when
                    // several extensions match.
                    if (name.endsWith("." + ext.toLowerCase(Locale.US))) {
                        found.add(f.getAbsolutePath());
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Applies an EXIF orientation (2..8) to a bitmap. */
    public static Bitmap rotateBitmap(int exifOrientation, Bitmap bm) {
        Matrix m = new Matrix();
        switch (exifOrientation) {
            case 2: m.setScale(-1, 1); break;
            case 3: m.setRotate(180); break;
            case 4: m.setRotate(180); m.postScale(-1, 1); break;
            case 5: m.setRotate(90); m.postScale(-1, 1); break;
            case 6: m.setRotate(90); break;
            case 7: m.setRotate(-90); m.postScale(-1, 1); break;
            case 8: m.setRotate(-90); break;
            // Orientation 1 and unknown values return the same bitmap, not a copy.
            default: return bm;
        }
        // The new bitmap takes the transformed bounding box, so orientations 5 to 8 swap width and
        // height; the input bitmap is left as it is.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }
}
