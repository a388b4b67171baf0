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

    /** Clicks the row of a recycler that shows the text. */
    private static void clickRow(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.texts(rows));
    }

    private static void addPageAtItsSize(BuildOrderActivity b, int index) {
        RecyclerView pages = b.findViewById(R.id.pageRecycler);
        AppHost.relayout(b);
        pages.getChildAt(index).performClick();
        AppHost.idle();
        AppHost.addFromPrintPreview(b);
    }

    @Test
    public void printsAreUploadedCopiedShippedPaidAndListed() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit().putString("default-collage-design", "4x6 A").commit();
        AppHost.makePage(R.id.smallPrintTextView, Color.RED);
        AppHost.makePage(R.id.smallPrintTextView, Color.BLUE);

        PrintOptionsActivity opts = AppHost.start(PrintOptionsActivity.class, new Intent(PLApp.getAppContext(), PrintOptionsActivity.class));
        clickRow(opts.findViewById(R.id.printOptsRecycler), "Order Prints");
        Intent buildIntent = shadowOf(opts).getNextStartedActivityForResult().intent;
        BuildOrderActivity b = AppHost.start(BuildOrderActivity.class, buildIntent);
        addPageAtItsSize(b, 0);
        addPageAtItsSize(b, 1);
        AppHost.waitFor(() -> mgr().getAllPhotoMeta().size() == 2 && mgr().hasAllPhotosUploaded());
        assertEquals("4x6", mgr().getAllPhotoMeta().get(0).getSize());

        b.findViewById(R.id.nextBtn).performClick();
        PrintCopiesActivity copies = AppHost.start(PrintCopiesActivity.class, shadowOf(b).getNextStartedActivity());
        mgr().updateNumCopies(mgr().getAllPhotoMeta().get(0).getPhotoId(), 3);
        AppHost.relayout(copies);
        // 4 prints at $1.49 and $5.99 shipping
        assertTrue(((TextView) copies.findViewById(R.id.totalsBar)).getText().toString().contains("$11.95"));

        copies.findViewById(R.id.nextBtn).performClick();
        ShippingAddrActivity ship = AppHost.start(ShippingAddrActivity.class, shadowOf(copies).getNextStartedActivity());
        ((EditText) ship.findViewById(R.id.addr1)).setText("1 Main St");
        ((EditText) ship.findViewById(R.id.city)).setText("Springfield");
        ((EditText) ship.findViewById(R.id.zip)).setText("12345");
        ((Spinner) ship.findViewById(R.id.stateUS)).setSelection(4);
        AppHost.idle();
        assertFalse("the name is required", ship.findViewById(R.id.nextBtn).isEnabled());
        ((EditText) ship.findViewById(R.id.fullName)).setText("Ann Smith");
        AppHost.idle();
        ship.findViewById(R.id.nextBtn).performClick();
        AppHost.waitFor(() -> shadowOf(ship).peekNextStartedActivity() != null);
        assertEquals(1195, mgr().getFinalPrice());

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
        assertTrue(mgr().hasOrder());
        ((EditText) pay.findViewById(R.id.cardNumberBox)).setText("5555 5555 5555 4444");
        ((EditText) pay.findViewById(R.id.expDateBox)).setText("12/40");
        ((EditText) pay.findViewById(R.id.cscBox)).setText("123");
        pay.findViewById(R.id.submitBtn).performClick();
        AppHost.waitFor(pay::isFinishing);
        assertFalse(mgr().hasOrder());
        AppHost.waitFor(() -> mgr().getPastOrders().size() == 1);

        PrintOrderMgr.PastOrder order = mgr().getPastOrders().get(0);
        assertEquals("Ann Smith", order.metaData.shippingAddress.name);
        assertTrue(new File(PrintOrderMgr.getPastOrderDir(order.orderNum), order.metaData.photos.get(0).photoName).exists());
        PastOrderDetailsActivity details = AppHost.start(PastOrderDetailsActivity.class,
                new Intent(PLApp.getAppContext(), PastOrderDetailsActivity.class).putExtra("orderid", order.orderNum));
        assertTrue(AppHost.texts(details.findViewById(R.id.recycler)).contains("1 Main St"));
    }
}
