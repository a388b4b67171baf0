package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.vending.billing.StoreStandIn;
import com.renvilix.projectlife.model.CardKit;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.ui.PurchaseCardKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreTest {

    /** The app's singletons belong to one app start; the next test starts the app anew. */
    @org.junit.After
    public void freshStart() throws Exception {
        // Clearing the static field makes the next getInstance build a new PageBuilder; without
        // it, owned kits and downloads from one test would carry into the next.
        java.lang.reflect.Field f = PageBuilder.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Writes one zip entry holding a w by h PNG of a single opaque colour; the content only has to
     * decode as an image.
     */
    private static void png(ZipOutputStream zip, String name, int w, int h) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF808070);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, zip);
        zip.closeEntry();
    }

    private static PurchaseCardKitActivity buy(String kit) {
        PurchaseCardKitActivity a = AppHost.start(PurchaseCardKitActivity.class,
                new Intent(PLApp.getAppContext(), PurchaseCardKitActivity.class).putExtra("kitname", kit));
        AppHost.tap(a.findViewById(R.id.buyBtn));
        return a;
    }

    /** The store stand-in, counting what the app asks of it. */
    private static class AskedStore extends StoreStandIn {
        int restores, buys;

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            restores++;
            return super.getPurchases(apiVersion, packageName, type, continuationToken);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buys++;
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    }

    @Test
    public void storeConnectsAndAPaidKitStaysUnpaid() {
        AskedStore store = new AskedStore();
        AppHost.startHome(store);
        assertTrue("the owned products are restored from the store at start", store.restores > 0);
        assertTrue("free layout packs count as owned once the store connects",
                PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).getBoolean("free-print", false));
        buy("sunshine");
        // Exactly one buy request reached the store, and its answer of billing unavailable leaves
        // the kit unowned.
        assertEquals("the buy reached the store", 1, store.buys);
        assertFalse(PageBuilder.getInstance().getOwnedCardKitNames().contains("sunshine"));
    }

    @Test
    public void aLayoutPackAndFreeFormTextStayUnpaid() {
        AppHost.startHome();
        com.renvilix.projectlife.ui.PurchaseLayoutPackActivity pack = AppHost.start(com.renvilix.projectlife.ui.PurchaseLayoutPackActivity.class,
                new Intent(PLApp.getAppContext(), com.renvilix.projectlife.ui.PurchaseLayoutPackActivity.class).putExtra("layoutsku", "x1"));
        pack.findViewById(R.id.buyBtn).performClick();
        AppHost.idle();
        assertFalse(PageBuilder.getInstance().getLayoutPurchased("x1"));

        com.renvilix.projectlife.ui.PurchaseFreeFormTextActivity fft = AppHost.start(com.renvilix.projectlife.ui.PurchaseFreeFormTextActivity.class,
                new Intent(PLApp.getAppContext(), com.renvilix.projectlife.ui.PurchaseFreeFormTextActivity.class));
        fft.findViewById(R.id.buy_btn).performClick();
        AppHost.idle();
        assertFalse(PageBuilder.getInstance().getFreeFormTextIsPurchased());
    }

    @Test
    public void aFreeKitIsTakenDownloadedAndItsCardsOffered() throws Exception {
        AppHost.startHome();
        assertFalse(PageBuilder.getInstance().isCardKitDownloaded("neutral"));
        buy("neutral");
        assertTrue(PageBuilder.getInstance().getOwnedCardKitNames().contains("neutral"));

        DownloadManager dm = (DownloadManager) PLApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager sdm = shadowOf(dm);
        // Robolectric's download shadow numbers requests 0, 1, 2 and so on, so count minus one is
        // the newest request, the kit's zip.
        long id = sdm.getRequestCount() - 1;
        DownloadManager.Request request = sdm.getRequest(id);
        assertNotNull(request);
        File zipFile = new File(shadowOf(request).getDestination().getPath());
        // Nothing is really downloaded, so the destination's folder may not exist and is made
        // before the zip is written.
        zipFile.getParentFile().mkdirs();
        CardKit kit = PageBuilder.getInstance().getCardKitWithName("neutral");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (PageCard c : kit.cards) {
                png(zip, "neutral/cards/" + c.name + ".png", 60, 80);
                png(zip, "neutral/thumbs/" + c.name + "_th@2x.png", 30, 40);
            }
        }
        // Marking the request successful and then broadcasting ACTION_DOWNLOAD_COMPLETE with its
        // id imitates the system finishing the download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PLApp.getAppContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The kit counts as downloaded only once the app has handled the broadcast; a thumb for
        // orientation 1 then shows the images were read.
        AppHost.waitFor(() -> PageBuilder.getInstance().isCardKitDownloaded("neutral"));
        assertNotNull(PageBuilder.getInstance().getCardKitWithName("neutral").cards.get(0).getThumbForOrientation(1));
    }

    private static int pageArtViews(android.view.ViewGroup page) {
        int n = 0;
        // Comparing exact classes leaves out ImageView subclasses, so only plain ImageViews that
        // are direct children of the page count.
        for (int i = 0; i < page.getChildCount(); i++) if (page.getChildAt(i).getClass() == android.widget.ImageView.class) n++;
        return n;
    }

    @Test
    public void aPreGrantedKitOwnedAtTheFirstStartIsDownloaded() {
        // its folder is on the device before the app's first start, so the kit counts as owned
        new File(android.os.Environment.getExternalStoragePublicDirectory(null), "Android/data/com.renvilix.projectlife/.cardkits/herethere").mkdirs();
        // The folder exists before bindStore, where the app is first created under the package's
        // lazy application loading.
        AppHost.bindStore();
        ShadowDownloadManager sdm = shadowOf((DownloadManager) PLApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE));
        java.util.List<String> requested = new java.util.ArrayList<>();
        // Collects the file name ending each request's URI; the list must be just herethere.zip,
        // so no other kit download was started.
        for (long id = 0; id < sdm.getRequestCount(); id++) requested.add(shadowOf(sdm.getRequest(id)).getUri().getLastPathSegment());
        assertEquals(java.util.List.of("herethere.zip"), requested);
    }

    @Test
    public void pageArtIsReadFromTheExpansionFile() throws Exception {
        AppHost.bindStore();
        Context ctx = PLApp.getAppContext();
        File obb = new File(ctx.getObbDir(), "main.144." + ctx.getPackageName() + ".obb");
        obb.getAbsoluteFile().getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            png(zip, "pageimages/pageimg1.png", 300, 300);
            png(zip, "pageimages/pageimg1_th.png", 60, 60);
        }
        PageBuilder.getInstance().loadExpandsionPack();
        assertNotNull(PageBuilder.getInstance().getBitmapForPageImage("pageimg1"));
        assertNotNull(PageBuilder.getInstance().getThumbBitmapForPageImage("pageimg1"));

        // a layout with page art shows it; switching to one without takes it away
        com.renvilix.projectlife.ui.PageActivity a = AppHost.start(com.renvilix.projectlife.ui.PageActivity.class, AppHost.createMenu(AppHost.startHome(), R.id.collagePageTextView));
        android.view.ViewGroup page = a.findViewById(R.id.pageView);
        a.layoutSelected(PageBuilder.getInstance().getLayoutWithName("Design C"));
        AppHost.relayout(a);
        // Design C places one page-art image and Design A none, so the count goes from 1 to 0 when
        // the layout switches.
        assertEquals(1, pageArtViews(page));
        a.layoutSelected(PageBuilder.getInstance().getLayoutWithName("Design A"));
        AppHost.relayout(a);
        assertEquals(0, pageArtViews(page));

        // Removing the file keeps later tests from finding an expansion file in the obb folder.
        obb.delete();
    }
}
