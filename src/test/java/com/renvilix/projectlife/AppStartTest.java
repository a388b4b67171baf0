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

    private static Fragment shown(HomeScreenActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    @Test
    public void startShowsHomeMenuAndOpensItsSubMenus() throws Exception {
        AppHost.bindStore();
        assertNotNull(PageBuilder.getInstance().getLayoutWithName("Design A"));
        ActivityController<HomeScreenActivity> c = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity a = c.get();
        assertNotNull(shown(a));
        writeScreenshot(a.getWindow().getDecorView(), new File("target/home-screen.png"));
        a.findViewById(R.id.menuCreateLinearLayout).performClick();
        assertTrue(shown(a) instanceof CreateMenuFragment);
        a.getSupportFragmentManager().popBackStackImmediate();
        a.findViewById(R.id.menuLibraryLinearLayout).performClick();
        assertTrue(shown(a) instanceof LibraryMenuFragment);
    }

    static void writeScreenshot(View root, File out) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
