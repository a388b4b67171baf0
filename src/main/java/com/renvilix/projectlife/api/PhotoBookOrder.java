/*
 * Keeps a photo book order on device storage and runs it through to a paid submission. Each order
 * lives in its own folder of page JPEGs, thumbnails and a Gson-serialized photobook.json, and
 * loaded instances are cached by weak reference so a lookup by id returns the same object while it
 * is still referenced. A new order starts under a local "pending" id. When the server issues a
 * real id, the folder is renamed and page uploads begin. Upload progress sits in a static map
 * keyed by page id, and most state changes are announced with LocalBroadcastManager intents.
 * Pricing, page limits, print pixel sizes and cover layouts are all derived from the book-size
 * string through PageBuilder.PrintSize.
 */
package com.renvilix.projectlife.api;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.PageActivity;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

/**
 * Instance fields without the transient modifier make up the saved JSON form. The transient price
 * fields live only in memory and are filled by a server quote.
 */
public class PhotoBookOrder {
    /**
     * Weak references to every order loaded or created in this process. Dead references are not
     * removed; the lookup loop just skips them.
     */
    private static ArrayList<WeakReference<PhotoBookOrder>> sOrders;
    /**
     * Upload progress for each page id, from 0.0 to 1.0, shared by all orders. An entry's presence
     * is what stops a second upload of the same page from starting. A failed upload removes the
     * entry, but a successful one leaves it at 1.0. The map is created by the first constructor
     * call, so the static progress update needs at least one order instance to exist first.
     */
    private static HashMap<String, Double> sUploadProgressMap;
    /**
     * Broadcast action names and the extra keys that carry the page id or progress value with
     * them.
     */
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_NOTIF = "photobookorder-page-upload-progress";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_PHOTOID = "photobookorder-page-upload-photoid";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_PROGRESS = "photobookorder-page-upload-progress";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_COMPLETE_NOTIF = "photobookorder-page-upload-complete";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_COMPLETE_PHOTOID = "photobookorder-page-upload-complete-photoid";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_FAILED_NOTIF = "photobookorder-page-upload-failed";
    public static final String PHOTOBOOKORDER_PAGE_UPLOAD_FAILED_PHOTOID = "photobookorder-page-upload-failed-photoid";
    public static final String PHOTOBOOKORDER_PAGE_ADDED_NOTIF = "photobookorder-page-added";
    public static final String PHOTOBOOKORDER_PAGE_ADDED_PHOTOID = "photobookorder-page-added-photoid";
    public static final String PHOTOBOOKORDER_PAGE_REMOVED_NOTIF = "photobookorder-page-removed";
    public static final String PHOTOBOOKORDER_PAGE_REMOVED_PHOTOID = "photobookorder-page-removed-photoid";
    public static final String PHOTOBOOKORDER_ORDER_CHANGED_NOTIF = "photobookorder-order-changed";
    public static final String PHOTOBOOKORDER_ORDER_CANCELLED_NOTIF = "photobookorder-order-cancelled";
    public static final String PHOTOBOOKORDER_ORDER_CREATED_NOTIF = "photobookorder-order-created";
    public static final String PHOTOBOOKORDER_ORDER_COMPLETE_NOTIF = "photobookorder-order-complete";
    /**
     * Set only from a successful server quote in setOrderMeta. Being transient, it is never
     * written to photobook.json.
     */
    private transient String promoDescription;
    @SerializedName("version")
    public int version;
    @SerializedName("orderid")
    public String orderId;
    @SerializedName("initialorderid")
    public String initialOrderId;
    @SerializedName("name")
    public String orderName;
    @SerializedName("creationdate")
    public String orderCreationDate;
    @SerializedName("booksize")
    public String bookSize;
    @SerializedName("covertype")
    public String coverType;
    @SerializedName("coverphotoid")
    public String coverPhotoId;
    @SerializedName("foilstamptextlines")
    public ArrayList<String> foilStampTextLines;
    @SerializedName("foilstampspinetext")
    public String foilStampSpineText;
    @SerializedName("foilstamptextcolor")
    public String foilStampTextColor;
    @SerializedName("bookcopies")
    public int bookCopies = 1;
    @SerializedName("address")
    public PrintOrderMgr.PrintOrder.PrintOrderShippingAddr shippingAddress;
    @SerializedName("promoCode")
    public String promoCode;
    @SerializedName("shippingMethod")
    public String shippingMethod;
    @SerializedName("pageids")
    public ArrayList<String> pageIds;
    @SerializedName("uploadedpageeds")
    public ArrayList<String> uploadedPageIds;
    /**
     * Keys of the map returned by getCoverPhotoSpecs. The values are pixel measurements.
     */
    public static final String PBCover_width = "cover-width";
    public static final String PBCover_height = "cover-height";
    public static final String PBCover_spineWidth = "cover-spinewidth";
    public static final String PBCover_frontWidth = "cover-frontwidth";
    public static final String PBCover_backWidth = "cover-backwidth";
    public static final String PBCover_leftMargin = "cover-leftmargin";
    public static final String PBCover_topMargin = "cover-topmargin";
    public static final String PBCover_rightMargin = "cover-rightmargin";
    public static final String PBCover_bottomMargin = "cover-bottommargin";
    /**
     * Cover type codes. Any code starting with "fauxleather" is priced with the leather base
     * price.
     */
    public static final String PBCover_CustomPhoto = "custom-photo";
    public static final String PBCover_FauxLeatherBlack = "fauxleather-black";
    public static final String PBCover_FauxLeatherRed = "fauxleather-red";
    public static final String PBCover_FauxLeatherLimeGreen = "fauxleather-limegreen";
    public static final String PBCover_FauxLeatherAqua = "fauxleather-aqua";
    public static final String PBCover_FauxLeatherNavyBlue = "fauxleather-navyblue";
    public static final String PBCover_FauxLeatherBrown = "fauxleather-brown";
    /**
     * Bleed margin in pixels. It is used to crop previews and to size page content.
     */
    public static final int BookPrintMarginPixels = 75;

    /**
     * Starts true, so the first call to getBookOrdersDir checks whether the old folder name needs
     * renaming. It stays true only while that rename keeps failing.
     */
    static boolean usingOldBookOrdersDir = true;

    /**
     * Quote values in cents. They are reset by setOrderMeta and filled from its server response.
     * finalPrice of -1 means no valid quote, and submitOrder refuses to run in that state.
     */
    private transient int subTotal = 0;
    private transient int tax = 0;
    private transient int shipping = 0;
    private transient int finalPrice = -1;
    private transient int subTotalWithPromo = 0;
    private transient boolean promoApplied = false;


    /**
     * Stops requestOrderId from starting a second server request while one is still outstanding.
     * It is cleared on both success and failure.
     */
    private transient boolean waitingForOrderId = false;

    /**
     * Version stamped on new orders.
     */
    public static final int currentVersion = 4;

    // pending orders have this string in the ID until they are validated with the server
    private static String pendingOrderId = "pending";

    /**
     * Returns the folder that holds every order, creating it when absent. If the folder is not
     * writable, the relative name "photobooks" comes back instead of an absolute path.
     */
    public static String getBookOrdersDir() {
        File d = new File(PLApp.getAppContext().getExternalFilesDir(null) + File.separator + ".photobooks");
        // Migration from the older folder name. The old folder is renamed only when it exists and
        // the new one does not. If the rename fails, the flag stays true, so the rename is tried
        // again on the next call.
        if(usingOldBookOrdersDir) {
            File oldDir = new File(PLApp.getAppContext().getExternalFilesDir(null) + File.separator + "photobooks");
            if(oldDir.exists() && !d.exists()) {
                // rename old dir
                if(oldDir.renameTo(d)) {
                    usingOldBookOrdersDir = false;
                }
                else {
                    usingOldBookOrdersDir = true;
                }
            }
            else {
                usingOldBookOrdersDir = false;
            }
        }
        // The .nomedia marker file is the Android convention for keeping the media scanner from
        // indexing these images.
        if(!d.exists()) {
            d.mkdirs();
            File f = new File(d.getAbsolutePath() + File.separator + ".nomedia");
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(d.canWrite()) {
            return d.getAbsolutePath();
        }
        else {
            return "photobooks";
        }
    }

    /**
     * Returns <orders dir>/<order id>/pages and creates it on demand. Every page image, page
     * thumbnail and cover thumbnail of one order is stored here.
     */
    public static String getPagesDir(String photoOrderId) {
        String s = getBookOrdersDir() + File.separator + photoOrderId + File.separator + "pages";
        File d = new File(s);
        if(!d.exists()) {
            d.mkdirs();
        }
        if(d.canWrite()) {
            return d.getAbsolutePath();
        }
        else {
            return s;
        }
    }

    /**
     * Layout inside the pages folder: <id>.jpg for the full page, <id>_th.jpg for its thumbnail,
     * and cover_th.png for the cover thumbnail. The same <id>.jpg name is used as the upload name
     * sent to the server.
     */
    public static String getImageName(String photoID) {
        String s = photoID + ".jpg";
        return s;
    }
    public static String getImagePath(String photoID, String photoOrderId) {
        String s = getImageName(photoID);
        String p = getPagesDir(photoOrderId);
        return p + File.separator + s;
    }
    public static String getThumbPath(String photoID, String photoOrderId) {
        String s = photoID + "_th.jpg";
        String p = getPagesDir(photoOrderId);
        return p + File.separator + s;
    }
    public static String getThumbPathForCover(String photoOrderId) {
        String s = "cover_th.png";
        String p = getPagesDir(photoOrderId);
        return p + File.separator + s;
    }


    /**
     * Three-step lookup: first the in-memory cache, matching on the current or initial id; then
     * the folder named orderID; then a scan of all order folders for one whose initialOrderId
     * matches. Any order loaded from disk is added to the cache. Returns null when none of these
     * finds it.
     */
    public static PhotoBookOrder getBookOrder(String orderID) {
        if(sOrders == null) {
            sOrders = new ArrayList<>();
        }

        // Checking initialOrderId here lets a caller that still holds the pending id reach an
        // order that has since been renamed.
        for(int i = 0; i < sOrders.size(); i++) {
            PhotoBookOrder order = sOrders.get(i).get();
            if(order != null) {
                if (order.orderId.equals(orderID) || orderID.equals(order.initialOrderId)) {
                    return order;
                }
            }
        }

        String path = getBookOrdersDir() + File.separator + orderID;
        path = path + File.separator + "photobook.json";

        File f = new File(path);
        try {
            FileInputStream is = new FileInputStream(f);
            // Reads the whole file in one read call, sizing the buffer with available().
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            PhotoBookOrder order = PhotoBookOrder.getBookOrderFromJson(json);
            sOrders.add(new WeakReference<PhotoBookOrder>(order));
            return order;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // if we're here, we may have a pending book, check using the initialOrderId
        path = getBookOrdersDir();
        File d = new File(path);
        // After requestOrderId succeeds, the folder carries the server id, so a search by the old
        // pending id only succeeds through this scan. Folders starting with a dot are skipped, and
        // unreadable ones are logged and passed over.
        if(d.exists()) {
            ArrayList<String> contents = new ArrayList<>(Arrays.asList(d.list()));
            for(String id : contents) {
                if(!id.startsWith(".")) {
                    try {
                        File orderFile = new File(path + File.separator + id + File.separator + "photobook.json");
                        FileInputStream is = new FileInputStream(orderFile);
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        String json = new String(buffer, "UTF-8");
                        PhotoBookOrder order = PhotoBookOrder.getBookOrderFromJson(json);
                        if(order.initialOrderId != null && order.initialOrderId.equals(orderID)) {
                            sOrders.add(new WeakReference<PhotoBookOrder>(order));
                            return order;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Deserializes with Gson, which skips the transient fields. A layflat order below version 4
     * has its uploaded list cleared and is saved as version 4, so every page gets uploaded again
     * on the next retry.
     */
    public static PhotoBookOrder getBookOrderFromJson(String json) {
        PhotoBookOrder order = null;
        Gson gson = new Gson();
        order = gson.fromJson(json, new TypeToken<PhotoBookOrder>(){}.getType());
        if(order.version < 4) {
            if(order.isLayflat()) {
                order.uploadedPageIds.clear();
                order.version = 4;
                order.saveOrder();
            }
        }
        return order;
    }

    /**
     * Loads every order folder through getBookOrder, so cached instances are reused. The result is
     * sorted by a plain string comparison of orderCreationDate, so it follows the format written
     * by PrintOrderMgr.dateStringFromDate.
     */
    public static ArrayList<PhotoBookOrder> getAllBookOrders() {
        ArrayList<PhotoBookOrder> ret = new ArrayList<>();
        String path = getBookOrdersDir();
        File d = new File(path);
        if(d.exists()) {
            String[] paths = d.list();
            ArrayList<String> contents = new ArrayList<String>(Arrays.asList(paths));
            for(String id : contents) {
                if(!id.startsWith(".")) {
                    PhotoBookOrder order = getBookOrder(id);
                    if (order != null) {
                        ret.add(order);
                    }
                }
            }
        }
        Collections.sort(ret, new Comparator<PhotoBookOrder>() {
            @Override
            public int compare(PhotoBookOrder photoBookOrder, PhotoBookOrder t1) {
                return photoBookOrder.orderCreationDate.compareTo(t1.orderCreationDate);
            }
        });
        return ret;
    }

    /**
     * Private, so new orders come from addNewOrder and saved ones from Gson. Creates empty page
     * lists and makes sure the shared progress map exists.
     */
    private PhotoBookOrder() {
        if(sUploadProgressMap == null) {
            sUploadProgressMap = new HashMap<>();
        }
        pageIds = new ArrayList<>();
        uploadedPageIds = new ArrayList<>();
    }

    /**
     * Builds a version-4 order with a "pending_<uuid>" id and the current creation date. It is
     * saved at once, so its folder exists before any page is added, and then it is registered in
     * the cache.
     */
    public static PhotoBookOrder addNewOrder() {
        PhotoBookOrder order = new PhotoBookOrder();
        order.version = currentVersion;
        order.orderId = pendingOrderId + "_" + UUID.randomUUID().toString();
        Date currentTime = new Date();
        order.orderCreationDate = PrintOrderMgr.dateStringFromDate(currentTime);
        order.saveOrder();
        if(sOrders == null) {
            sOrders = new ArrayList<>();
        }
        sOrders.add(new WeakReference<PhotoBookOrder>(order));
        return order;
    }

    /**
     * True whenever the page has a progress entry. Successful uploads keep their 1.0 entry, so a
     * page that finished in this process also returns true.
     */
    public static boolean getPageIsUploading(String pageid) {
        if(sUploadProgressMap != null && sUploadProgressMap.get(pageid) != null) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the stored fraction. It is 0.0 when the page has no entry, including before any
     * order has been constructed.
     */
    public static double getPageUploadProgress(String pageid) {
        if(sUploadProgressMap != null) {
            Double prog = sUploadProgressMap.get(pageid);
            if(prog != null) {
                return prog.doubleValue();
            }
        }
        return 0.0;
    }

    /**
     * Page ids take the form "bk_" followed by an md5 hex digest of a random UUID.
     */
    private static String generateNewPhotoId() {
        String ret = "bk_" + PLUtils.md5(UUID.randomUUID().toString());
        return ret;

    }

    /**
     * Maps the stored size code to the enum. A bare size means the old hard cover, a suffix s is
     * soft, f is layflat and h is hard. Null or any other string yields PrntSize_Unknown.
     */
    public static PageBuilder.PrintSize getPrintSize(String booksize) {
        PageBuilder.PrintSize ret = PageBuilder.PrintSize.PrntSize_Unknown;
        if(booksize != null) {
            if (booksize.equals("12x12")) {
                ret = PageBuilder.PrintSize.PrntSize_book_12x12;
            } else if (booksize.equals("10x10")) {
                ret = PageBuilder.PrintSize.PrntSize_book_10x10;
            } else if (booksize.equals("8x8")) {
                ret = PageBuilder.PrintSize.PrntSize_book_8x8;
            } else if (booksize.equals("12x12s")) {
                ret = PageBuilder.PrintSize.PrntSize_book_soft_12x12;
            } else if (booksize.equals("10x10s")) {
                ret = PageBuilder.PrintSize.PrntSize_book_soft_10x10;
            } else if (booksize.equals("8x8s")) {
                ret = PageBuilder.PrintSize.PrntSize_book_soft_8x8;
            } else if (booksize.equals("12x12f")) {
                ret = PageBuilder.PrintSize.PrntSize_book_layflat_12x12;
            } else if (booksize.equals("10x10f")) {
                ret = PageBuilder.PrintSize.PrntSize_book_layflat_10x10;
            } else if (booksize.equals("8x8f")) {
                ret = PageBuilder.PrintSize.PrntSize_book_layflat_8x8;
            } else if (booksize.equals("12x12h")) {
                ret = PageBuilder.PrintSize.PrntSize_book_hard_12x12;
            } else if (booksize.equals("10x10h")) {
                ret = PageBuilder.PrintSize.PrntSize_book_hard_10x10;
            } else if (booksize.equals("8x8h")) {
                ret = PageBuilder.PrintSize.PrntSize_book_hard_8x8;
            }
        }
        return ret;
    }

    public PageBuilder.PrintSize getPrintSize() {
        PageBuilder.PrintSize ret = getPrintSize(bookSize);
        return ret;
    }

    /**
     * Returns an empty string for PrntSize_Unknown.
     */
    public static String getBookSizeDispNameForBookSize(PageBuilder.PrintSize bookSize) {
        String ret = "";
        switch (bookSize) {
            case PrntSize_book_12x12:
                ret = "12x12 Hard Cover (Obsolete)";
                break;
            case PrntSize_book_10x10:
                ret = "10x10 Hard Cover (Obsolete)";
                break;
            case PrntSize_book_8x8:
                ret = "8x8 Hard Cover (Obsolete)";
                break;
            case PrntSize_book_soft_12x12:
                ret = "12x12 Soft Cover";
                break;
            case PrntSize_book_soft_10x10:
                ret = "10x10 Soft Cover";
                break;
            case PrntSize_book_soft_8x8:
                ret = "8x8 Soft Cover";
                break;
            case PrntSize_book_layflat_12x12:
                ret = "12x12 Layflat Cover";
                break;
            case PrntSize_book_layflat_10x10:
                ret = "10x10 Layflat Cover";
                break;
            case PrntSize_book_layflat_8x8:
                ret = "8x8 Layflat Cover";
                break;
            case PrntSize_book_hard_12x12:
                ret = "12x12 Hard Cover";
                break;
            case PrntSize_book_hard_10x10:
                ret = "10x10 Hard Cover";
                break;
            case PrntSize_book_hard_8x8:
                ret = "8x8 Hard Cover";
                break;
            case PrntSize_Unknown:
            default:
                break;
        }
        return ret;
    }

    /**
     * Cases are enum ordinals rather than constants, so adding or reordering PrintSize values
     * changes which sizes get a bleed margin.
     */
    public static boolean getPageNeedsBleedMargin(PageBuilder.PrintSize pageSize) {
        // sizes are matched by their position in the PrintSize enum
        switch (pageSize.ordinal()) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * Subtracts BookPrintMarginPixels - 1, that is 74, from each side length when the size needs a
     * bleed margin. For example, a 3000x3000 page becomes 2926x2926.
     */
    public static Point getPageContentPixelSize(PageBuilder.PrintSize pageSize) {
        Point size = getPagePixelSize(pageSize);
        if(getPageNeedsBleedMargin(pageSize)) {
            size.x -= BookPrintMarginPixels - 1;
            size.y -= BookPrintMarginPixels -1;
        }
        return size;
    }

    /**
     * Pixel sizes are at 300 per inch. The old hard 12x12 and soft 12x12 come out at 12*300-75 =
     * 3525. Unknown sizes leave the point at (0,0).
     */
    public static Point getPagePixelSize(PageBuilder.PrintSize pageSize) {
        Point size = new Point();
        switch (pageSize) {
            case PrntSize_book_12x12:
            case PrntSize_book_soft_12x12:
                size.x = 12 * 300 - 75;
                size.y = 12 * 300 - 75;
                break;
            case PrntSize_book_10x10:
            case PrntSize_book_soft_10x10:
            case PrntSize_book_layflat_10x10:
            case PrntSize_book_hard_10x10:
                size.x = 10 * 300;
                size.y = 10 * 300;
                break;
            case PrntSize_book_8x8:
            case PrntSize_book_soft_8x8:
            case PrntSize_book_layflat_8x8:
            case PrntSize_book_hard_8x8:
                size.x = 8 * 300;
                size.y = 8 * 300;
                break;
            case PrntSize_book_layflat_12x12:
            case PrntSize_book_hard_12x12:
                size.x = 12 * 300;
                size.y = 12 * 300;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Returns 1 for unknown sizes, so the division in getDPIForBookSize does not divide by zero.
     */
    public static int getPageInches(PageBuilder.PrintSize pageSize) {
        switch (pageSize) {
            case PrntSize_book_12x12:
            case PrntSize_book_soft_12x12:
            case PrntSize_book_layflat_12x12:
            case PrntSize_book_hard_12x12:
                return 12;
            case PrntSize_book_10x10:
            case PrntSize_book_soft_10x10:
            case PrntSize_book_layflat_10x10:
            case PrntSize_book_hard_10x10:
                return 10;
            case PrntSize_book_8x8:
            case PrntSize_book_soft_8x8:
            case PrntSize_book_layflat_8x8:
            case PrntSize_book_hard_8x8:
                return 8;
            default:
                break;
        }
        return 1;
    }

    /**
     * Looks up the price in cents from PrintOrderMgr under an item key built from size, type
     * letter and cover. Soft covers have one price whatever the cover, and faux leather covers use
     * the "baseleather" keys. The 10000 default survives only for PrntSize_Unknown.
     */
    public static int getBaseBookPrice(PageBuilder.PrintSize bookSize, String cover) {
        int retPriceCents = 10000;
        switch (bookSize) {
            case PrntSize_book_12x12:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12baseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12basephoto");
                }
                break;
            case PrntSize_book_10x10:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10baseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10basephoto");
                }
                break;
            case PrntSize_book_8x8:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8baseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8basephoto");
                }
                break;
            case PrntSize_book_soft_12x12:
                retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12sbase");
                break;
            case PrntSize_book_soft_10x10:
                retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10sbase");
                break;
            case PrntSize_book_soft_8x8:
                retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8sbase");
                break;
            case PrntSize_book_layflat_12x12:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12fbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12fbasephoto");
                }
                break;
            case PrntSize_book_layflat_10x10:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10fbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10fbasephoto");
                }
                break;
            case PrntSize_book_layflat_8x8:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8fbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8fbasephoto");
                }
                break;
            case PrntSize_book_hard_12x12:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12hbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12hbasephoto");
                }
                break;
            case PrntSize_book_hard_10x10:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10hbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10hbasephoto");
                }
                break;
            case PrntSize_book_hard_8x8:
                if (cover != null && cover.startsWith("fauxleather")) {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8hbaseleather");
                } else {
                    retPriceCents = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8hbasephoto");
                }
                break;
            case PrntSize_Unknown:
            default:
                break;
        }
        return retPriceCents;
    }

    /**
     * The base price covers up to the minimum page count, and each page beyond it costs the size's
     * extra-page price. For example, a soft 10x10 with 50 pages costs base + (50 - 40) *
     * book10sextrapages.
     */
    public static int getPriceForNumPages(int numPages, PageBuilder.PrintSize bookSize, String cover) {
        int retPrice = getBaseBookPrice(bookSize, cover);
        if(numPages <= getMinPagesAllowed(bookSize)) {
            return retPrice;
        }
        else {
            // Every known size overwrites this value with the server price, so 300 applies only
            // when the size is unknown.
            int extra_page_price = 300; // assume $3/page unless we get a different price from the remote server
            switch (bookSize) {
                case PrntSize_book_12x12:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12extrapages");
                    break;
                case PrntSize_book_10x10:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10extrapages");
                    break;
                case PrntSize_book_8x8:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8extrapages");
                    break;
                case PrntSize_book_soft_12x12:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12sextrapages");
                    break;
                case PrntSize_book_soft_10x10:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10sextrapages");
                    break;
                case PrntSize_book_soft_8x8:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8sextrapages");
                    break;
                case PrntSize_book_layflat_12x12:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12fextrapages");
                    break;
                case PrntSize_book_layflat_10x10:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10fextrapages");
                    break;
                case PrntSize_book_layflat_8x8:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8fextrapages");
                    break;
                case PrntSize_book_hard_12x12:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book12hextrapages");
                    break;
                case PrntSize_book_hard_10x10:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book10hextrapages");
                    break;
                case PrntSize_book_hard_8x8:
                    extra_page_price = PrintOrderMgr.getInstance().getPriceForItemAsInt("book8hextrapages");
                    break;
                case PrntSize_Unknown:
                default:
                    break;
            }
            retPrice += (numPages - getMinPagesAllowed(bookSize)) * extra_page_price;
        }
        return retPrice;
    }

    /**
     * Index i of this list matches index i of getAllPhotoCoverTypesDisplayNames. The two lookup
     * methods below depend on the two lists staying in the same order.
     */
    public static ArrayList<String> getAllPhotoCoverTypes() {
        ArrayList<String> types = new ArrayList<>();
        types.add(PBCover_CustomPhoto);
        types.add(PBCover_FauxLeatherBlack);
        types.add(PBCover_FauxLeatherRed);
        types.add(PBCover_FauxLeatherLimeGreen);
        types.add(PBCover_FauxLeatherAqua);
        types.add(PBCover_FauxLeatherNavyBlue);
        types.add(PBCover_FauxLeatherBrown);
        return types;
    }

    public static ArrayList<String> getAllPhotoCoverTypesDisplayNames() {
        ArrayList<String> types = new ArrayList<>();
        types.add("Custom Photo");
        types.add("Faux Leather - Black");
        types.add("Faux Leather - Red");
        types.add("Faux Leather - Lime Green");
        types.add("Faux Leather - Aqua");
        types.add("Faux Leather - Navy Blue");
        types.add("Faux Leather - Brown");
        return types;
    }

    /**
     * Converts by shared index. A name that is not in the list makes indexOf return -1, and get
     * then throws IndexOutOfBoundsException.
     */
    public static String getPhotoCoverDisplayNameForTypeName(String typeName) {
        ArrayList<String> types = PhotoBookOrder.getAllPhotoCoverTypes();
        ArrayList<String> names = PhotoBookOrder.getAllPhotoCoverTypesDisplayNames();
        return names.get(types.indexOf(typeName));
    }

    public static String getPhotoCoverTypeNameForDisplayName(String displayName) {
        ArrayList<String> types = PhotoBookOrder.getAllPhotoCoverTypes();
        ArrayList<String> names = PhotoBookOrder.getAllPhotoCoverTypesDisplayNames();
        return types.get(names.indexOf(displayName));
    }

    /**
     * One copy costs "shippingbook", and each further copy adds "shippingbookextra". For example,
     * 3 copies cost shippingbook + 2 * shippingbookextra.
     */
    public static int getCostUSShippingForNumCopies(int copies) {
        int retPrice = PrintOrderMgr.getInstance().getPriceForItemAsInt("shippingbook");
        int morePrice = PrintOrderMgr.getInstance().getPriceForItemAsInt("shippingbookextra");
        if(copies > 1) {
            retPrice += (copies-1) * morePrice;
        }
        return retPrice;
    }

    /**
     * For a 10x10 book, (3000 - 150) / 10 = 285.0. An unknown size gives (0 - 150) / 1 = -150.0.
     */
    public static double getDPIForBookSize(PageBuilder.PrintSize bookSize) {
        // pixels along the smaller page dimension divided by the page size in inches
        Point pagePixels = PhotoBookOrder.getPagePixelSize(bookSize);
        int minPixels = (pagePixels.x < pagePixels.y ? pagePixels.x : pagePixels.y);
        // leave out the bleed margin
        minPixels -= 150;
        int inches = PhotoBookOrder.getPageInches(bookSize);
        return (minPixels) / (double) inches;
    }

    /**
     * Records progress and broadcasts it with the page id. It expects sUploadProgressMap to exist
     * already, which the first constructor call ensures.
     */
    public static void updateUploadProgressForPhotoID(String photoID, double prog) {
        sUploadProgressMap.put(photoID, new Double(prog));
        Intent intent = new Intent(PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_NOTIF);
        intent.putExtra(PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_PHOTOID, photoID);
        intent.putExtra(PHOTOBOOKORDER_PAGE_UPLOAD_PROGRESS_PROGRESS, prog);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The isSoftCover, isOldHardCover, isLayflat and isHardCover families sort the sizes into four
     * disjoint groups. PrntSize_Unknown falls in none of them.
     */
    public static boolean isSoftCover(PageBuilder.PrintSize product) {
        boolean softCover = false;
        switch (product) {
            case PrntSize_book_soft_12x12:
            case PrntSize_book_soft_10x10:
            case PrntSize_book_soft_8x8:
                softCover = true;
                break;
            default:
                break;
        }
        return softCover;
    }

    public boolean isSoftCover() {
        PageBuilder.PrintSize product = getPrintSize();
        return PhotoBookOrder.isSoftCover(product);
    }

    public static boolean isOldHardCover(PageBuilder.PrintSize product) {
        boolean hardCover = false;
        switch (product) {
            case PrntSize_book_12x12:
            case PrntSize_book_10x10:
            case PrntSize_book_8x8:
                hardCover = true;
                break;
            default:
                break;
        }
        return hardCover;
    }

    public boolean isOldHardCover() {
        PageBuilder.PrintSize product = getPrintSize();
        return PhotoBookOrder.isOldHardCover(product);
    }

    public static boolean isLayflat(PageBuilder.PrintSize product) {
        boolean layflat = false;
        switch (product) {
            case PrntSize_book_layflat_12x12:
            case PrntSize_book_layflat_10x10:
            case PrntSize_book_layflat_8x8:
                layflat = true;
                break;
            default:
                break;
        }
        return layflat;
    }
    public boolean isLayflat() {
        PageBuilder.PrintSize product = getPrintSize();
        return PhotoBookOrder.isLayflat(product);
    }

    public static boolean isHardCover(PageBuilder.PrintSize product) {
        boolean hardCover = false;
        switch (product) {
            case PrntSize_book_hard_12x12:
            case PrntSize_book_hard_10x10:
            case PrntSize_book_hard_8x8:
                hardCover = true;
                break;
            default:
                break;
        }
        return hardCover;
    }

    public boolean isHardCover() {
        PageBuilder.PrintSize product = getPrintSize();
        return PhotoBookOrder.isHardCover(product);
    }

    /**
     * Soft and layflat sizes count as variable-spine covers. Adding or removing a page on such a
     * book discards the cover, because getCoverPhotoSpecs works the spine width out from the
     * current page count.
     */
    public boolean hasVariableSpineWidth() {
        return isSoftCover() || isLayflat();
    }

    /**
     * Identity is the orderId alone. That id changes when the server assigns one, so the hash of
     * the same object changes with it.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(!PhotoBookOrder.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        PhotoBookOrder pbo = (PhotoBookOrder)obj;
        return orderId.equals(pbo.orderId);
    }

    @Override
    public int hashCode() {
        return orderId.hashCode();
    }

    /**
     * Ready means getOrderStatus found nothing blocking.
     */
    public boolean getOrderReadyForCheckout() {
        String status = getOrderStatus();
        return status == null;
    }

    /**
     * 40 pages for soft covers and 20 for every other size, including unknown.
     */
    public static int getMinPagesAllowed(PageBuilder.PrintSize bookSize) {
        if(isSoftCover(bookSize)) {
            return 40;
        }
        else {
            return 20;
        }
    }

    public int getMinPagesAllowed() {
        return PhotoBookOrder.getMinPagesAllowed(getPrintSize());
    }

    /**
     * Returns 0 for unknown sizes, so page-count checks fail until a size is chosen.
     */
    public static int getMaxPagesAllowed(PageBuilder.PrintSize bookSize) {
        switch(bookSize) {
            case PrntSize_book_12x12:
            case PrntSize_book_10x10:
            case PrntSize_book_8x8:
                return 60;
            case PrntSize_book_soft_12x12:
            case PrntSize_book_soft_10x10:
            case PrntSize_book_soft_8x8:
                return 200;
            case PrntSize_book_layflat_12x12:
            case PrntSize_book_layflat_10x10:
            case PrntSize_book_layflat_8x8:
                return 79;
            case PrntSize_book_hard_12x12:
            case PrntSize_book_hard_10x10:
            case PrntSize_book_hard_8x8:
                return 150;
            default:
                return 0;
        }
    }

    public int getMaxPagesAllowed() {
        return PhotoBookOrder.getMaxPagesAllowed(getPrintSize());
    }

    /**
     * Returns the first blocking problem as text for the user, or null when the order can go to
     * checkout. The checks run in order: size chosen, page count within limits, all pages
     * uploaded, a cover type chosen, a photo present for a custom cover, and that photo uploaded.
     */
    public String getOrderStatus() {
        String status = null;
        PageBuilder.PrintSize size = getPrintSize();
        if(size == PageBuilder.PrintSize.PrntSize_Unknown) {
            status = "Start by selecting a book size";
        }
        else {
            if(pageIds.size() < getMinPagesAllowed() || pageIds.size() > getMaxPagesAllowed()) {
                status = "Note: Each completed page = one side of a page in the book. To order a " + (isSoftCover() ? "soft cover" : isLayflat() ? "layflat" : "hard cover") + " book, you must have at least " + getMinPagesAllowed() + " completed pages, and no more than " + getMaxPagesAllowed() + " completed pages.";
            }
            else {
                int numUploaded = getNumUploadedPages();
                if(numUploaded != pageIds.size()) {
                    status = "You must have all your pages uploaded to complete your order";
                }
                else if(coverType == null) {
                    status = "You must provide a book cover design to complete your order";
                }
                else if(coverType != null && coverType.equals(PBCover_CustomPhoto) && coverPhotoId == null) {
                    status = "You must add a cover photo to complete your order";
                }
                else if(coverType != null && coverType.equals(PBCover_CustomPhoto) && coverPhotoId != null && !getIsPageUploaded(coverPhotoId)) {
                    status = "You must have your cover photo uploaded to complete your order";
                }
            }
        }
        return status;
    }

    /**
     * Faux leather covers need only a type. A custom photo cover also needs a cover photo id.
     */
    public boolean hasCover() {
        boolean ret = false;
        if(coverType != null) {
            if(coverType.equals(PBCover_CustomPhoto)) {
                if(coverPhotoId != null) {
                    ret = true;
                }
            }
            else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Runs only while the id is pending and no request is outstanding. On success the order folder
     * moves to the server id, the order is saved, and uploads start for pages not yet uploaded. On
     * failure only the waiting flag is cleared, so a later call can try again.
     */
    public void requestOrderId() {
        if(orderIdPending() && !waitingForOrderId) {
            waitingForOrderId = true;
            PrintOrderMgr.getInstance().requestOrderId(new PrintOrderMgr.RequestOrderIdCB() {
                @Override
                public void success(String orderId, HashMap<String, Integer> priceMap) {
                    waitingForOrderId = false;
                    // The folder is renamed before orderId changes, because saveOrder and every
                    // path helper build paths from the current orderId.
                    String oldPath = getBookOrdersDir() + File.separator + PhotoBookOrder.this.orderId;
                    String newPath = getBookOrdersDir() + File.separator + orderId;
                    File d = new File(oldPath);
                    File dnew = new File(newPath);
                    // If the rename fails, the order keeps its pending id and nothing is saved.
                    // The new server id is dropped, and uploads stay blocked because
                    // orderIdPending is still true.
                    if(!d.renameTo(dnew)) {
                        return;
                    }
                    // Keeping the pending id lets getBookOrder still resolve it, whether through
                    // the cache or the folder scan.
                    initialOrderId = PhotoBookOrder.this.orderId;
                    PhotoBookOrder.this.orderId = orderId;
                    PrintOrderMgr.getInstance().updatePrices(priceMap);
                    saveOrder();
                    Intent intent = new Intent(PhotoBookOrder.PHOTOBOOKORDER_ORDER_CREATED_NOTIF);
                    LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
                    int count = 0;
                    // Layflat pages go through the spread path, so each upload pairs the page with
                    // its neighbour by position.
                    for(String pid : pageIds) {
                        if(!uploadedPageIds.contains(pid)) {
                            if(isLayflat()) {
                                requestUploadPhotoSpread(pid);
                            }
                            else{
                                requestUploadPhoto(pid);
                            }
                            ++count;
                        }
                        // The check runs after count is incremented, so the loop stops once 21
                        // uploads have started. Remaining pages wait for retryUnloadedPhotos.
                        if(count > 20) {
                            // limit the number of uploads started at once
                            break;
                        }
                    }
                    // The cover photo is not in pageIds, so it needs its own upload request. The
                    // page limit does not apply to it.
                    if(coverPhotoId != null && !uploadedPageIds.contains(coverPhotoId)) {
                        requestUploadPhoto(coverPhotoId);
                    }
                }

                @Override
                public void fail(int err_code, String msg) {
                    // The order stays pending, and its pages stay local until another call to
                    // requestOrderId.
                    Log.w("PhotoBookOrder", "failed to retrieve order number: "+msg);
                    waitingForOrderId = false;
                }
            });
        }
    }

    // builds a two-page spread bitmap from the given page ids
    private Bitmap generatePageSpread(final String lID, final String rID) {
        // Returns null when neither page image decodes. Otherwise the spread is twice the wider
        // page's width and as tall as the taller page, with each page drawn inset over a fill
        // colour taken from its own corners.
        Bitmap lpagebitmap = null;
        Bitmap rpagebitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if(lID != null) {
            lpagebitmap = BitmapFactory.decodeFile(PhotoBookOrder.getImagePath(lID, orderId));
        }
        if(rID != null) {
            rpagebitmap = BitmapFactory.decodeFile(PhotoBookOrder.getImagePath(rID, orderId));
        }
        if(lpagebitmap != null || rpagebitmap != null) {
            int lpagewidth = ((lpagebitmap == null) ? 0 : lpagebitmap.getWidth());
            int rpagewidth = ((rpagebitmap == null) ? 0 : rpagebitmap.getWidth());
            int pageheight = Math.max(((lpagebitmap == null) ? 0 : lpagebitmap.getHeight()), ((rpagebitmap == null) ? 0 : rpagebitmap.getHeight()));
            // A missing side contributes 0 to the width and height, so a single-page spread still
            // gets a full blank half.
            int pagewidth = Math.max(lpagewidth, rpagewidth);
            Log.d("pagewidth", String.valueOf(pagewidth) );
            Bitmap spreadbitmap = Bitmap.createBitmap(pagewidth * 2, pageheight, Bitmap.Config.ARGB_8888);
            Canvas spreadcanvas = new Canvas(spreadbitmap);

            // Gutter sizes depend on the page width. A 2400-pixel page gets spinewidth 60 and
            // px_error 6, a 3000-pixel page gets 50 and 4, and any other width gets 40 and 0.
            float spinewidth = 40;  //width in pixels
            float px_error = 0;  //px error compensation

            if (pagewidth == 2400) {      //8x8
                spinewidth = spinewidth + 20;
                px_error = 6;
            }
            else if (pagewidth == 3000) { //10x10
                spinewidth = spinewidth + 10;
                px_error = 4;
            }

            // Worked for a 2400x2400 page: edge = 66, spine = 2334, spine2 = 2274, offset = (2400
            // - 2274) / 2 = 63. The left page is drawn into (66, 63, 2400, 2337), and the right
            // page into (2400, 63, 4734, 2337).
            float edge = spinewidth + px_error;
            float spine = pagewidth - edge;
            float spine2 = spine - spinewidth;
            float offset = (pageheight - spine2) / 2.0f;

            Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

            if (lpagebitmap != null) {
                Rect src = new Rect(0, 0, lpagebitmap.getWidth(), lpagebitmap.getHeight());
                RectF dest = new RectF(edge, offset, edge + spine, offset + spine2);
                // The fill colour comes from the page's four corner pixels through
                // getBackgroundColor, then covers the left half before the page is drawn on top.
                paint.setColor(this.getBackgroundColor(lpagebitmap.getPixel(0, 0), lpagebitmap.getPixel(lpagebitmap.getWidth() - 1, 0), lpagebitmap.getPixel(0, lpagebitmap.getHeight() - 1), lpagebitmap.getPixel(lpagebitmap.getWidth() - 1, lpagebitmap.getHeight() - 1)));
                spreadcanvas.drawRect(new RectF(0, 0, pagewidth, pageheight + offset), paint);
                spreadcanvas.drawBitmap(lpagebitmap, src, dest, paint);
            }
            if (rpagebitmap != null) {
                Rect src = new Rect(0, 0, rpagebitmap.getWidth(), rpagebitmap.getHeight());
                RectF dest = new RectF(edge + spine, offset, (spine * 2) + edge, offset + spine2);
                paint.setColor(this.getBackgroundColor(rpagebitmap.getPixel(0, 0), rpagebitmap.getPixel(rpagebitmap.getWidth() - 1, 0), rpagebitmap.getPixel(0, rpagebitmap.getHeight() - 1), rpagebitmap.getPixel(rpagebitmap.getWidth() - 1, rpagebitmap.getHeight() - 1)));
                // This fill rectangle runs past the bitmap's right edge and past its bottom, and
                // the canvas clips the excess.
                spreadcanvas.drawRect(new RectF(pagewidth, 0, (pagewidth * 2) + edge, pageheight + offset), paint);
                spreadcanvas.drawBitmap(rpagebitmap, src, dest, paint);
            }
            return spreadbitmap;
        }
        return null;
    }

    // In Layflat books, pages are spreads, they get uploaded together so pages are linked into spreads
    public void requestUploadPhotoSpread(final String pageid) {
        // Skips pages not in pageIds, pages already with a progress entry, pages already uploaded,
        // and any call while the order id is pending. The spread is written as a temporary JPEG in
        // the cache dir, uploaded under the page's own image name, and the temp file is deleted on
        // success or failure.
        Integer i = pageIds.indexOf(pageid);
        if(i != -1 && sUploadProgressMap.containsKey(pageid) == false && !orderIdPending() && !uploadedPageIds.contains(pageid)) {
            Bitmap spreadbitmap = null;
            // The pairing is chosen by index, despite the flag name. Index 0 goes alone on the
            // right. An odd index goes alone on the left. An even index above 0 is paired with
            // index-1 on the left. For pages [A,B,C,D,E]: A goes alone on the right, B alone on
            // the left, C is drawn as B|C, D alone on the left, and E as D|E.
            boolean isfirstpage = (i == 0);
            boolean iseven = (i % 2 == 1);
            if(isfirstpage) {
                spreadbitmap = this.generatePageSpread(null, pageid);
            }
            else {
                if (iseven) {
                    spreadbitmap = this.generatePageSpread(pageid, null);
                } else {
                    String last = pageIds.get(i - 1);
                    spreadbitmap = this.generatePageSpread(last, pageid);
                }
            }

            if(spreadbitmap != null) {
                // A random md5 name keeps several spread uploads in flight from overwriting each
                // other's temporary files.
                String dir = PLApp.getAppContext().getCacheDir().getAbsolutePath();
                String hashName = PLUtils.md5(UUID.randomUUID().toString());
                String filename = hashName + ".jpg";
                String tmpPath = dir + "/" + filename;
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(tmpPath);
                    spreadbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final File f = new File(tmpPath);
                if(f.exists()) {
                    // The entry goes in before the asynchronous upload starts, so a repeated call
                    // for this page is rejected while the upload is running.
                    sUploadProgressMap.put(pageid, new Double(0.0));
                    PrintOrderMgr.getInstance().uploadPhoto(f, getImageName(pageid), orderId, new PrintOrderMgr.UploadPhotoCB() {
                        @Override
                        public void success(String xmlResult) {
                            Log.d("test", "got success in PhotoBookOrder 1073");
                            handlePhotoUploadSuccess(pageid, xmlResult);
                            // The temporary spread file is removed only from these callbacks. If
                            // neither callback ever runs, the file stays in the cache dir.
                            f.delete();
                        }

                        @Override
                        public void fail(int errcode, String errmsg) {
                            handlePhotoUploadFail(pageid, errmsg);
                            f.delete();
                        }

                        @Override
                        public void progress(float progress) {
                            handlePhotoUploadProgress(pageid, progress);
                        }
                    });
                    this.updateUploadProgressForPhotoID(pageid, 0.0);
                }
            }
        }
    }

    /**
     * Uploads the stored page JPEG as it is, under the same guards as the spread path. If the
     * image file is missing, nothing happens and no progress entry is made.
     */
    public void requestUploadPhoto(final String photoID) {
        if(sUploadProgressMap.get(photoID) == null && !orderIdPending() && !uploadedPageIds.contains(photoID)) {
            File f = new File(PhotoBookOrder.getImagePath(photoID, orderId));
            if(f.exists()) {
                sUploadProgressMap.put(photoID, new Double(0.0));
                PrintOrderMgr.getInstance().uploadPhoto(f, PhotoBookOrder.getImageName(photoID), orderId, new PrintOrderMgr.UploadPhotoCB() {
                    @Override
                    public void success(String xmlResult) {
                        Log.d("test", "got success in PhotoBookOrder 1105");
                        handlePhotoUploadSuccess(photoID, xmlResult);
                    }

                    @Override
                    public void fail(int errcode, String errmsg) {
                        handlePhotoUploadFail(photoID, errmsg);
                    }

                    @Override
                    public void progress(float progress) {
                        handlePhotoUploadProgress(photoID, progress);
                    }
                });
                this.updateUploadProgressForPhotoID(photoID, 0);
            }
        }
    }

    /**
     * Marks the page done in both the shared map and the saved list, saves, and broadcasts
     * completion. The saved list is what getOrderStatus and the retry methods consult.
     */
    private void handlePhotoUploadSuccess(String photoID, String imgHash) {
        sUploadProgressMap.put(photoID, new Double(1.0));
        uploadedPageIds.add(photoID);
        saveOrder();
        Intent intent = new Intent(PHOTOBOOKORDER_PAGE_UPLOAD_COMPLETE_NOTIF);
        intent.putExtra(PHOTOBOOKORDER_PAGE_UPLOAD_COMPLETE_PHOTOID, photoID);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Dropping the map entry is what allows retryUpload or requestUploadPhoto to start this page
     * again.
     */
    private void handlePhotoUploadFail(String photoID, String msg) {
        sUploadProgressMap.remove(photoID);
        Log.w("PhotoBookOrder", "book page upload failed: " + msg);
        Intent intent = new Intent(PHOTOBOOKORDER_PAGE_UPLOAD_FAILED_NOTIF);
        intent.putExtra(PHOTOBOOKORDER_PAGE_UPLOAD_FAILED_PHOTOID, photoID);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Forwards the float progress to the shared map and to the progress broadcast.
     */
    private void handlePhotoUploadProgress(String photoID, float progress) {
        this.updateUploadProgressForPhotoID(photoID, progress);
    }

    /**
     * These setters save, which also broadcasts a change, only when the value actually changes.
     */
    public void setOrderName(String name) {
        if(name.equals(orderName)) {
            return;
        }
        orderName = name;
        saveOrder();
    }
    public void setOrderId(String orderId) {
        if(orderId.equals(this.orderId)) {
            return;
        }
        this.orderId = orderId;
        saveOrder();
    }
    public void setCoverType(String coverType) {
        if(coverType.equals(this.coverType)) {
            return;
        }
        this.coverType = coverType;
        saveOrder();
    }

    /**
     * The foil setters always save when given null, even if the field is already null.
     */
    public void setFoilStampTextLines(ArrayList<String> lines) {
        if(lines == null || !lines.equals(foilStampTextLines)) {
            this.foilStampTextLines = lines;
            saveOrder();
        }
    }

    public void setFoilStampSpineText(String text) {
        if(text == null || !text.equals(foilStampSpineText)) {
            this.foilStampSpineText = text;
            saveOrder();
        }
    }

    public void setFoilStampTextColor(String color) {
        if(color == null || !color.equals(foilStampTextColor)) {
            this.foilStampTextColor = color;
            saveOrder();
        }
    }

    public Date getCreationDate() {
        return PrintOrderMgr.dateStringToDate(orderCreationDate);
    }

    /**
     * Rejects invalid addresses and leaves the stored one as it was. A valid address is also
     * written as JSON to the default SharedPreferences under "last-shipping-addr", with a
     * synchronous commit, before the order is saved.
     */
    public boolean setShippingAddress(PrintOrderMgr.PrintOrder.PrintOrderShippingAddr addr) {
        if(PrintOrderMgr.isShippingAddressIsValid(addr)) {
            shippingAddress = addr;

            // save this away for the next order
            Gson gson = new Gson();
            Type token = new TypeToken<PrintOrderMgr.PrintOrder.PrintOrderShippingAddr>(){}.getType();
            String json = gson.toJson(shippingAddress, token);
            if(json != null) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("last-shipping-addr", json);
                ed.commit();
            }
            saveOrder();
            return true;
        }
        return false;
    }

    /**
     * Page price in cents for the current page count, size and cover, without copies or shipping.
     */
    public int getPriceForPages() {
        return getPriceForNumPages(pageIds.size(), getPrintSize(), coverType);
    }

    /**
     * Counts entries of pageIds found in uploadedPageIds, so cover uploads are not counted. For
     * example, pageIds [A,B,C] with uploaded [A, cover_X] leaves {B,C}, giving 3 - 2 = 1.
     */
    public int getNumUploadedPages() {
        HashSet<String> uniquePages = new HashSet<>();
        uniquePages.addAll(pageIds);
        uniquePages.removeAll(uploadedPageIds);
        int numUploaded = pageIds.size() - uniquePages.size();
        return numUploaded;
    }

    /**
     * Returns true for any page not marked uploaded, even when the guards in the upload methods
     * then decline to start anything.
     */
    public boolean retryUpload(String pageid) {
        if(!getIsPageUploaded(pageid)) {
            // Cover ids start with "cover_", so on layflat books the cover is uploaded as a single
            // image and not as a spread.
            boolean issepread = (isLayflat() && !pageid.startsWith("cover_"));
            if(issepread){
                requestUploadPhotoSpread(pageid);
            }
            else{
                requestUploadPhoto(pageid);
            }
            return true;
        }
        return false;
    }

    /**
     * With a server id, retries up to 21 pages whose upload is not marked done, then the cover.
     * While the id is still pending, it asks for an id instead, and a successful reply starts the
     * uploads from that callback.
     */
    public void retryUnloadedPhotos() {
        if (!orderIdPending()) {
            int count = 0;
            for (String pageid : pageIds) {
                if(retryUpload(pageid)) {
                    ++count;
                }
                // The count also includes pages whose upload is already in progress, since
                // retryUpload returns true for them as well.
                if(count > 20) {
                    break; // for now, limit to 20 at a time
                }
            }
            if(coverPhotoId != null && !getIsPageUploaded(coverPhotoId)) {
                retryUpload(coverPhotoId);
            }
        }
        else {
            requestOrderId();
        }
    }


    /**
     * Writes the non-transient fields as JSON to <orders dir>/<orderId>/photobook.json, replacing
     * any old file, then broadcasts an order change. Failures are only logged. Nothing is saved
     * while orderId is null.
     */
    public void saveOrder() {
        if(orderId == null) {
            return;
        }
        // Gson leaves out transient fields, so quote values and flags such as waitingForOrderId
        // never reach the file.
        Gson gson = new Gson();
        Type t = new TypeToken<PhotoBookOrder>(){}.getType();
        try {
            String json = gson.toJson(this, t);
            String path = PhotoBookOrder.getBookOrdersDir() + File.separator + orderId;
            File d = new File(path);
            if(!d.exists()) {
                d.mkdirs();
            }
            path = d + File.separator + "photobook.json";

            File f = new File(path);
            FileOutputStream fout = new FileOutputStream(f, false);
            OutputStreamWriter out = new OutputStreamWriter(fout);
            out.write(json);
            out.close();
            Intent intent = new Intent(PHOTOBOOKORDER_ORDER_CHANGED_NOTIF);
            LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the whole order folder and broadcasts a cancellation. The order object itself stays
     * in the weak cache.
     */
    public void deleteOrder() {
        if(orderId == null) {
            return;
        }
        String path = PhotoBookOrder.getBookOrdersDir() + File.separator + orderId;
        File d = new File(path);
        PLUtils.recursiveDeleteDir(d);
        Intent intent = new Intent(PHOTOBOOKORDER_ORDER_CANCELLED_NOTIF);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Saves the bitmap as a 300 dpi JPEG under a fresh "cover_" id and records it as coverPhotoId,
     * then uploads it or asks for an order id. The order is saved even if writing the file fails.
     */
    public void setCoverPhoto(Bitmap bmap) {
        if(bmap == null) {
            return;
        }
        // get a unique photoID for this item
        String photoid = null;
        // Repeats until the candidate matches no id in pageIds. The check covers page ids only.
        while(photoid == null) {
            String candidate = "cover_"+PhotoBookOrder.generateNewPhotoId();
            photoid = candidate;
            for(String pid : pageIds) {
                if(pid.equals(candidate)) {
                    photoid = null;
                    break;
                }
            }
        }
        // write the image to the localstorage
        byte[] jpegData;

        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
        jpegData = bstream.toByteArray();
        // Stamps the density before writing, so the stored file and the uploaded file carry the
        // same 300 dpi.
        PhotoBookOrder.setDpi(jpegData, 300);

        File f = new File(PhotoBookOrder.getImagePath(photoid, orderId));
        try {
            f.createNewFile();
            FileOutputStream fstream = new FileOutputStream(f, false);
            BufferedOutputStream out = new BufferedOutputStream(fstream);
            out.write(jpegData);
            out.close();
            // coverPhotoId is set only after the file write succeeds. A failed write leaves the
            // previous cover in place.
            coverPhotoId = photoid;
            // request upload
            if(!orderIdPending()) {
                requestUploadPhoto(photoid);
            }
            else {
                Log.d("PhotoBookOrder", "unable to upload cover photo, orderID still pending");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked again after the try block, so a pending order still asks for its id when writing
        // the image threw an exception.
        if(orderIdPending()) {
            requestOrderId();
        }
        saveOrder();
    }


    /**
     * Expects the encoded data to start with a JFIF APP0 segment, where byte 13 holds the density
     * unit (1 means dots per inch) and bytes 14-17 hold the big-endian horizontal and vertical
     * densities. For 300 dpi, each density is written as the two bytes 1 and 44.
     */
    private static void setDpi(byte[] sourceJpegData, int dpi) {
        sourceJpegData[13] = 1;
        // set the horizontal and vertical density
        sourceJpegData[14] = (byte) (dpi >> 8);
        sourceJpegData[15] = (byte) (dpi & 0xFF);
        sourceJpegData[16] = (byte) (dpi >> 8);
        sourceJpegData[17] = (byte) (dpi & 0xFF);
    }




    /**
     * Uploads the cover through the same guards as pages, so it does nothing while the photo is
     * marked uploaded or already has a progress entry.
     */
    public void reuploadCoverPhoto() {
        if(coverPhotoId != null && !orderIdPending()) {
            requestUploadPhoto(coverPhotoId);
        }
    }

    /**
     * Clears the cover type and cover photo id and deletes only the cover thumbnail. The cover
     * photo JPEG stays in the pages folder.
     */
    public void removeCover() {
        File f = new File(PhotoBookOrder.getThumbPathForCover(orderId));
        f.delete();
        coverType = null;
        coverPhotoId = null;
        saveOrder();
    }

    /**
     * The bytes are JPEG even though the file name ends in .png. BitmapFactory identifies the
     * format from the content when the file is read back.
     */
    public void setCoverThumb(Bitmap bmap) {
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
        byte[] jpegData = bstream.toByteArray();

        File f = new File(PhotoBookOrder.getThumbPathForCover(orderId));
        try {
            f.createNewFile();
            FileOutputStream fstream = new FileOutputStream(f, false);
            BufferedOutputStream out = new BufferedOutputStream(fstream);
            out.write(jpegData);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no cover thumbnail has been written.
     */
    public Bitmap getCoverThumb() {
        String path = PhotoBookOrder.getThumbPathForCover(orderId);
        BitmapFactory.Options bopt = new BitmapFactory.Options();
        bopt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmap = BitmapFactory.decodeFile(path);
        return bmap;
    }


    /**
     * Callback shape used by setOrderMeta.
     */
    public interface SetPhotoBookOrderMetaCB {
        void success();
        void fail(int err_code, String msg);
    }
    public interface SubmitPhotoBookOrderCB {
        void success();
        void fail(int err_code, String msg);
    }
    /**
     * Shorter overloads append the page at the end with no id suffix.
     */
    public void addPage(Bitmap bmap, Bitmap thumb) {
        this.addPage(bmap, thumb, false);
    }
    public void addPage(Bitmap bmap, Bitmap thumb, boolean front) {
        this.addPage(bmap, thumb, front, null);
    }
    /**
     * Writes the page as a 300 dpi JPEG and its thumbnail at JPEG quality 70. The page goes at the
     * front or the end of pageIds, its upload starts when the id is known, and the order is saved.
     * A null page bitmap makes this a no-op, while the thumb is expected to be non-null.
     */
    public void addPage(Bitmap bmap, Bitmap thumb, boolean front, String pageSuffix) {
        if(bmap == null) {
            return;
        }
        // get a unique photoID for this item
        String photoid = null;
        // The suffix is appended after the random part, as migration does with "_mig", and
        // uniqueness is checked against pageIds.
        while(photoid == null) {
            String candidate = PhotoBookOrder.generateNewPhotoId();
            if(pageSuffix != null) {
                candidate = candidate + pageSuffix;
            }
            photoid = candidate;
            for(String pid : pageIds) {
                if(pid.equals(candidate)) {
                    photoid = null;
                    break;
                }
            }
        }
        // write the image to the localstorage
        byte[] jpegData;

        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
        jpegData = bstream.toByteArray();
        PhotoBookOrder.setDpi(jpegData, 300);

        File f = new File(PhotoBookOrder.getImagePath(photoid, orderId));
        Log.d("PhotoBookOrder", f.getAbsolutePath());
        Log.d("test", orderId);
        try {
            f.createNewFile();
            FileOutputStream fstream = new FileOutputStream(f, false);
            BufferedOutputStream out = new BufferedOutputStream(fstream);
            out.write(jpegData);
            out.close();
            // The id enters pageIds only after the image write succeeds, so a failed write leaves
            // the page list unchanged.
            if(front) {
                pageIds.add(0, photoid);
            }
            else {
                pageIds.add(photoid);
            }
            //request upload
            if(!orderIdPending()) {
                if(isLayflat()) {
                    requestUploadPhotoSpread(photoid);
                }
                else{
                    requestUploadPhoto(photoid);
                }
            }
            else {
                Log.d("PhotoBookOrder", "unable to upload photo, orderID still pending");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The thumbnail is written even when the full image write failed. Such a thumbnail belongs
        // to no page id.
        f = new File(PhotoBookOrder.getThumbPath(photoid, orderId));
        try {
            f.createNewFile();
            FileOutputStream fstream = new FileOutputStream(f, false);
            thumb.compress(Bitmap.CompressFormat.JPEG, 70, fstream);
            fstream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for a server id after the page is stored. Once the id arrives, the success callback
        // uploads every page still waiting, this one included.
        if(orderIdPending()) {
            requestOrderId();
        }

        saveOrder();
        // remove cover for layflat and soft covers
        if(hasVariableSpineWidth() && hasCover()) {
            removeCover();
        }

    }

    /**
     * Removes the current first page's files and list entries, then inserts the new page at index
     * 0. With no pages, the new page is simply appended.
     */
    public void replaceFrontPage(Bitmap bmap, Bitmap thumb) {
        if(pageIds.isEmpty()) {
            // just add the new page to the front if no pages exist
            addPage(bmap, thumb);
        }
        else {
            // remove old frontpage and add the new one as the front page
            String oldFrontPage = pageIds.get(0);
            File f = new File(getImagePath(oldFrontPage, orderId));
            f.delete();
            f = new File(getThumbPath(oldFrontPage, orderId));
            f.delete();
            // The page is also dropped from uploadedPageIds, so the upload counts stay consistent
            // with the page list.
            pageIds.remove(oldFrontPage);
            uploadedPageIds.remove(oldFrontPage);
            addPage(bmap, thumb, true);
        }
    }

    /**
     * On layflat books, removes the whole spread that holds the page: an odd index also takes
     * index+1 when it exists, and an even index takes index-1. Index 0 cannot be removed. For
     * [A,B,C,D,E], removing B also removes C, and removing E also removes D.
     */
    public void removePage(String pageid) {
        if(isLayflat()) {
            int index = pageIds.indexOf(pageid);
            if (index == 0) {
                // the first page can't be removed
                return;
            }
            String removePageId = null;
            // The partner page is removed first. That keeps the remaining pages paired in the same
            // odd/even spread positions.
            if(index % 2 == 1) {
                if(index+1 < pageIds.size()) {
                    removePageId = pageIds.get(index + 1);
                }
            }
            else {
                removePageId = pageIds.get(index - 1);
            }
            if(removePageId != null) {
                // remove corresponding page (the other half of the spread)
                File f = new File(getImagePath(removePageId, orderId));
                f.delete();
                f = new File(getThumbPath(removePageId, orderId));
                f.delete();
                pageIds.remove(removePageId);
                uploadedPageIds.remove(removePageId);
            }
        }

        // remove original pageid
        File f = new File(getImagePath(pageid, orderId));
        f.delete();
        f = new File(getThumbPath(pageid, orderId));
        f.delete();
        pageIds.remove(pageid);
        uploadedPageIds.remove(pageid);
        saveOrder();
        // remove cover for layflat and soft covers
        if(hasVariableSpineWidth() && hasCover()) {
            removeCover();
        }
    }

    /**
     * Pages at index 0 to 2 cannot move back, since index 0 is alone and (1,2) is already the
     * first spread. A lone last page in an even-length book, which has no partner, cannot move
     * either. For 6 pages, indices 3 and 4 can move but 5 cannot. For 5 pages, indices 3 and 4
     * can.
     */
    public boolean canMoveSpreadBack(String pageid) {
        if(!isLayflat()){
            return false;
        }
        int index = pageIds.indexOf(pageid);
        if(index == -1) {
            return false;
        }
        boolean bookHasOddPages = pageIds.size() % 2 == 1;
        boolean pageIsLastPage = index == pageIds.size() - 1;
        if(index <= 2) {
            return false;
        }
        if(bookHasOddPages || !pageIsLastPage) {
            return true;
        }
        return false;
    }

    /**
     * On layflat books, swaps the page's spread with the one before it. Other books move only the
     * single page one slot earlier.
     */
    public void movePageBack(String pageid) {
        int index = pageIds.indexOf(pageid);
        if(isLayflat()) {
            if(canMoveSpreadBack(pageid)){
                // Shifts the index down to the spread's first slot, so even a right-hand page
                // moves its whole pair.
                if(index % 2 != 1){
                    index--;
                }
                String rightid = pageIds.get(index);
                String leftid = pageIds.get(index+1);
                // Each remove and add keeps the pair adjacent. For [P,A,B,C,D], moving C gives
                // [P,C,A,B,D], then [P,C,A,B], then [P,C,D,A,B].
                pageIds.remove(index);
                pageIds.add(index - 2, rightid);
                pageIds.remove(index+1);
                pageIds.add(index - 2 + 1, leftid);
                saveOrder();
            }
        }
        else {
            if (index != -1) {
                pageIds.remove(index);
                pageIds.add(index - 1, pageid);
                saveOrder();
            }
        }
    }

    /**
     * Allows a move only when another complete spread follows. For 7 pages, indices 1 to 4
     * qualify. For 6 pages, only 1 and 2 qualify, because the pair (3,4) is followed only by the
     * lone page 5.
     */
    public boolean canMoveSpreadForward(String pageid) {
        if(!isLayflat()){
            return false;
        }
        int index = pageIds.indexOf(pageid);
        if(index == -1) {
            return false;
        }
        boolean bookHasOddPages = pageIds.size() % 2 == 1;
        if(index < pageIds.size() - (bookHasOddPages ? 2 : 3) && index != 0) {
            // can move spread forward if it's not the last spread, or the last spread in a book with odd pages
            // can't move the first page in a spread
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * On layflat books, swaps the page's spread with the next one after shifting to its first
     * slot. Other books move only the single page one slot later.
     */
    public void movePageForward(String pageid) {
        int index = pageIds.indexOf(pageid);
        if(index != -1) {
            if(isLayflat()) {
                if(canMoveSpreadForward(pageid)){
                    if(index % 2 != 1){
                        index--;
                    }
                    String rightid = pageIds.get(index);
                    String leftid = pageIds.get(index + 1);
                    // For [P,A,B,C,D], moving A gives [P,A,C,D,B], then [P,C,D,B], then
                    // [P,C,D,A,B].
                    pageIds.remove(index + 1);
                    pageIds.add(index + 3, leftid);
                    pageIds.remove(index);
                    pageIds.add(index + 2, rightid);
                    saveOrder();
                }
            }
            else {
                pageIds.remove(index);
                pageIds.add(index + 1, pageid);
                saveOrder();
            }
        }
    }

    public Bitmap getPageImage(String pageid) {
        String path = PhotoBookOrder.getImagePath(pageid, orderId);
        BitmapFactory.Options bopt = new BitmapFactory.Options();
        bopt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
        return bmap;
    }

    /**
     * First decodes only the bounds to choose a sample size, then decodes the reduced image and
     * crops the bleed margin scaled to that sample.
     */
    public Bitmap getPagePreviewImage(String pageid, int previewSZ) {
        String path = PhotoBookOrder.getImagePath(pageid, orderId);
        // get the image dimensions
        BitmapFactory.Options bopt = new BitmapFactory.Options();
        bopt.inJustDecodeBounds = true;
        Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
        int height = bopt.outHeight;
        int width = bopt.outWidth;

        bopt = new BitmapFactory.Options();
        bopt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int sz = PageActivity.getImageSampleSize(previewSZ, previewSZ, width, height);
        bopt.inSampleSize = sz;
        bmap = BitmapFactory.decodeFile(path, bopt);
        // With a sample size of 4, margin = 75 / 4 = 18 and halfMargin = 9, so 9 pixels come off
        // the top-left and the result is 18 pixels narrower and shorter.
        int margin = BookPrintMarginPixels / bopt.inSampleSize;
        int halfMargin = margin / 2;
        bmap = Bitmap.createBitmap(bmap, halfMargin, halfMargin, bmap.getWidth() - margin, bmap.getHeight() - margin);
        return bmap;
    }
    public Bitmap getPageThumb(String pageid) {
        String path = PhotoBookOrder.getThumbPath(pageid, orderId);
        BitmapFactory.Options bopt = new BitmapFactory.Options();
        bopt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmap = BitmapFactory.decodeFile(path, bopt);
        return bmap;
    }

    /**
     * Only old hard covers and soft covers saved below version 3 need migration.
     */
    public boolean getNeedsMigration() {
        boolean ret = false;
        if(version < 3) {
            if(isOldHardCover() || isSoftCover()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Re-renders each page onto a new white square canvas, with a per-size edge trim and a
     * 37-pixel inset, replaces the old page with a "_mig" copy, switches old hard sizes to the
     * current hard codes, and saves as version 4. Sizes not listed leave pixels at 0.
     */
    public void migrateOldBookOrder() {
        int trim = 0;
        int pixels = 0;
        switch(getPrintSize()) {
            case PrntSize_book_12x12:
                trim = 52;
                pixels = 3600;
                break;
            case PrntSize_book_10x10:
            case PrntSize_book_soft_10x10:
                trim = 60;
                pixels = 3000;
                break;
            case PrntSize_book_8x8:
            case PrntSize_book_soft_8x8:
                pixels = 2400;
                trim = 71;
                break;
            case PrntSize_book_soft_12x12:
                trim = 52;
                pixels = 3524;
                break;
            default:
                break;
        }
        // Iterates over a copy, because addPage and removePage change pageIds during the loop.
        // Pages ending in "_mig" are skipped, so an interrupted run can be started again.
        ArrayList<String> pages = new ArrayList<>(pageIds);
        for(String photoID : pages) {
            if(!photoID.endsWith("_mig")) {
                Bitmap bmap = getPageImage(photoID);
                int w = bmap.getWidth();
                int h = bmap.getHeight();
                Bitmap newbmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newbmap);
                Paint paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                RectF rect = new RectF(0, 0, pixels, pixels);
                canvas.drawRect(rect, paint);
                // For a 10x10 page, the source (60, 60, w-60, h-60) is drawn into (37, 37, 2963,
                // 2963) on a 3000x3000 canvas.
                Rect src = new Rect(trim, trim, w - trim, h - trim);
                RectF dest = new RectF(37.0f, 37.0f, pixels - 37.0f, pixels - 37.0f);
                canvas.drawBitmap(bmap, src, dest, paint);
                // Each copy is appended while its original is removed, so the pages keep their
                // order. Soft-cover books lose their cover here, because addPage removes covers
                // from variable-spine books.
                this.addPage(newbmap, getPageThumb(photoID), false, "_mig");
                removePage(photoID);
                System.gc();
            }
        }
        // Soft sizes keep their code. Only the three old hard sizes change to the "h" codes.
        switch(getPrintSize()) {
            case PrntSize_book_12x12:
                bookSize = "12x12h";
                break;
            case PrntSize_book_10x10:
                bookSize = "10x10h";
                break;
            case PrntSize_book_8x8:
                bookSize = "8x8h";
            default:
                break;
        }
        // Stamped after all pages are converted, so getNeedsMigration stops reporting this order.
        version = 4;
        saveOrder();
    }

    public boolean getIsPageUploaded(String photoID) {
        boolean ret = false;
        if(uploadedPageIds.contains(photoID)) {
            ret = true;
        }

        return ret;
    }

    /**
     * True only for a custom photo cover whose photo id is in the uploaded list.
     */
    public boolean getIsBookCoverUploaded() {
        if(getCoverIsCustomPhoto() && coverPhotoId != null) {
            if(uploadedPageIds.contains(coverPhotoId)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    public boolean getCoverIsCustomPhoto() {
        if(coverType != null && coverType.equals(PBCover_CustomPhoto)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Quote getters return the last values set by setOrderMeta, or the reset values 0 and -1
     * before any quote.
     */
    public int getSubTotal() {
        return subTotal;
    }

    public int getTax() {
        return tax;
    }

    public int getShipping() {
        return shipping;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public int getSubTotalWithPromo()  {
        return subTotalWithPromo;
    }

    public boolean getPromoApplied() {
        return promoApplied;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    /**
     * Pending ids are the ones addNewOrder creates, starting with the "pending" prefix. A
     * server-assigned id is expected not to start with it.
     */
    public boolean orderIdPending() {
        return orderId.startsWith(pendingOrderId);
    }

    /**
     * Returns dollars: (page price * copies + shipping) * 0.01. For example, a page price of 5000
     * cents, 2 copies and shipping of 1100 cents gives 111.0. An unknown size gives 0.
     */
    public double getEstimatedUSOrderTotalPrice() {
        PageBuilder.PrintSize bookSize = getPrintSize();
        if(bookSize != PageBuilder.PrintSize.PrntSize_Unknown) {
            int pagePrice = getPriceForNumPages(pageIds.size(), bookSize, coverType);
            int shippingPrice = PhotoBookOrder.getCostUSShippingForNumCopies(bookCopies);
            return (double) (pagePrice * bookCopies + shippingPrice) * 0.01;
        }
        else {
            return 0;
        }
    }

    /**
     * Spine width is 300 pixels times a per-type thickness factor chosen from the sheet count.
     * Unknown sizes give 0.
     */
    public double getSpineWidthPixels() {
        PageBuilder.PrintSize bookSize = getPrintSize();
        // Two pages make one sheet, rounded up. For 41 pages that is 21 sheets, so a soft cover
        // gets 0.125 * 300 = 37.5 and a layflat gets 0.5 * 300 = 150.
        int numSheets = (pageIds.size() + 1)/2;
        double multFactor = 0;
        switch(bookSize) {
            case PrntSize_book_hard_12x12:
            case PrntSize_book_hard_10x10:
            case PrntSize_book_hard_8x8: {
                if (numSheets < 53) {
                    multFactor = 0.375;
                } else {
                    multFactor = 0.5;
                }
                break;
            }
            case PrntSize_book_layflat_12x12:
            case PrntSize_book_layflat_10x10:
            case PrntSize_book_layflat_8x8: {
                if (numSheets < 14) {
                    multFactor = 0.38;
                } else if (numSheets < 20) {
                    multFactor = 0.5;
                } else if (numSheets < 26) {
                    multFactor = 0.63;
                } else if (numSheets < 32) {
                    multFactor = 0.75;
                } else if (numSheets < 39) {
                    multFactor = 0.88;
                } else {
                    multFactor = 1.0;
                }
                break;
            }
            case PrntSize_book_soft_12x12:
            case PrntSize_book_soft_10x10:
            case PrntSize_book_soft_8x8: {
                if (numSheets < 37) {
                    multFactor = 0.125;
                } else if (numSheets < 53) {
                    multFactor = 0.25;
                } else if (numSheets < 69) {
                    multFactor = 0.375;
                } else if (numSheets < 85) {
                    multFactor = 0.5;
                } else {
                    multFactor = 0.625;
                }
                break;
            }
            default:
                break;
        }

        return 300.0 * multFactor;
    }

    /**
     * Cover layout for the current size, chosen by enum ordinal. An ordinal without a case returns
     * an empty map.
     */
    public HashMap<String, Double> getCoverPhotoSpecs() {
        PageBuilder.PrintSize size = getPrintSize();
        HashMap<String, Double> specs = new HashMap<>();

        double spinewidth = getSpineWidthPixels();

        // sizes are matched by their position in the PrintSize enum
        switch(size.ordinal()) {
            // Here the width is the sum of the parts: 150 + 3675 + 113 + 3675 + 150 = 7763.
            case 4:
                specs.put(PBCover_width, 7763.0);
                specs.put(PBCover_height, 3825.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 3675.0);
                specs.put(PBCover_spineWidth, 113.0);
                specs.put(PBCover_frontWidth, 3675.0);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            case 5:
                specs.put(PBCover_width, 6713.0);
                specs.put(PBCover_height, 3300.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 3148.0);
                specs.put(PBCover_spineWidth, 113.0);
                specs.put(PBCover_frontWidth, 3148.0);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            case 6:
                specs.put(PBCover_width, 5513.0);
                specs.put(PBCover_height, 2700.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 2549.5);
                specs.put(PBCover_spineWidth, 115.0);
                specs.put(PBCover_frontWidth, 2549.5);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            case 8:
                // The spine varies with page count, so the width is the fixed parts plus it: 37.5
                // + 3487.5 + 3487.5 + 37.5 = 7050, plus spinewidth.
                specs.put(PBCover_width, 7050.0 + spinewidth);
                specs.put(PBCover_height, 3525.0);
                specs.put(PBCover_leftMargin, 37.5);
                specs.put(PBCover_backWidth, 3487.5);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 3487.5);
                specs.put(PBCover_rightMargin, 37.5);
                specs.put(PBCover_topMargin, 37.5);
                specs.put(PBCover_bottomMargin, 37.5);
                break;
            case 9:
                specs.put(PBCover_width, 6000.0 + spinewidth);
                specs.put(PBCover_height, 3000.0);
                specs.put(PBCover_leftMargin, 37.5);
                specs.put(PBCover_backWidth, 2962.5);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 2962.5);
                specs.put(PBCover_rightMargin, 37.5);
                specs.put(PBCover_topMargin, 37.5);
                specs.put(PBCover_bottomMargin, 37.5);
                break;
            case 10:
                specs.put(PBCover_width, 4800.0 + spinewidth);
                specs.put(PBCover_height, 2400.0);
                specs.put(PBCover_leftMargin, 37.5);
                specs.put(PBCover_backWidth, 2362.5);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 2362.5);
                specs.put(PBCover_rightMargin, 37.5);
                specs.put(PBCover_topMargin, 37.5);
                specs.put(PBCover_bottomMargin, 37.5);
                break;
            case 11:
            case 14:
                specs.put(PBCover_width, spinewidth + 7650.0);
                specs.put(PBCover_height, 3900.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 3675.0);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 3675.0);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            case 12:
            case 15:
                specs.put(PBCover_width, spinewidth + 6450.0);
                specs.put(PBCover_height, 3300.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 3075.0);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 3075.0);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            case 13:
            case 16:
                specs.put(PBCover_width, spinewidth + 5250.0);
                specs.put(PBCover_height, 2700.0);
                specs.put(PBCover_leftMargin, 150.0);
                specs.put(PBCover_backWidth, 2475.0);
                specs.put(PBCover_spineWidth, spinewidth);
                specs.put(PBCover_frontWidth, 2475.0);
                specs.put(PBCover_rightMargin, 150.0);
                specs.put(PBCover_topMargin, 150.0);
                specs.put(PBCover_bottomMargin, 150.0);
                break;
            default:
                break;
        }
        return specs;
    }


    /**
     * Sends the pages, address, book options and promo code to the server and stores the returned
     * quote. The old quote is cleared first. If the order is not ready or the address is invalid,
     * the method returns without calling cb.
     */
    public void setOrderMeta(final SetPhotoBookOrderMetaCB cb) {
        // Clearing finalPrice to -1 means submitOrder refuses to run until this request succeeds.
        finalPrice = -1;
        subTotal = tax = shipping = 0;
        // Passing getOrderReadyForCheckout guarantees coverType is non-null, so calling equals on
        // it below does not throw.
        if(getOrderReadyForCheckout() && PrintOrderMgr.isShippingAddressIsValid(shippingAddress)) {
            PrintOrderMgr.PrintMetaData data = new PrintOrderMgr.PrintMetaData();
            ArrayList<PrintOrderMgr.PrintOrder.PrintPhotoMeta> photoMeta = new ArrayList<>();
            for(String id : pageIds) {
                PrintOrderMgr.PrintOrder.PrintPhotoMeta p = new PrintOrderMgr.PrintOrder.PrintPhotoMeta();
                p.photoName = id+".jpg";
                photoMeta.add(p);
            }
            data.photos = photoMeta;
            data.address = shippingAddress;
            HashMap<String, String> extra = new HashMap<>();
            extra.put("bookSize", bookSize);
            extra.put("coverType", coverType);
            // send the number of book copies requested
            extra.put("bookCopies", Integer.toString(bookCopies));
            // Foil stamp fields are sent only when the cover is not a custom photo with a photo
            // id.
            if(coverType.equals(PBCover_CustomPhoto) && coverPhotoId != null) {
                extra.put("coverPhotoName", coverPhotoId+".jpg");
            }
            else {
                if(foilStampTextLines != null && foilStampTextLines.size() > 0) {
                    if(foilStampTextLines.get(0).length() > 0) {
                        extra.put("foilStampTextLine1", foilStampTextLines.get(0));
                        if(foilStampTextLines.size() > 1) {
                            extra.put("foilStampTextLine2", foilStampTextLines.get(1));
                            if(foilStampTextLines.size() > 2) {
                                extra.put("foilStampTextLine3", foilStampTextLines.get(2));
                            }
                        }
                    }
                }
                if(foilStampSpineText != null && foilStampSpineText.length() > 0) {
                    extra.put("foilStampSpineText", foilStampSpineText);
                }
                if(foilStampTextColor != null && foilStampTextColor.length() > 0) {
                    extra.put("foilStampTextColor", foilStampTextColor);
                }
            }
            data.extraInfo = extra;
            data.orderType = "photobook";
            // Shipping defaults to "flatrate" when no method was chosen.
            data.shippingMethod = (shippingMethod != null) ? shippingMethod : "flatrate";
            PrintOrderMgr.getInstance().addMetaData(orderId, data, promoCode, new PrintOrderMgr.RequestAddMetaDataCB() {
                @Override
                public void success(PrintOrderMgr.PLapiAddMetaDataResult resp) {
                    // A response for a different order id is ignored, and neither callback is
                    // called.
                    if(resp.orderid.equals(orderId)) {
                        finalPrice = resp.finalPrice;
                        subTotal = resp.subTotal;
                        tax = resp.tax;
                        shipping = resp.shipping;
                        subTotalWithPromo = resp.subTotalWithPromo;
                        promoApplied = resp.promoApplied;
                        promoDescription = resp.promoDescription;
                        if(cb != null) {
                            cb.success();
                        }
                    }
                }

                @Override
                public void fail(int err_code, String msg) {
                    if(cb != null) {
                        cb.fail(err_code, msg);
                    }
                }
            });
        }
    }
    /**
     * Needs a server id, a current quote and a payment token, and otherwise does nothing. On
     * success, cb runs first, then the past-order thumbnails are saved, the local folder is
     * deleted and completion is broadcast.
     */
    public void submitOrder(String stripeToken, final SubmitPhotoBookOrderCB cb) {
        if(orderId != null && !orderIdPending() && finalPrice != -1 && stripeToken != null) {
            PrintOrderMgr.getInstance().submitOrder(stripeToken, orderId, new PrintOrderMgr.SubmitOrderCB() {
                @Override
                public void success() {
                    if(cb != null) {
                        cb.success();
                    }
                    // The thumbnails are saved before deleteOrder removes the folder they are read
                    // from.
                    PrintOrderMgr.getInstance().savePastBookOrderThumbs(PhotoBookOrder.this);
                    deleteOrder();
                    Intent intent = new Intent(PHOTOBOOKORDER_ORDER_COMPLETE_NOTIF);
                    LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(intent);
                }

                @Override
                public void fail(int err_code, String err_msg) {
                    if(cb != null) {
                        cb.fail(err_code, err_msg);
                    }
                }
            });
        }
    }

    /**
     * Returns white when the top-left corner differs from all three other corners. Otherwise it
     * returns the top-left colour.
     */
    private int getBackgroundColor(int topleftpix, int toprightpix, int bottomleftpix, int bottomrightpix) {

        if ((topleftpix      != toprightpix) && (topleftpix     != bottomleftpix) && (topleftpix     != bottomrightpix)) return Color.WHITE; else
        if ((topleftpix      != toprightpix) && (topleftpix     != bottomleftpix) && (topleftpix     != bottomrightpix)) {
            if ((toprightpix == bottomrightpix) || (toprightpix == bottomleftpix)) topleftpix = toprightpix; else
                if (bottomleftpix == bottomrightpix)                               topleftpix = bottomleftpix;  else
                                                                                   topleftpix = Color.WHITE;
        }
        return topleftpix;
    }

}
