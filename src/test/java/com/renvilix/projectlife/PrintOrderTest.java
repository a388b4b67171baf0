/*
 * Robolectric test that orders prints end to end. It chooses pages and sizes on the build screen,
 * sets copies, ships, pays and reads back the past order. Every test first runs PrintService.use
 * and PrintService.signUp. AppHost starts each screen from the intent the previous screen sent.
 * Prices are checked both as text on screen and as PrintOrderMgr's final price, read through the
 * mgr helper.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.printui.BuildOrderActivity;
import com.renvilix.projectlife.printui.PastOrderDetailsActivity;
import com.renvilix.projectlife.printui.PrintCopiesActivity;
import com.renvilix.projectlife.printui.PrintOptionsActivity;
import com.renvilix.projectlife.printui.PrintPayActivity;
import com.renvilix.projectlife.printui.ShippingAddrActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrintOrderTest {

    private static PrintOrderMgr mgr() {
        return PrintOrderMgr.getInstance();
    }

    @Before
    public void loggedIn() throws Exception {
        PrintService.use();
        PrintService.signUp();
    }

    /** Taps the page's row and adds it from its print preview with the given button. */
    private static com.renvilix.projectlife.printui.PrintPreview addPage(BuildOrderActivity b, int index, int addButton) {
        // Taps the page at a row index and adds it with one of the preview's add buttons,
        // returning the preview so the caller can see which buttons it offered.
        RecyclerView pages = b.findViewById(R.id.pageRecycler);
        AppHost.relayout(b);
        AppHost.tap(pages.getChildAt(index));
        return AppHost.addFromPrintPreview(b, addButton);
    }

    @Test
    public void printsAreUploadedCopiedShippedPaidAndListed() throws Exception {
        AppHost.makeSmallPrint("4x6 A", Color.RED);
        AppHost.makeSmallPrint("12x12", Color.BLUE);

        PrintOptionsActivity opts = AppHost.start(PrintOptionsActivity.class, new Intent(PLApp.getAppContext(), PrintOptionsActivity.class));
        AppHost.tapRow(opts.findViewById(R.id.printOptsRecycler), "Order Prints");
        Intent buildIntent = shadowOf(opts).getNextStartedActivityForResult().intent;
        BuildOrderActivity b = AppHost.start(BuildOrderActivity.class, buildIntent);
        // a small print is offered at 4x6 only; a 12x12 page at 12x12, 10x10 and 8x8
        int square = -1;
        // The row whose preview shows a secondary button is taken as the 12x12 page, and the other
        // row must offer only 4x6, whatever order the rows come in.
        for (int row = 0; row < 2; row++) {
            com.renvilix.projectlife.printui.PrintPreview preview = addPage(b, row, R.id.primaryAddPrintBtn);
            if (preview.findViewById(R.id.secondaryAddPrintBtn).isShown()) square = row;
            else assertEquals("Add 4x6 to Order", ((TextView) preview.findViewById(R.id.primaryAddPrintBtn)).getText().toString());
        }
        // The square page is added twice more, through the secondary and tertiary buttons, giving
        // four photos in all.
        addPage(b, square, R.id.secondaryAddPrintBtn);
        addPage(b, square, R.id.terciaryAddPrintBtn);
        AppHost.waitFor(() -> mgr().getAllPhotoMeta().size() == 4 && mgr().hasAllPhotosUploaded());
        java.util.Set<String> sizes = new java.util.TreeSet<>();
        String small = null;
        for (PrintOrderMgr.PrintOrder.PrintPhotoMeta m : mgr().getAllPhotoMeta()) {
            sizes.add(m.getSize());
            // The 4x6 photo's id is kept so its copies can be set below.
            if (m.getSize().equals("4x6")) small = m.getPhotoId();
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("12x12", "10x10", "8x8", "4x6")), sizes);

        AppHost.tap(b.findViewById(R.id.nextBtn));
        PrintCopiesActivity copies = AppHost.start(PrintCopiesActivity.class, shadowOf(b).getNextStartedActivity());
        // Copies are set through PrintOrderMgr, not the screen; the relayout refreshes the totals
        // bar.
        mgr().updateNumCopies(small, 3);
        AppHost.relayout(copies);
        // 3 prints at $1.49, one each at $14.99, $11.99 and $8.99, and $5.99 shipping
        assertTrue(((TextView) copies.findViewById(R.id.totalsBar)).getText().toString().contains("$46.43"));
        assertTrue(AppHost.texts(copies.findViewById(R.id.pageCopiesRecycler)).contains("$1.49 per copy"));

        AppHost.tap(copies.findViewById(R.id.nextBtn));
        ShippingAddrActivity ship = AppHost.start(ShippingAddrActivity.class, shadowOf(copies).getNextStartedActivity());
        AppHost.shipTo(ship, "", R.id.radioTwoDay);
        AppHost.idle();
        // With an empty name the next button stays disabled.
        assertFalse("the name is required", ship.findViewById(R.id.nextBtn).isEnabled());
        ((EditText) ship.findViewById(R.id.fullName)).setText("Ann Smith");
        AppHost.idle();
        AppHost.tap(ship.findViewById(R.id.nextBtn));
        AppHost.waitFor(() -> shadowOf(ship).peekNextStartedActivity() != null);
        // two-day shipping is quoted: $10.00 on top of the flat rate
        assertEquals(4044 + 599 + 1000, mgr().getFinalPrice());

        PrintPayActivity pay = AppHost.start(PrintPayActivity.class, shadowOf(ship).getNextStartedActivity());
        ((EditText) pay.findViewById(R.id.expDateBox)).setText("12/40");
        ((EditText) pay.findViewById(R.id.cscBox)).setText("123");
        // a number that fails the card check shows its message
        ((EditText) pay.findViewById(R.id.cardNumberBox)).setText("4242 4242 4242 4241");
        pay.findViewById(R.id.submitBtn).performClick();
        AppHost.idle();
        assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("invalid card number"));
        // a real card is answered unpaid by the payment stand-in
        ((EditText) pay.findViewById(R.id.cardNumberBox)).setText("4242 4242 4242 4242");
        pay.findViewById(R.id.submitBtn).performClick();
        AppHost.idle();
        assertEquals("Credit Card Error", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A declined card keeps the current order.
        assertTrue(mgr().hasOrder());
        AppHost.payWithTestCard(pay);
        AppHost.waitFor(pay::isFinishing);
        // Paying clears the current order, and a past order is then recorded.
        assertFalse(mgr().hasOrder());
        AppHost.waitFor(() -> mgr().getPastOrders().size() == 1);

        PrintOrderMgr.PastOrder order = mgr().getPastOrders().get(0);
        assertEquals("Ann Smith", order.metaData.shippingAddress.name);
        // The past order keeps its first photo's file in its own directory under the order number.
        assertTrue(new File(PrintOrderMgr.getPastOrderDir(order.orderNum), order.metaData.photos.get(0).photoName).exists());
        PastOrderDetailsActivity details = AppHost.start(PastOrderDetailsActivity.class,
                new Intent(PLApp.getAppContext(), PastOrderDetailsActivity.class).putExtra("orderid", order.orderNum));
        // The details screen for that order number lists the shipping street.
        assertTrue(AppHost.texts(details.findViewById(R.id.recycler)).contains("1 Main St"));
    }
}
