package com.renvilix.projectlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.renvilix.projectlife.ui.home.HomeScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helper: drives the app from its launcher the way a user does. */
public final class AppHost {
    private AppHost() {
    }

    /** Runs the main looper's due tasks and the next frames (layout passes, short delays). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;  // real time: uploads and renders run on other threads
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) break;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** A finger tap through the view's window, where the view shows on screen (its centre). */
    public static void tap(android.view.View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x >= v.getRootView().getWidth() || y >= v.getRootView().getHeight()) {
            throw new AssertionError("not on screen at " + x + "," + y + " (shown " + v.isShown() + "): " + v);
        }
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A JPEG of one colour, as a picked photo. */
    public static android.net.Uri photo(java.io.File dir, int color) throws java.io.IOException {
        return photo(dir, color, 400, 300);
    }

    public static android.net.Uri photo(java.io.File dir, int color, int width, int height) throws java.io.IOException {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        java.io.File f = new java.io.File(dir, "photo" + Integer.toHexString(color) + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        return android.net.Uri.fromFile(f);
    }

    private static void requestAll(android.view.View v) {
        v.requestLayout();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) requestAll(g.getChildAt(i));
        }
    }

    /** The host: mounted external storage and the store's billing stand-in, registered before the app is created; then the app starts. */
    public static void bindStore() {
        bindStore(new com.android.vending.billing.StoreStandIn());
    }

    public static void bindStore(com.android.vending.billing.StoreStandIn store) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        new org.robolectric.shadows.ShadowApplication().setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "StoreStandIn"),
                store);
        org.robolectric.RuntimeEnvironment.getApplication();
    }

    public static HomeScreenActivity startHome() {
        return startHome(new com.android.vending.billing.StoreStandIn());
    }

    public static HomeScreenActivity startHome(com.android.vending.billing.StoreStandIn store) {
        bindStore(store);
        HomeScreenActivity a = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        idle();
        return a;
    }

    /** Clicks the view and returns the activity intent that the click started. */
    public static Intent clickForIntent(Activity a, int viewId) {
        tap(a.findViewById(viewId));
        return shadowOf(a).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        relayout(c.get());
        return c.get();
    }

    /** Another layout pass, as the next frames of a device would run (views that re-layout in onLayout). */
    public static void relayout(Activity a) {
        for (int i = 0; i < 3; i++) {
            idle();
            requestAll(a.getWindow().getDecorView());
        }
        idle();
    }

    /** From the home screen: the Library menu, then one of its items. */
    public static Intent libraryMenu(HomeScreenActivity home, int item) {
        tap(home.findViewById(R.id.menuLibraryTextView));
        return clickForIntent(home, item);
    }

    /** From the home screen: the Create menu, then one of its buttons. */
    public static Intent createMenu(HomeScreenActivity home, int buttonId) {
        tap(home.findViewById(R.id.menuCreateTextView));
        return clickForIntent(home, buttonId);
    }

    /** A new page from the Create menu with one photo, closed; returns its id. */
    public static String makePage(int createButton, int color) throws Exception {
        com.renvilix.projectlife.ui.PageActivity a = start(com.renvilix.projectlife.ui.PageActivity.class, createMenu(startHome(), createButton));
        com.renvilix.projectlife.ui.PageView page = a.findViewById(R.id.pageView);
        com.renvilix.projectlife.ui.PocketView pv = null;
        for (com.renvilix.projectlife.ui.PocketView p : page.getPockets()) if (pv == null && p.getIsPhotoType()) pv = p;
        putPhoto(a, pv, color);
        String id = page.getPageID();
        for (int i = 0; i < 3 && !a.isFinishing(); i++) {
            a.findViewById(R.id.closeBtn).performClick();
            idle();
        }
        return id;
    }

    /** A finished small print: the one-photo design as the default, a new small print from the Create menu with its photo; returns its id. */
    public static String makeSmallPrint(String design, int color) throws Exception {
        bindStore();
        android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit().putString("default-collage-design", design).commit();
        return makePage(R.id.smallPrintTextView, color);
    }

    /** Taps the pocket, picks a photo and hands it back as the picker's result. */
    public static void putPhoto(Activity a, com.renvilix.projectlife.ui.PocketView pv, int color) throws Exception {
        tap(pv);
        a.findViewById(R.id.pickPhotoBtnPhoto).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo(a.getCacheDir(), color)));
        waitFor(pv::hasPhoto);
    }

    /** The print preview that the activity started: its primary Add button, and the result handed back. */
    public static com.renvilix.projectlife.printui.PrintPreview addFromPrintPreview(Activity from) {
        return addFromPrintPreview(from, R.id.primaryAddPrintBtn);
    }

    public static com.renvilix.projectlife.printui.PrintPreview addFromPrintPreview(Activity from, int addButton) {
        Intent previewIntent = shadowOf(from).getNextStartedActivityForResult().intent;
        com.renvilix.projectlife.printui.PrintPreview preview = start(com.renvilix.projectlife.printui.PrintPreview.class, previewIntent);
        tap(preview.findViewById(addButton));
        // once the page has loaded, a photo too small for the size is warned about, and added anyway
        waitFor(() -> preview.isFinishing() || (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        if (!preview.isFinishing()) clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        waitFor(preview::isFinishing);
        shadowOf(from).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        idle();
        return preview;
    }

    /** Scrolls the view into the window, as a user does, and taps it. */
    public static void scrollAndTap(android.view.View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        tap(v);
    }

    /** Taps the field and types, as a user fills in a form. */
    public static void type(android.widget.EditText field, String text) {
        scrollAndTap(field);
        field.setText(text);
    }

    /** A first shipping address, ZIP and state included, to the given name; then the shipping method. */
    public static void shipTo(com.renvilix.projectlife.printui.ShippingAddrActivity ship, String name, int methodRadio) {
        relayout(ship);
        type(ship.findViewById(R.id.fullName), name);
        type(ship.findViewById(R.id.addr1), "1 Main St");
        type(ship.findViewById(R.id.city), "Springfield");
        type(ship.findViewById(R.id.zip), "12345");
        ((android.widget.Spinner) ship.findViewById(R.id.stateUS)).setSelection(4);
        scrollAndTap(ship.findViewById(methodRadio));
    }

    /** Pays with the service's test card. */
    public static void payWithTestCard(com.renvilix.projectlife.printui.PrintPayActivity pay) {
        ((android.widget.EditText) pay.findViewById(R.id.cardNumberBox)).setText("5555 5555 5555 4444");
        ((android.widget.EditText) pay.findViewById(R.id.expDateBox)).setText("12/40");
        ((android.widget.EditText) pay.findViewById(R.id.cscBox)).setText("123");
        tap(pay.findViewById(R.id.submitBtn));
    }

    /** The latest dialog's button (AlertDialog or its androidx/Material form). */
    public static void clickDialogButton(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    /** Taps an item of the latest list dialog. */
    public static void clickDialogItem(int position) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((androidx.appcompat.app.AlertDialog) d).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the row of a list that shows the text. */
    public static void tapRow(android.view.ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    /** Every text shown under the view. */
    public static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }
}
