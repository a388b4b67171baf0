/*
 * Exercises the page editor end to end. Each test reaches PageActivity through the home Create
 * menu or by reopening a saved page id, and puts photos or cards into pockets through AppHost. It
 * then acts through the editor's buttons and callbacks and reads the page back, either from the
 * live PageView or from page.json under the page builder's pages directory. Helpers find pockets
 * by type, close the editor and read the saved JSON. Many checks poll with AppHost.waitFor because
 * image loading and saving finish asynchronously.
 */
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

    /**
     * Each call starts a fresh home screen and opens the given Create menu item, so one test can
     * open several editors in turn.
     */
    private PageActivity newPage(int createButton) {
        HomeScreenActivity home = AppHost.startHome();
        Intent i = AppHost.createMenu(home, createButton);
        return AppHost.start(PageActivity.class, i);
    }

    private static PageView page(Activity a) {
        return a.findViewById(R.id.pageView);
    }

    /**
     * Returns the first pocket, in the order PageView lists them, whose photo flag matches; a
     * layout with no pocket of that kind fails the test.
     */
    private static PocketView pocket(PageActivity a, boolean photo) {
        for (PocketView pv : page(a).getPockets()) {
            if (pv.getIsPhotoType() == photo) return pv;
        }
        throw new AssertionError("no pocket");
    }

    private PocketView putPhoto(PageActivity a, int color) throws Exception {
        PocketView pv = pocket(a, true);
        AppHost.putPhoto(a, pv, color);
        return pv;
    }

    /**
     * The page id is read before closing because it is what locates the page's saved files
     * afterwards.
     */
    private static String close(PageActivity a) throws Exception {
        String id = page(a).getPageID();
        // Presses close up to three times and stops once the activity is finishing; if three
        // presses do not finish it, the assertion below fails.
        for (int i = 0; i < 3 && !a.isFinishing(); i++) {
            a.findViewById(R.id.closeBtn).performClick();
            AppHost.idle();
        }
        assertTrue(a.isFinishing());
        return id;
    }

    private static String pageJson(String id) throws Exception {
        // Reads pagesDir/<id>/page.json as text in the platform default charset; a missing file
        // throws, which the polling check in the brightness test treats as not yet saved.
        return new String(Files.readAllBytes(new File(PageBuilder.getInstance().getPagesDir(), id + "/page.json").toPath()));
    }

    @Test
    public void newPagesOpenWithTheirDefaultLayouts() {
        PageView pv = page(newPage(R.id.collagePageTextView));
        assertEquals("Design A", pv.getLayout().name);
        assertEquals(10, pv.getPockets().size());
        // Small prints default to "4x6 C", and editorial pages to "Freebie", which must also set
        // the editorial flag.
        assertEquals("4x6 C", page(newPage(R.id.smallPrintTextView)).getLayout().name);
        pv = page(newPage(R.id.editorialPageTextView));
        assertEquals("Freebie", pv.getLayout().name);
        assertTrue(pv.getIsEditorial());
    }

    @Test
    public void everyShippedLayoutOpensInTheEditorOfItsKind() {
        PageBuilder pb = PageBuilder.getInstance();
        // Row k of kinds pairs with entry k of names: collage with the 12x12 layouts, small print
        // with the small-print names, and editorial with the editorial names.
        int[][] kinds = {{R.id.collagePageTextView}, {R.id.smallPrintTextView}, {R.id.editorialPageTextView}};
        java.util.List<java.util.List<String>> names = java.util.Arrays.asList(
                names(pb.getLayoutData12x12()), pb.getLayoutNamesSmallPrint(), pb.getLayoutNamesEditorial());
        for (int k = 0; k < kinds.length; k++) {
            PageActivity a = newPage(kinds[k][0]);
            for (String name : names.get(k)) {
                com.renvilix.projectlife.model.LayoutObj layout = pb.getLayoutWithName(name);
                // Every layout of a kind is applied in turn to one editor, so each switch starts
                // from the previous layout rather than from a fresh page.
                a.layoutSelected(layout);
                AppHost.relayout(a);
                assertEquals(name, page(a).getLayout().name);
                // The layout name is the failure message, so a pocket-count mismatch names the
                // layout that broke.
                assertEquals(name, layout.pockets.size(), page(a).getPockets().size());
            }
        }
    }

    private static java.util.List<String> names(java.util.List<com.renvilix.projectlife.model.LayoutObj> layouts) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (com.renvilix.projectlife.model.LayoutObj l : layouts) out.add(l.name);
        return out;
    }

    @Test
    public void photoAndCardAreSavedAndRestoredOnReopen() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        putPhoto(a, Color.BLUE);

        // The suffix picks the card's role from the end of its name: "f" here, and "j" for the
        // journal card further down.
        PocketView cardPocket = putCard(a, "f");
        CardPicker picker = a.findViewById(R.id.cardPicker);
        assertEquals("midnight", picker.getCurCardKit().name);
        PageCard card = cardPocket.getCard();

        String id = close(a);
        String json = pageJson(id);
        // An "imagehash" key shows the photo was stored, and the card's name shows which card was
        // stored.
        assertTrue(json.contains("imagehash"));
        assertTrue(json.contains(card.name));
        assertTrue(new File(PageBuilder.getInstance().getPagesDir(), id + "/thumb.png").exists());

        // Reopens by id, then waits until exactly two pockets show content, the photo and the
        // card, because restoring is asynchronous.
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
        // A dark grey of 40 per channel makes the raised brightness easy to see in the red channel
        // of the centre pixel below.
        PocketView pv = putPhoto(a, Color.rgb(40, 40, 40));
        AppHost.tap(pv);
        a.findViewById(R.id.adjustPhototBtnPhoto).performClick();
        // Calls the panel's callback directly with slider value 180 instead of dragging the
        // slider, then polls the image until its brightness passes 0.7.
        a.onValueChangeEnded(com.renvilix.projectlife.ui.PhotoAdjustmentPanel.ControlMode.MdBright, 180);
        AppHost.waitFor(() -> pv.getImage().getBrightness() > 0.7f);
        Bitmap[] got = new Bitmap[1];
        // The adjusted bitmap arrives through the listener, so it is kept in a one-element array
        // that the waiting lambda can read; a failed load leaves it null and the wait goes on.
        pv.getImage().getBitmapAsync(imagesDir(a), new PLImage.PLImageBitmapListener() {
            @Override public void bitmapLoaded(Bitmap bitmap) { got[0] = bitmap; }
            @Override public void bitmapLoadFailed(String msg) { }
        });
        AppHost.waitFor(() -> got[0] != null);
        int px = got[0].getPixel(got[0].getWidth() / 2, got[0].getHeight() / 2);
        assertTrue(Color.red(px) > 150);

        // Contrast 200 and saturation 0 are expected to be saved as 1.0 and -1.0; the JSON check
        // retries and treats a failed read as not yet written.
        a.onValueChangeEnded(com.renvilix.projectlife.ui.PhotoAdjustmentPanel.ControlMode.MdContrast, 200);
        a.onValueChangeEnded(com.renvilix.projectlife.ui.PhotoAdjustmentPanel.ControlMode.MdSaturation, 0);
        AppHost.waitFor(() -> pv.getImage().getSaturation() < -0.9f);
        AppHost.waitFor(() -> {
            try {
                String json = pageJson(page(a).getPageID());
                return json.contains("\"contrast\":1.0") && json.contains("\"saturation\":-1.0");
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static String imagesDir(PageActivity a) {
        return page(a).getProjectPage().getImageDir();
    }

    /** Puts the default kit's card of the pocket's size and the given role into a card pocket. */
    private static PocketView putCard(PageActivity a, String suffix) {
        // Takes the first card pocket, opens the card picker for it, and scans the picker's
        // current kit.
        PocketView cardPocket = pocket(a, false);
        AppHost.tap(cardPocket);
        a.findViewById(R.id.pickCardBtnCard).performClick();
        CardPicker picker = a.findViewById(R.id.cardPicker);
        for (PageCard c : picker.getCurCardKit().cards) {
            // Every card whose size matches the pocket and whose name ends with the suffix is
            // selected in turn, so with several matches the last one stays in the pocket.
            if (c.getCardSize() == cardPocket.getCardSize() && c.name.endsWith(suffix)) {
                // The editor receives a new PageCard built from the kit's card, not the kit's own
                // object.
                a.onCardSelected(new PageCard(c));
            }
        }
        AppHost.waitFor(() -> cardPocket.getCard() != null && cardPocket.hasContent());
        return cardPocket;
    }

    @Test
    public void journalTextTypedOnACardIsSizedWithThePanelOpenAndSaved() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        PocketView pv = putCard(a, "j");
        AppHost.tap(pv);
        // The width is recorded before the text panel opens, so the check after relayout shows the
        // panel does not shrink the page.
        int pageWidth = page(a).getWidth();
        AppHost.tap(a.findViewById(R.id.editCardBtnCard));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textEntryPanel).getVisibility());
        android.widget.EditText edit = a.findViewById(R.id.textEntryEdit);
        edit.requestFocus();
        edit.setText("Summer at the lake");
        AppHost.relayout(a);
        assertTrue(pageWidth > 0);
        assertEquals("the page keeps its size under the open panel", pageWidth, page(a).getWidth());

        // the panel's size tool: its "+" raises the size by one
        AppHost.tap(a.findViewById(R.id.textEntryMoreOptions));
        AppHost.tap(a.findViewById(R.id.fontSizeBtn));
        android.view.ViewGroup panel = a.findViewById(R.id.textEntryPanel);
        // Takes the panel's last child to be the size tool that the font size button just opened.
        View tool = panel.getChildAt(panel.getChildCount() - 1);
        java.util.List<String> before = AppHost.texts(tool);
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.view.ViewGroup) tool.findViewById(R.id.textOptContent)).getChildAt(0);
        AppHost.tap(row.getChildAt(row.getChildCount() - 1));
        // Parses the number from the tool's text before the tap; for example "Font Size: 12" gives
        // 12, so the tool must then read exactly "Font Size: 13".
        int size = Integer.parseInt(before.get(0).replace("Font Size: ", ""));
        assertEquals(java.util.List.of("Font Size: " + (size + 1)), AppHost.texts(tool));

        AppHost.tap(a.findViewById(R.id.textEntryCloseBtn));
        String id = close(a);
        String json = pageJson(id);
        assertTrue(json.contains("Summer at the lake"));
        // Captures the saved fontscale3 value, allowing a decimal point, an exponent and a minus
        // sign, as in "1.5E-4".
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"fontscale3\":([0-9.E-]+)").matcher(json);
        assertTrue(m.find());
        assertTrue("the saved text size", Float.parseFloat(m.group(1)) > 0);
    }

    @Test
    public void freeFormTextOnAPhotoAsksForItsPurchase() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        PocketView pv = putPhoto(a, Color.GREEN);
        AppHost.tap(pv);
        // With a photo selected, the edit button starts the purchase screen for a result instead
        // of opening the text panel; Robolectric records that start instead of launching it.
        a.findViewById(R.id.editCardBtnPhoto).performClick();
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(com.renvilix.projectlife.ui.PurchaseFreeFormTextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, a.findViewById(R.id.textEntryPanel).getVisibility());
    }

    private static android.graphics.Point center(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        return new android.graphics.Point(loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2);
    }

    @Test
    public void dragMovesContentToAnotherPocketAndTheTrashClearsIt() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        PocketView from = putPhoto(a, Color.RED);
        PocketView to = null;
        // Picks the last photo pocket in the list other than the source; with only one photo
        // pocket it stays null and center throws.
        for (PocketView p : page(a).getPockets()) if (p != from && p.getIsPhotoType()) to = p;
        // A blank 10x10 bitmap serves as the drag image, and the drop point is the target pocket's
        // centre on screen.
        a.pocketContentsMoveStarted(from, center(from), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(View.VISIBLE, a.findViewById(R.id.trashView).getVisibility());
        a.pocketContentsMoveEnded(from, center(to));
        // to is reassigned in the loop, so target::hasPhoto cannot capture it; this local,
        // assigned once, can be captured.
        PocketView target = to;
        AppHost.waitFor(target::hasPhoto);
        assertFalse(from.hasContent());

        a.pocketContentsMoveStarted(target, center(target), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Lays out again after the drag starts so the trash view has a position on screen before
        // its centre is taken.
        AppHost.relayout(a);
        a.pocketContentsMoveEnded(target, center(a.findViewById(R.id.trashView)));
        AppHost.idle();
        assertFalse(target.hasContent());
    }

    @Test
    public void layoutBackgroundUndoAndRedoChangeWhatIsSaved() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        putPhoto(a, Color.RED);
        a.layoutSelected(PageBuilder.getInstance().getLayoutWithName("Design B"));
        AppHost.relayout(a);
        // the palette bar under the layouts: the corners button and a swatch on screen
        AppHost.tap(a.findViewById(R.id.layoutBtn));
        // Records the corner flag so the tap can be shown to flip it whichever way it starts.
        boolean rounded = page(a).getHasRoundedCorners();
        AppHost.tap(a.findViewById(R.id.roundedCornersBtn));
        assertNotEquals(rounded, page(a).getHasRoundedCorners());
        androidx.recyclerview.widget.RecyclerView swatches = a.findViewById(R.id.colorPaletteRecycler);
        int bg = page(a).getProjectPage().getBgColor();
        View swatch = null;
        // Takes the first visible swatch whose ColorDrawable colour differs from the page
        // background, so tapping it must change the colour; if none qualifies, null is tapped.
        for (int i = 0; i < swatches.getChildCount(); i++) {
            android.graphics.drawable.Drawable d = swatches.getChildAt(i).findViewById(R.id.colorSwatch).getBackground();
            if (swatch == null && d instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) d).getColor() != bg) swatch = swatches.getChildAt(i);
        }
        AppHost.tap(swatch);
        assertNotEquals(bg, page(a).getProjectPage().getBgColor());
        a.backgroundColorChange(Color.YELLOW);
        AppHost.relayout(a);
        String id = page(a).getPageID();
        assertTrue(pageJson(id).contains("\"layout\":\"Design B\""));
        // Yellow is saved as RGBA floats in the 0 to 1 range: 1.0, 1.0, 0.0, 1.0.
        assertTrue(pageJson(id).contains("\"bgcolor2\":[1.0,1.0,0.0,1.0]"));
        putCard(a, "j");
        AppHost.relayout(a);
        assertTrue(pageJson(id).contains("\"cardname\""));

        // with a card on the page, undo steps back until the card is gone, and redo is offered
        int undos = 0;
        // undos counts undo presses, at most three, and the && stops counting once the card is
        // gone, so the redo loop below replays the same number. For example, if the card is gone
        // after two undos, undos is 2. If three are not enough, undos ends at 4, but the next
        // assertion fails first.
        while (page(a).getProjectPage().getJson().contains("\"cardname\"") && undos++ < 3) {
            AppHost.tap(a.findViewById(R.id.undoBtn));
            AppHost.relayout(a);
        }
        assertFalse(page(a).getProjectPage().getJson().contains("\"cardname\""));
        assertTrue(a.findViewById(R.id.redoBtn).isEnabled());
        // One more undo past the card is expected to remove the yellow background, and the next
        // redo brings it back before the card's redos.
        AppHost.tap(a.findViewById(R.id.undoBtn));
        AppHost.relayout(a);
        assertFalse(page(a).getProjectPage().getJson().contains("\"bgcolor2\":[1.0,1.0,0.0,1.0]"));
        AppHost.tap(a.findViewById(R.id.redoBtn));
        AppHost.relayout(a);
        assertTrue(page(a).getProjectPage().getJson().contains("\"bgcolor2\":[1.0,1.0,0.0,1.0]"));
        // After the extra undo and its redo, replaying undos redos restores the card both in the
        // JSON and in the pocket.
        for (int i = 0; i < undos; i++) {
            AppHost.tap(a.findViewById(R.id.redoBtn));
            AppHost.relayout(a);
        }
        assertTrue(page(a).getProjectPage().getJson().contains("\"cardname\""));
        assertTrue(pocket(a, false).getCard() != null);
        close(a);
        // Closing writes the redone state, card included, to disk.
        assertTrue(pageJson(id).contains("\"cardname\""));
    }

    @Test
    public void anUnownedLayoutOpensItsPurchase() {
        PageActivity a = newPage(R.id.collagePageTextView);
        a.unOwnedLayoutSelected("x1");
        // The purchase screen is started for a result, carrying the layout's sku under
        // "layoutsku".
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("x1", next.getStringExtra("layoutsku"));
    }

    @Test
    public void exportButtonWritesAJpeg() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        putPhoto(a, Color.MAGENTA);
        a.findViewById(R.id.exportBtn).performClick();
        // The export goes to the first app-specific pictures directory; only pl_*.jpg files count,
        // and exactly one must be written.
        File dir = a.getExternalFilesDirs(android.os.Environment.DIRECTORY_PICTURES)[0];
        File[] files = dir.listFiles((d, n) -> n.startsWith("pl_") && n.endsWith(".jpg"));
        assertEquals(1, files.length);
        byte[] head = Files.readAllBytes(files[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals(1, head[13]);
    }

    @Test
    public void anEmptyPageIsRemovedOnClose() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        // A background colour alone is not content, so the page's whole directory is expected to
        // be deleted on close.
        a.backgroundColorChange(Color.YELLOW);
        AppHost.relayout(a);
        String id = close(a);
        assertFalse(new File(PageBuilder.getInstance().getPagesDir(), id).exists());
    }

    @Test
    public void anImageSharedToTheAppAtItsStartIsTakenByTheNextPage() throws Exception {
        AppHost.bindStore();
        File shared = new File(PLApp.getAppContext().getFilesDir(), "shared_files");
        shared.mkdirs();
        // A 300x600 portrait photo is written to shared_files and offered through the app's
        // FileProvider authority, the way another app would share it.
        File portrait = new File(AppHost.photo(shared, Color.CYAN, 300, 600).getPath());
        android.net.Uri content = androidx.core.content.FileProvider.getUriForFile(PLApp.getAppContext(), "com.renvilix.projectlife.fileprovider", portrait);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, content);
        // Starting home with ACTION_SEND shows an import dialog; tapping import must close it and
        // leave an imported file pending.
        HomeScreenActivity home = org.robolectric.Robolectric.buildActivity(HomeScreenActivity.class, send).setup().get();
        AppHost.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppHost.tap(dialog.findViewById(R.id.import_button));
        assertFalse(dialog.isShowing());
        assertTrue(PLApp.hasImportedImageFile());
        PageActivity a = AppHost.start(PageActivity.class, AppHost.createMenu(home, R.id.collagePageTextView));
        // The next new collage page takes the pending image into its first photo pocket, after
        // which nothing is pending.
        AppHost.waitFor(() -> pocket(a, true).hasPhoto());
        assertFalse(PLApp.hasImportedImageFile());
    }

    @Test
    public void aPinchZoomsThePhotoAndIsSaved() throws Exception {
        PageActivity a = newPage(R.id.collagePageTextView);
        PocketView pv = putPhoto(a, Color.GRAY);
        AppHost.tap(pv);
        float before = pv.getMetaData().lastzoomscale;
        long t = android.os.SystemClock.uptimeMillis();
        float cx = pv.getWidth() / 2f, cy = pv.getHeight() / 2f;
        // One finger goes down at the centre, then a second at index 1 with both 200 pixels off
        // centre. Ten moves widen the offset by 15 each, up to 350, and then both fingers lift.
        // The distance between fingers grows from 400 to 700, which is a zoom in.
        pinch(pv, t, android.view.MotionEvent.ACTION_DOWN, 1, cx, cy, 0);
        // ACTION_POINTER_DOWN carries the new pointer's index, 1, shifted into the action's index
        // bits.
        pinch(pv, t, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 200);
        for (int i = 1; i <= 10; i++) {
            pinch(pv, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 2, cx, cy, 200 + i * 15);
        }
        pinch(pv, t + 300, android.view.MotionEvent.ACTION_POINTER_UP | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 350);
        pinch(pv, t + 320, android.view.MotionEvent.ACTION_UP, 1, cx, cy, 0);
        AppHost.idle();
        assertTrue(pv.getMetaData().lastzoomscale > before);
    }

    /** A touch event with one finger at the centre, or two fingers spread by the given distance. */
    private static void pinch(View v, long t, int action, int fingers, float cx, float cy, float spread) {
        // Pointer 0 sits at cx minus spread and pointer 1 at cx plus spread, both at cy;
        // one-finger calls pass spread 0, so the touch lands on the centre. The coordinates are
        // view-local because the event is dispatched to the view directly.
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[fingers];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -spread : spread);
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both t, with no meta state, buttons, device, edge flags,
        // source or flags, and precisions of 1.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
