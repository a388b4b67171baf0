package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.renvilix.projectlife.model.PLImage;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.CardPicker;
import com.renvilix.projectlife.ui.PageActivity;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.PocketView;
import com.renvilix.projectlife.ui.home.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorTest {

    private PageActivity newPage(int createButton) {
        HomeScreenActivity home = AppHost.startHome();
        Intent i = AppHost.createMenu(home, createButton);
        return AppHost.start(PageActivity.class, i);
    }

    private static PageView page(Activity a) {
        return a.findViewById(R.id.pageView);
    }

    private static PocketView pocket(PageActivity a, boolean photo) {
        for (PocketView pv : page(a).getPockets()) {
            if (pv.getIsPhotoType() == photo) return pv;
        }
        throw new AssertionError("no pocket");
    }

    /** Taps a photo pocket, picks the photo and hands it back as the picker's result. */
    private PocketView putPhoto(PageActivity a, int color) throws Exception {
        PocketView pv = pocket(a, true);
        AppHost.tap(pv);
        a.findViewById(R.id.pickPhotoBtnPhoto).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(AppHost.photo(a.getCacheDir(), color)));
        AppHost.waitFor(pv::hasPhoto);
        return pv;
    }

    private static String close(PageActivity a) throws Exception {
        String id = page(a).getPageID();
        a.findViewById(R.id.closeBtn).performClick();
        AppHost.idle();
        assertTrue(a.isFinishing());
        return id;
    }

    private static String pageJson(String id) throws Exception {
        return new String(Files.readAllBytes(new File(PageBuilder.getInstance().getPagesDir(), id + "/page.json").toPath()));
    }

    @Test
    public void newPagesOpenWithTheirDefaultLayouts() {
        PageView pv = page(newPage(R.id.collagePageTextView));
        assertEquals("Design A", pv.getLayout().name);
        assertEquals(10, pv.getPockets().size());
        assertEquals("4x6 C", page(newPage(R.id.smallPrintTextView)).getLayout().name);
        pv = page(newPage(R.id.editorialPageTextView));
        assertEquals("Freebie", pv.getLayout().name);
        assertTrue(pv.getIsEditorial());
    }

    @Test
    public void photoAndCardAreSavedAndRestoredOnReopen() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        putPhoto(a, Color.BLUE);

        PocketView cardPocket = pocket(a, false);
        AppHost.tap(cardPocket);
        a.findViewById(R.id.pickCardBtnCard).performClick();
        CardPicker picker = a.findViewById(R.id.cardPicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("midnight", picker.getCurCardKit().name);
        PageCard card = null;
        for (PageCard c : picker.getCurCardKit().cards) {
            if (c.getCardSize() == cardPocket.getCardSize()) card = c;
        }
        assertNotNull("the default kit offers a card of the pocket's size", card);
        a.onCardSelected(new PageCard(card));
        AppHost.waitFor(() -> cardPocket.getCard() != null);

        String id = close(a);
        String json = pageJson(id);
        assertTrue(json.contains("imagehash"));
        assertTrue(json.contains(card.name));
        assertTrue(new File(PageBuilder.getInstance().getPagesDir(), id + "/thumb.png").exists());

        PageActivity again = AppHost.start(PageActivity.class, new Intent().putExtra("loadedPage", id).putExtra("rootApp", true));
        AppHost.waitFor(() -> {
            int n = 0;
            for (PocketView pv : page(again).getPockets()) if (pv.hasContent()) n++;
            return n == 2;
        });
    }

    @Test
    public void brightnessRaisedOnAPhotoChangesItsPixels() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        PocketView pv = putPhoto(a, Color.rgb(40, 40, 40));
        AppHost.tap(pv);
        a.findViewById(R.id.adjustPhototBtnPhoto).performClick();
        a.onValueChangeEnded(com.renvilix.projectlife.ui.PhotoAdjustmentPanel.ControlMode.MdBright, 180);
        AppHost.waitFor(() -> pv.getImage().getBrightness() > 0.7f);
        Bitmap[] got = new Bitmap[1];
        pv.getImage().getBitmapAsync(imagesDir(a), new PLImage.PLImageBitmapListener() {
            @Override public void bitmapLoaded(Bitmap bitmap) { got[0] = bitmap; }
            @Override public void bitmapLoadFailed(String msg) { }
        });
        AppHost.waitFor(() -> got[0] != null);
        int px = got[0].getPixel(got[0].getWidth() / 2, got[0].getHeight() / 2);
        assertTrue(Color.red(px) > 150);
    }

    private static String imagesDir(PageActivity a) {
        return page(a).getProjectPage().getImageDir();
    }
}
