/*
 * Robolectric tests for ordering photo books, from the print options screen through the book
 * orders list, page chooser, cover designer, review, shipping and payment. Helpers find cells of
 * the orders list by view type and tap through dialogs. AppHost starts each screen from the intent
 * its predecessor recorded. Results are checked on the PhotoBookOrder objects and on the JSON file
 * each order writes. They are also checked on the saved cover bitmap and on PrintOrderMgr's past
 * orders. PrintService.use runs before every test, and tests that upload call PrintService.signUp
 * first.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.printui.PhotoBookCoverActivity;
import com.renvilix.projectlife.printui.PhotoBookOrdersActivity;
import com.renvilix.projectlife.printui.PhotoBookPagesActivity;
import com.renvilix.projectlife.printui.PrintPayActivity;
import com.renvilix.projectlife.printui.ReviewPrintPagesActivity;
import com.renvilix.projectlife.printui.ShippingAddrActivity;
import com.renvilix.projectlife.ui.TouchImageView;
import com.renvilix.projectlife.printui.PrintOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoBookTest {

    @Before
    public void service() throws Exception {
        PrintService.use();
    }

    /** The nth shown cell of that view type. */
    private static android.view.View cellOfType(RecyclerView rv, int type, int nth) {
        // Scans only the cells currently attached as children, so a cell scrolled off screen is
        // not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // nth counts down once per match: with nth 1, the first match sees 1, fails and leaves
            // 0, and the second match returns.
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() == type && nth-- == 0) return rv.getChildAt(i);
        }
        // When no shown cell matches, the test fails here instead of getting null.
        throw new AssertionError("no cell of type " + type);
    }

    private static void clickCellOfType(RecyclerView rv, int type, int nth) {
        cellOfType(rv, type, nth).performClick();
        // Idles after the click so the caller finds whatever the click started.
        AppHost.idle();
    }

    /** From the print options: Create a Photo Book, or Current Photo Book Orders once there are some. */
    private static PhotoBookOrdersActivity openBooks() {
        PrintOptionsActivity opts = AppHost.start(PrintOptionsActivity.class, new Intent(PLApp.getAppContext(), PrintOptionsActivity.class));
        RecyclerView rows = opts.findViewById(R.id.printOptsRecycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            java.util.List<String> texts = AppHost.texts(rows.getChildAt(i));
            // The row is matched by its texts because its label changes from creating a book to
            // current orders once an order exists; every matching row is clicked.
            if (texts.contains("Create a Photo Book") || texts.contains("Current Photo Book Orders")) rows.getChildAt(i).performClick();
        }
        AppHost.idle();
        // The orders screen is started from the intent the options screen sent for a result.
        return AppHost.start(PhotoBookOrdersActivity.class, shadowOf(opts).getNextStartedActivityForResult().intent);
    }

    @Test
    public void aBookIsAddedWithItsPriceShownAndKeepsSizeNameAndCopies() throws Exception {
        // Waits until PrintOrderMgr has a price above zero for the 8x8 layflat leather item, since
        // the picker below shows that price.
        AppHost.waitFor(() -> PrintOrderMgr.getInstance().getPriceForItemAsInt("book8fbaseleather") > 0);
        PhotoBookOrdersActivity books = openBooks();
        RecyclerView rv = books.findViewById(R.id.bookOrdersRecycler);
        // View type 4 is the cell that adds a book; its click opens the size picker dialog.
        clickCellOfType(rv, 4, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("$69.99", ((TextView) picker.findViewById(R.id.textViewLayflat8x8Price)).getText().toString());
        picker.findViewById(R.id.buttonLayflat8x8).performClick();
        // Relayout so the new order's cells are attached before they are looked up by type.
        AppHost.relayout(books);

        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        // Each order keeps photobook.json in a folder named by its orderId inside the book orders
        // directory; the test reads the file as text and searches it.
        File json = new File(PhotoBookOrder.getBookOrdersDir(), order.orderId + "/photobook.json");
        // The 8x8 layflat button stores the size code 8x8f.
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"booksize\":\"8x8f\""));

        ((EditText) cellOfType(rv, 2, 0).findViewById(R.id.textEntry)).setText("Summer");
        // Setting the name field's text writes the name to the JSON with no further action.
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"Summer\""));
        // the second action row of a book is its copies
        clickCellOfType(rv, 3, 1);
        // Dialog item 2 gives three copies, so the list counts from one copy at item 0.
        AppHost.clickDialogItem(2);
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"bookcopies\":3"));
    }

    /** From the book's Pages row: the pages screen of a new book of that size. */
    private static PhotoBookPagesActivity openPages(String bookSize) {
        // The order is created and saved before the orders screen opens, so that screen lists it
        // with its Pages row, view type 7.
        PhotoBookOrder order = PhotoBookOrder.addNewOrder();
        order.bookSize = bookSize;
        order.saveOrder();
        PhotoBookOrdersActivity books = openBooks();
        clickCellOfType(books.findViewById(R.id.bookOrdersRecycler), 7, 0);
        return AppHost.start(PhotoBookPagesActivity.class, shadowOf(books).getNextStartedActivityForResult().intent);
    }

    /** Taps a page in the open page chooser and adds it from its print preview. */
    private static void choosePage(PhotoBookPagesActivity pages, int index) {
        // Relayout first so the just-opened chooser has its children attached before one is picked
        // by index.
        AppHost.relayout(pages);
        RecyclerView chooser = pages.findViewById(R.id.bookPageChooserRecycler);
        AppHost.tap(chooser.getChildAt(index));
        // AppHost adds the tapped page from the preview it shows; the second relayout lets the
        // pages list show the new page.
        AppHost.addFromPrintPreview(pages);
        AppHost.relayout(pages);
    }

    /** The add button at the end of the pages list: the page chooser opens. */
    private static void openChooser(PhotoBookPagesActivity pages) {
        RecyclerView rows = pages.findViewById(R.id.bookPagesRecycler);
        AppHost.relayout(pages);
        // The add button is the image in the last row of the pages list.
        AppHost.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.imgView));
    }

    private static void addPage(PhotoBookPagesActivity pages, int chooserIndex) {
        openChooser(pages);
        choosePage(pages, chooserIndex);
    }

    /** Taps a page card and picks one of its options. */
    private static void pageOption(PhotoBookPagesActivity pages, int row, int card, String option) {
        // Each row of the pages list has a left and a right card, and the card id picks which
        // page's options open.
        RecyclerView rows = pages.findViewById(R.id.bookPagesRecycler);
        AppHost.tap(rows.getChildAt(row).findViewById(card));
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            // Options are matched by their shown text, and each match is clicked.
            if (option.equals(d.getListView().getAdapter().getItem(i).toString())) AppHost.clickDialogItem(i);
        }
        AppHost.relayout(pages);
    }

    @Test
    public void bookPagesAreChosenPreviewedMovedRemovedAndUploaded() throws Exception {
        PrintService.signUp();
        // Two 12x12 small prints give the chooser two pages, picked below at indexes 0 and 1.
        AppHost.makeSmallPrint("12x12", Color.RED);
        AppHost.makeSmallPrint("12x12", Color.BLUE);
        PhotoBookPagesActivity pages = openPages("8x8h");
        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        // a long press on a chooser page previews it, and "Edit Page" opens it in the editor
        openChooser(pages);
        AppHost.relayout(pages);
        ((RecyclerView) pages.findViewById(R.id.bookPageChooserRecycler)).getChildAt(0).performLongClick();
        AppHost.idle();
        // The positive button is Edit Page: it starts the page editor for a result while the
        // chooser stays open for choosePage.
        AppHost.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent edit = shadowOf(pages).getNextStartedActivityForResult().intent;
        assertEquals(com.renvilix.projectlife.ui.PageActivity.class.getName(), edit.getComponent().getClassName());
        choosePage(pages, 0);
        addPage(pages, 1);
        // Waits for both uploads so pageIds holds two ids before they are read.
        AppHost.waitFor(() -> order.getNumUploadedPages() == 2);
        String first = order.pageIds.get(0), second = order.pageIds.get(1);

        // Row 1's left card holds the second page, and moving it back swaps the two: [first,
        // second] becomes [second, first].
        pageOption(pages, 1, R.id.cardLeft, "Move Page Back");
        assertEquals(java.util.Arrays.asList(second, first), order.pageIds);
        // After the swap, row 0's right card holds second; removing it and confirming leaves
        // [first].
        pageOption(pages, 0, R.id.cardRight, "Remove Page");
        AppHost.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(java.util.Arrays.asList(first), order.pageIds);
    }

    @Test
    public void theFrontPageOfALayflatBookIsReplaced() throws Exception {
        PrintService.signUp();
        AppHost.makeSmallPrint("12x12", Color.RED);
        // 8x8f is a layflat size, whose first page is offered as a front page to replace.
        PhotoBookPagesActivity pages = openPages("8x8f");
        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        addPage(pages, 0);
        String front = order.pageIds.get(0);
        // Replace Front Page reopens the chooser, so choosePage follows directly.
        pageOption(pages, 0, R.id.cardRight, "Replace Front Page");
        choosePage(pages, 0);
        // Replacing keeps one page but gives it a new id, which must then upload as well.
        assertEquals(1, order.pageIds.size());
        assertTrue(!front.equals(order.pageIds.get(0)));
        AppHost.waitFor(() -> order.getNumUploadedPages() == 1);
    }

    /** From the book's Cover row: the cover designer of a new hard-cover book, on its front. */
    private static PhotoBookCoverActivity openCover() {
        PhotoBookOrder order = PhotoBookOrder.addNewOrder();
        order.bookSize = "8x8h";
        order.saveOrder();
        PhotoBookOrdersActivity books = openBooks();
        // View type 5 is the Cover row; the designer is started from the intent the orders screen
        // sent for a result.
        clickCellOfType(books.findViewById(R.id.bookOrdersRecycler), 5, 0);
        PhotoBookCoverActivity cover = AppHost.start(PhotoBookCoverActivity.class, shadowOf(books).getNextStartedActivityForResult().intent);
        AppHost.relayout(cover);
        // Tapping segFront and laying out again leaves the designer on the front view for the
        // caller.
        AppHost.tap(cover.findViewById(R.id.segFront));
        AppHost.relayout(cover);
        return cover;
    }

    /** Done, then sure: the cover is saved and the designer closes. */
    private static void saveCover(PhotoBookCoverActivity cover) {
        // Done opens a confirm dialog, and the positive button saves; the wait ends once the
        // designer is finishing.
        AppHost.tap(cover.findViewById(R.id.doneBtn));
        AppHost.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(cover::isFinishing);
    }

    private static void drag(android.view.View v, float dx) {
        // Synthesizes a one-finger drag through the view's own touch handling, all events sharing
        // one down time: down at the centre, a move dx pixels right at 50 ms, and up at 100 ms.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void aPhotoCoverIsFramedGivenTextSavedAndUploaded() throws Exception {
        PrintService.signUp();
        PhotoBookCoverActivity cover = openCover();
        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        AppHost.tap(cover.findViewById(R.id.editPhotoBtn));
        Intent picker = shadowOf(cover).getNextStartedActivityForResult().intent;
        // The picker's result is fed back as a green image that AppHost writes to the cache
        // directory.
        shadowOf(cover).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(AppHost.photo(cover.getCacheDir(), Color.GREEN)));
        AppHost.relayout(cover);

        // the wide photo fills the square front and pans sideways
        TouchImageView photo = null;
        android.view.ViewGroup coverView = cover.findViewById(R.id.coverView);
        for (int i = 0; i < coverView.getChildCount(); i++) {
            // Keeps the last TouchImageView child that has a drawable, which is the one showing
            // the picked photo.
            if (coverView.getChildAt(i) instanceof TouchImageView && ((TouchImageView) coverView.getChildAt(i)).getDrawable() != null) photo = (TouchImageView) coverView.getChildAt(i);
        }
        float[] before = new float[9], after = new float[9];
        photo.getImageMatrix().getValues(before);
        drag(photo, 40);
        photo.getImageMatrix().getValues(after);
        // A 40-pixel drag to the right must raise the matrix's x translation.
        assertTrue(after[android.graphics.Matrix.MTRANS_X] > before[android.graphics.Matrix.MTRANS_X]);

        AppHost.tap(cover.findViewById(R.id.editTextBtn));
        AppHost.relayout(cover);
        android.view.View panel = cover.findViewById(R.id.customPhotoTextEntryPanel);
        android.widget.EditText editor = panel.findViewById(R.id.textEntryEdit);
        assertTrue(editor.hasFocus());
        editor.setText("Our Summer");
        com.renvilix.projectlife.ui.CardTextView text = ((PhotoBookCoverActivity.PhotoBookCoverView) coverView).getCoverPhotoTextEdit();
        // Typing in the panel updates the text shown on the cover at once.
        assertEquals("Our Summer", text.getText());
        // the panel rides above the soft keyboard, which this host lacks, so its buttons are pressed directly
        panel.findViewById(R.id.textEntryMoreOptions).performClick();
        AppHost.idle();
        assertEquals(android.view.View.VISIBLE, panel.findViewById(R.id.textOptsView).getVisibility());
        panel.findViewById(R.id.textEntryCloseBtn).performClick();
        AppHost.idle();
        // the spine view turns and enlarges the cover; its controls stay on top of it
        AppHost.tap(cover.findViewById(R.id.segSpine));
        AppHost.relayout(cover);
        // The same editor field is reused for the spine text, replacing "Our Summer".
        AppHost.tap(cover.findViewById(R.id.editTextBtn));
        editor.setText("Summer Trip");
        saveCover(cover);
        // Saving with a picked photo sets the cover type to custom-photo.
        assertEquals("custom-photo", order.coverType);
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(PhotoBookOrder.getImagePath(order.coverPhotoId, order.orderId));
        // A point three quarters across and a fifth down must read as the green photo: green above
        // 200 and red below 60.
        int front = saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 5);
        assertTrue(Color.green(front) > 200 && Color.red(front) < 60);
        // no dashed edit box is printed: the text box's left edge stays the photo's green
        float scale = Math.max(saved.getWidth() / (float) coverView.getWidth(), saved.getHeight() / (float) coverView.getHeight());
        for (float y = text.getY() + text.getHeight() / 3f; y < text.getY() + text.getHeight() * 2 / 3f; y++) {
            // Walks the middle third of the text box's left edge, one pixel inside. Every pixel
            // must keep red under 200, as the green photo does, so no light edge is drawn there.
            assertTrue(Color.red(saved.getPixel((int) ((text.getX() + 1) * scale), (int) (y * scale))) < 200);
        }
        // the spine's white text is printed on the photo's green
        java.util.HashMap<String, Double> specs = order.getCoverPhotoSpecs();
        // The spine starts after the left margin and the front width. With a margin of 10 and a
        // front width of 100, the scan covers columns 110 up to 110 plus the spine width.
        double spineX = specs.get("cover-leftmargin") + specs.get("cover-frontwidth");
        int white = 0;
        for (int x = (int) spineX; x < spineX + specs.get("cover-spinewidth"); x++) {
            // Green has little blue, so only the white spine text pushes a pixel's blue above 200;
            // each such pixel is counted.
            for (int y = 0; y < saved.getHeight(); y++) if (Color.blue(saved.getPixel(x, y)) > 200) white++;
        }
        assertTrue(white > 0);
        AppHost.waitFor(order::getIsBookCoverUploaded);
    }

    @Test
    public void aFauxLeatherCoverTakesTwoLinesOfFoilTextAndIsSaved() {
        PhotoBookCoverActivity cover = openCover();
        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        android.widget.Spinner types = cover.findViewById(R.id.coverTypeSpinner);
        for (int i = 0; i < types.getCount(); i++) {
            // Selects the spinner entry whose display name maps to fauxleather-black; if several
            // map there, the last one is selected.
            if ("fauxleather-black".equals(PhotoBookOrder.getPhotoCoverTypeNameForDisplayName((String) types.getItemAtPosition(i)))) types.setSelection(i);
        }
        AppHost.relayout(cover);
        // For this cover type, the edit text button opens the foil-stamp panel instead of the
        // photo text panel.
        AppHost.tap(cover.findViewById(R.id.editTextBtn));
        AppHost.relayout(cover);
        android.view.ViewGroup panel = cover.findViewById(R.id.foilStampedTextEntryPanel);
        android.widget.EditText editor = panel.findViewById(R.id.textEntryEdit);
        // the cover shows at most three lines, however many are typed
        editor.setText("1\n2\n3\n4\n5");
        assertEquals("1\n2\n3", ((com.renvilix.projectlife.printui.FoilStampedTextEntryPanel) panel).getTextView().getText());
        editor.setText("Line one\nLine two");
        // The editor upper-cases what is typed into it.
        assertEquals("LINE ONE\nLINE TWO", editor.getText().toString());
        // the foil colours slide in under the text; gold is the third swatch
        AppHost.tap(panel.findViewById(R.id.textEntryColorsBtn));
        // The swatches are the children of the panel's last child, and index 2 is gold.
        AppHost.tap(((android.view.ViewGroup) panel.getChildAt(panel.getChildCount() - 1)).getChildAt(2));
        AppHost.tap(panel.findViewById(R.id.textEntryCloseBtn));
        saveCover(cover);
        assertEquals("fauxleather-black", order.coverType);
        // Each line is stored separately, in upper case.
        assertEquals(java.util.Arrays.asList("LINE ONE", "LINE TWO"), order.foilStampTextLines);
        assertEquals("gold", order.foilStampTextColor);
        assertTrue(order.hasCover());
    }

    @Test
    public void aFinishedBookIsReviewedAgreedShippedPaidAndListed() throws Exception {
        PrintService.signUp();
        PhotoBookOrder order = PhotoBookOrder.addNewOrder();
        order.bookSize = "8x8h";
        order.setCoverType("fauxleather-black");
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        // Twenty pages are added straight to the order, each call passing the same blank 300x300
        // bitmap twice; the test then waits for all twenty uploads.
        for (int i = 0; i < 20; i++) order.addPage(page, page);
        AppHost.waitFor(() -> order.getNumUploadedPages() == 20);

        PhotoBookOrdersActivity books = openBooks();
        RecyclerView rv = books.findViewById(R.id.bookOrdersRecycler);
        // View type 6 is the checkout cell.
        cellOfType(rv, 6, 0).findViewById(R.id.checkoutBtn).performClick();
        ReviewPrintPagesActivity review = AppHost.start(ReviewPrintPagesActivity.class, shadowOf(books).getNextStartedActivity());
        androidx.viewpager.widget.ViewPager pager = review.findViewById(R.id.pager);
        // Item 20 follows the twenty pages and holds the checkbox; checkout stays disabled until
        // it is ticked.
        pager.setCurrentItem(20, false);
        AppHost.relayout(review);
        assertFalse(review.findViewById(R.id.checkoutBtn).isEnabled());
        ((android.widget.CheckBox) pager.findViewById(R.id.checkBox)).setChecked(true);
        review.findViewById(R.id.checkoutBtn).performClick();

        ShippingAddrActivity ship = AppHost.start(ShippingAddrActivity.class, shadowOf(review).getNextStartedActivity());
        AppHost.shipTo(ship, "Ann Smith", R.id.radioFlatRate);
        AppHost.tap(ship.findViewById(R.id.nextBtn));
        // The quote arrives after the tap, so the test waits until the shipping screen has started
        // its next activity before reading the price.
        AppHost.waitFor(() -> shadowOf(ship).peekNextStartedActivity() != null);
        // the service's quote: an 8x8 hard faux-leather book of 20 pages, and shipping
        assertEquals(5499 + 999, order.getFinalPrice());

        PrintPayActivity pay = AppHost.start(PrintPayActivity.class, shadowOf(ship).getNextStartedActivity());
        AppHost.payWithTestCard(pay);
        // Paying finishes both the pay screen and the review screen.
        AppHost.waitFor(() -> pay.isFinishing() && review.isFinishing());
        // The paid book leaves the open book orders, and one past order of type photobook is
        // recorded.
        assertTrue(PhotoBookOrder.getAllBookOrders().isEmpty());
        AppHost.waitFor(() -> PrintOrderMgr.getInstance().getPastOrders().size() == 1);
        assertEquals("photobook", PrintOrderMgr.getInstance().getPastOrders().get(0).orderType);
    }
}
