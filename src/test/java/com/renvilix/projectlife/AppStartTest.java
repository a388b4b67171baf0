/*
 * Drives the home screen under Robolectric with native graphics on a 360x640dp xhdpi screen. One
 * test starts the activity, checks the layout store and the free-print preference, saves a
 * screenshot, and opens the Create and Library sub-menus in turn. The other builds three small
 * prints first and checks that their thumbnails fill the carousel. Both use shown, which flushes
 * the main looper before reading the fragment container, and writeScreenshot, which renders the
 * decor view to a PNG under target.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.home.CreateMenuFragment;
import com.renvilix.projectlife.ui.home.HomeScreenActivity;
import com.renvilix.projectlife.ui.home.LibraryMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as the launcher does; the README's start command runs this and keeps its screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Idling the main looper first lets pending fragment transactions commit, so the result is the
     * fragment now in the container, or null if none is there.
     */
    private static Fragment shown(HomeScreenActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    @Test
    public void startShowsHomeMenuAndOpensItsSubMenus() throws Exception {
        AppHost.bindStore();
        // The collage default layout must be loadable before any screen is built.
        assertNotNull(PageBuilder.getInstance().getLayoutWithName("Design A"));
        ActivityController<HomeScreenActivity> c = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity a = c.get();
        assertNotNull(shown(a));
        // Reads the default shared preferences; a missing "free-print" key counts as false and
        // fails the test.
        assertTrue("the store stand-in answered the restore at start: free layout packs are owned",
                android.preference.PreferenceManager.getDefaultSharedPreferences(a).getBoolean("free-print", false));
        writeScreenshot(a.getWindow().getDecorView(), new File("target/home-screen.png"));
        AppHost.tap(a.findViewById(R.id.menuCreateTextView));
        assertTrue(shown(a) instanceof CreateMenuFragment);
        // Pops the Create sub-menu so the home menu, with its Library item, is back in the
        // container before the next tap.
        a.getSupportFragmentManager().popBackStackImmediate();
        AppHost.idle();
        AppHost.tap(a.findViewById(R.id.menuLibraryTextView));
        assertTrue(shown(a) instanceof LibraryMenuFragment);
    }

    @Test
    public void threeCompletePagesShowInTheCarouselAboveTheMenu() throws Exception {
        // The green part differs per page, giving rgb(40,0,200), rgb(40,80,200) and
        // rgb(40,160,200), so the three thumbnails are distinct images.
        for (int i = 0; i < 3; i++) AppHost.makeSmallPrint("4x6 A", android.graphics.Color.rgb(40, 80 * i, 200));
        HomeScreenActivity a = AppHost.startHome();
        assertTrue(a.findViewById(R.id.thumbnailRotatingCarouselFrameLayout).isShown());
        for (int id : new int[]{R.id.rotatingImage0, R.id.rotatingImage1, R.id.rotatingImage2}) {
            android.widget.ImageView thumb = a.findViewById(id);
            // Thumbnails load asynchronously, so each image view is polled until it has a drawable
            // before its size is checked.
            AppHost.waitFor(() -> thumb.getDrawable() != null);
            assertTrue(thumb.getWidth() > 0 && thumb.getHeight() > 0);
        }
        writeScreenshot(a.getWindow().getDecorView(), new File("target/home-carousel.png"));
        // the menu stays on screen below it: its last item opens the help list
        AppHost.tap(a.findViewById(R.id.questionTextView));
        // The latest dialog Robolectric saw is the help list; null would mean the tap opened
        // nothing.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    static void writeScreenshot(View root, File out) throws Exception {
        // 720x1280 pixels is the configured 360x640dp screen at xhdpi's density of 2, so the view
        // is measured and laid out at exactly full-screen size before drawing. The parent
        // directory of out must exist, or FileOutputStream throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
