package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.printui.PhotoBookOrdersActivity;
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

    private static void clickCellOfType(RecyclerView rv, int type, int nth) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType() == type && nth-- == 0) {
                rv.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no cell of type " + type);
    }

    @Test
    public void aBookIsAddedWithItsPriceShownAndKeepsSizeAndCopies() throws Exception {
        AppHost.waitFor(() -> PrintOrderMgr.getInstance().getPriceForItemAsInt("book8fbaseleather") > 0);
        PrintOptionsActivity opts = AppHost.start(PrintOptionsActivity.class, new Intent(PLApp.getAppContext(), PrintOptionsActivity.class));
        RecyclerView rows = opts.findViewById(R.id.printOptsRecycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains("Create a Photo Book")) rows.getChildAt(i).performClick();
        }
        AppHost.idle();
        PhotoBookOrdersActivity books = AppHost.start(PhotoBookOrdersActivity.class, shadowOf(opts).getNextStartedActivityForResult().intent);
        RecyclerView rv = books.findViewById(R.id.bookOrdersRecycler);
        clickCellOfType(rv, 4, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("$69.99", ((TextView) picker.findViewById(R.id.textViewLayflat8x8Price)).getText().toString());
        picker.findViewById(R.id.buttonLayflat8x8).performClick();
        AppHost.relayout(books);

        PhotoBookOrder order = PhotoBookOrder.getAllBookOrders().get(0);
        File json = new File(PhotoBookOrder.getBookOrdersDir(), order.orderId + "/photobook.json");
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"booksize\":\"8x8f\""));

        // the second action row of a book is its copies
        clickCellOfType(rv, 3, 1);
        AppHost.clickDialogItem(2);
        assertTrue(new String(Files.readAllBytes(json.toPath())).contains("\"bookcopies\":3"));
    }

    @Test
    public void aFauxLeatherCoverTakesTwoLinesOfFoilText() {
        PhotoBookOrder order = PhotoBookOrder.addNewOrder();
        order.bookSize = "8x8h";
        order.setCoverType("fauxleather-black");
        order.saveOrder();
        com.renvilix.projectlife.printui.PhotoBookCoverActivity cover = AppHost.start(com.renvilix.projectlife.printui.PhotoBookCoverActivity.class,
                new Intent(PLApp.getAppContext(), com.renvilix.projectlife.printui.PhotoBookCoverActivity.class).putExtra("photo-book-order-id", order.orderId));
        cover.findViewById(R.id.editTextBtn).performClick();
        AppHost.relayout(cover);
        android.widget.EditText editor = cover.findViewById(R.id.foilStampedTextEntryPanel).findViewById(R.id.textEntryEdit);
        editor.setText("Line one\nLine two");
        assertEquals("LINE ONE\nLINE TWO", editor.getText().toString());
    }
}
