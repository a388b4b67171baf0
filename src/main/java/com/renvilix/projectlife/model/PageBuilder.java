/*
 * Serves as the app-wide store for page-building data: product ids for layout packs and fonts,
 * layout definitions read from bundled JSON, card kit summaries and parsed kits, user-added fonts,
 * page folders and many flags kept in preferences. A single instance is created lazily by
 * getInstance. Its constructor loads all static data, registers a download observer and binds the
 * in-app billing service, and refreshOwnedProducts runs once that service connects to rebuild the
 * owned kit, layout and font records. Card kit files are found by probing several storage
 * locations in a fixed order. New kits are fetched through DownloadManager, then unzipped into the
 * kits folder by handleCardKitsDownloaded and handleDownloadedFile, and registered DLListener
 * objects are told when a download starts, progresses, finishes or fails. Kit ownership lives in
 * in-memory sets, while font, layout and unlock ownership and most user defaults live in the
 * default SharedPreferences.
 */
package com.renvilix.projectlife.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.TimeZone;
import java.util.stream.Stream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private and does heavy I/O, so every caller goes through getInstance. All
 * fields are shared mutable state for the whole process, and no locking is shown around them.
 */
public class PageBuilder {
    // layout pack product id constants (match play console prod ids)
    public static final String EXTRA_LAYOUTS_1_PRODID = "com.example.extra_layouts_1";
    /**
     * Each sku string is compared by exact equality against purchase lists and LayoutPack.sku
     * values, so a change here must match the store product and the entries in the pack tables
     * below.
     */
    public static final String EXTRA_LAYOUTS_2_PRODID = "com.example.extra_layouts_2";
    public static final String EXTRA_LAYOUTS_3_PRODID = "com.example.extra_layouts_3";
    public static final String EXTRA_LAYOUTS_4_PRODID = "com.example.extra_layouts_4";
    public static final String EXTRA_LAYOUTS_5_PRODID = "com.example.extra_layouts_5";
    public static final String EXTRA_LAYOUTS_6_PRODID = "com.example.extra_layouts_6";
    public static final String EXTRA_LAYOUTS_7_PRODID = "com.example.extra_layouts_7";
    public static final String EXTRA_LAYOUTS_8_PRODID = "com.example.extra_layouts_8";
    public static final String EXTRA_LAYOUTS_9_PRODID = "com.example.extra_layouts_9";
    public static final String EXTRA_LAYOUTS_10_PRODID = "com.example.extra_layouts_10";
    public static final String EXTRA_LAYOUTS_11_PRODID = "com.example.extra_layouts_11";
    public static final String EXTRA_LAYOUTS_12_PRODID = "com.example.extra_layouts_12";
    public static final String EXTRA_LAYOUTS_13_PRODID = "com.example.extra_layouts_13";
    public static final String EXTRA_LAYOUTS_14_PRODID = "com.example.extra_layouts_14";
    public static final String EXTRA_LAYOUTS_15_PRODID = "com.example.extra_layouts_15";
    public static final String EXTRA_LAYOUTS_16_PRODID = "com.example.extra_layouts_16";
    public static final String EXTRA_LAYOUTS_17_PRODID = "com.example.extra_layouts_17";
    public static final String EXTRA_LAYOUTS_18_PRODID = "com.example.extra_layouts_18";
    public static final String EXTRA_LAYOUTS_19_PRODID = "com.example.extra_layouts_19";
    public static final String EXTRA_LAYOUTS_20_PRODID = "com.example.extra_layouts_20";
    public static final String EXTRA_LAYOUTS_21_PRODID = "com.example.extra_layouts_21";
    public static final String EXTRA_LAYOUTS_22_PRODID = "com.example.extra_layouts_22";
    public static final String EXTRA_LAYOUTS_23_PRODID = "com.example.extra_layouts_23";
    public static final String EXTRA_LAYOUTS_24_PRODID = "com.example.extra_layouts_24";
    public static final String EXTRA_LAYOUTS_25_PRODID = "com.example.extra_layouts_25";
    public static final String EXTRA_LAYOUTS_26_PRODID = "com.example.extra_layouts_26";
    public static final String EXTRA_LAYOUTS_27_PRODID = "com.example.extra_layouts_27";
    public static final String EXTRA_LAYOUTS_28_PRODID = "com.example.extra_layouts_28";
    public static final String EXTRA_LAYOUTS_29_PRODID = "com.example.extra_layouts_29";
    public static final String EXTRA_LAYOUTS_30_PRODID = "com.example.extra_layouts_30";
    public static final String EXTRA_LAYOUTS_31_PRODID = "com.example.extra_layouts_31";
    /**
     * The print and editorial skus are matched against layout set names by
     * getLayoutNamesPrintOwned and getLayoutNamesEditorialsOwned. The editorial ones are also
     * listed in the editorialSkus array used by getGroupNameForLayoutSku and getColorForLayoutSku.
     */
    public static final String LAYOUTS_PRINT_SET4X6_A = "com.example.print_set4x6_a";
    public static final String LAYOUTS_PRINT_SET4X6_B = "com.example.print_set4x6_b";
    public static final String LAYOUTS_PRINT_SET4X6_C = "com.example.print_set4x6_c";
    public static final String LAYOUTS_PRINT_SET6X8_A = "com.example.print_set6x8_a";
    /**
     * The editorial set constants must stay in step with three places: the EditorialLayoutPacks
     * table, the editorialSkus array and the owned-flag checks in getLayoutNamesEditorialsOwned.
     */
    public static final String LAYOUTS_EDITORIAL_SET0A = "com.example.editorial_set0a";
    public static final String LAYOUTS_EDITORIAL_SET1A = "com.example.editorial_set1a";
    public static final String LAYOUTS_EDITORIAL_SET1B = "com.example.editorial_set1b";
    public static final String LAYOUTS_EDITORIAL_SET1C = "com.example.editorial_set1c";
    public static final String LAYOUTS_EDITORIAL_SET1D = "com.example.editorial_set1d";
    public static final String LAYOUTS_EDITORIAL_SET1E = "com.example.editorial_set1e";
    public static final String LAYOUTS_EDITORIAL_SET1F = "com.example.editorial_set1f";
    public static final String LAYOUTS_EDITORIAL_SET1G = "com.example.editorial_set1g";
    public static final String LAYOUTS_EDITORIAL_SET1H = "com.example.editorial_set1h";
    public static final String LAYOUTS_EDITORIAL_SET1I = "com.example.editorial_set1i";
    public static final String LAYOUTS_EDITORIAL_SET2A = "com.example.editorial_set2a";
    public static final String LAYOUTS_EDITORIAL_SET2B = "com.example.editorial_set2b";
    public static final String LAYOUTS_EDITORIAL_SET2C = "com.example.editorial_set2c";
    public static final String LAYOUTS_EDITORIAL_SET2D = "com.example.editorial_set2d";
    public static final String LAYOUTS_EDITORIAL_SET2E = "com.example.editorial_set2e";
    public static final String LAYOUTS_EDITORIAL_SET3A = "com.example.editorial_set3a";
    public static final String LAYOUTS_EDITORIAL_SET3B = "com.example.editorial_set3b";
    public static final String LAYOUTS_EDITORIAL_SET3C = "com.example.editorial_set3c";
    public static final String LAYOUTS_EDITORIAL_SET3D = "com.example.editorial_set3d";
    public static final String LAYOUTS_EDITORIAL_SET3E = "com.example.editorial_set3e";
    public static final String LAYOUTS_EDITORIAL_SET3F = "com.example.editorial_set3f";
    public static final String LAYOUTS_EDITORIAL_SET6X8_1A = "com.example.editorial_set6x8_1a";
    public static final String LAYOUTS_EDITORIAL_SET6X8_1B = "com.example.editorial_set6x8_1b";
    public static final String LAYOUTS_EDITORIAL_SET6X8_1C = "com.example.editorial_set6x8_1c";
    public static final String LAYOUTS_EDITORIAL_SET6X8_1D = "com.example.editorial_set6x8_1d";
    public static final String LAYOUTS_EDITORIAL_SET6X8_2A = "com.example.editorial_set6x8_2a";
    public static final String LAYOUTS_EDITORIAL_SET6X8_2B = "com.example.editorial_set6x8_2b";
    public static final String LAYOUTS_EDITORIAL_SET6X8_2C = "com.example.editorial_set6x8_2c";
    public static final String LAYOUTS_EDITORIAL_SET6X8_2D = "com.example.editorial_set6x8_2d";
    // extra font product id constants
    public static final String EXTRA_FONT_CREW_PRODID = "com.example.crew_font";
    /**
     * The font skus are kept in a list by getExtraFontSkus whose order must line up index for
     * index with getExtraFontNames and getExtraFontDisplayNames, because several lookups pair the
     * lists by position.
     */
    public static final String EXTRA_FONT_PERI_PRODID = "com.example.peri_font";
    public static final String EXTRA_FONT_CLAIRE_PRODID = "com.example.claire_font";
    public static final String EXTRA_FONT_CAROLYN_PRODID = "com.example.carolyn_font";
    public static final String EXTRA_FONT_PORTER_PRODID = "com.example.porter_font";
    public static final String EXTRA_FONT_ALEX_PRODID = "com.example.alex_font";
    public static final String EXTRA_FONT_KYLE_PRODID = "com.example.kyle_font";
    public static final String EXTRA_FONT_HEIDI_PRODID = "com.example.heidi_font";
    public static final String EXTRA_FONT_DANI_PRODID = "com.example.dani_font";
    public static final String EXTRA_FONT_KRISTINA_PRODID = "com.example.kristina_font";
    public static final String EXTRA_FONT_APRIL_PRODID = "com.example.april_font";
    public static final String EXTRA_FONT_SIMPLYAUTUMN_PRODID = "com.example.simplyautumn_font";
    public static final String EXTRA_FONT_LAUREN_PRODID = "com.example.lauren_font";
    public static final String EXTRA_FONT_EMILY_PRODID = "com.example.emily_font";
    public static final String EXTRA_FONT_ANNIE_PRODID = "com.example.tallannie_font";
    /**
     * These two ids are single unlocks recorded as boolean preferences by setFreeFormTextPurchased
     * and setUserFontsPurchased; they are not layout or font skus.
     */
    public static final String EXTRA_FREEFORMTEXT = "com.example.freeformtext";
    public static final String EXTRA_USERFONTS = "com.example.userfonts";

    /**
     * The first entry uses "free" as its own sku, which is the key refreshOwnedProducts marks as
     * purchased on every run. getGroupNameForLayoutSku and getLayoutSkuForGroup search only this
     * table, matching on LayoutPack.group.
     */
    public static final LayoutPack[] ExtraLayoutPacks = {
            new LayoutPack(12332,"free","Free","free"),
            new LayoutPack(1,"x1","Extra Layouts Pack 1",PageBuilder.EXTRA_LAYOUTS_1_PRODID),
            new LayoutPack(3,"x3","Extra Layouts Pack 3",PageBuilder.EXTRA_LAYOUTS_3_PRODID),
            new LayoutPack(4,"x4","Extra Layouts Pack 4",PageBuilder.EXTRA_LAYOUTS_4_PRODID),
            new LayoutPack(5,"x5","Extra Layouts Pack 5",PageBuilder.EXTRA_LAYOUTS_5_PRODID),
            new LayoutPack(6,"x6","Extra Layouts Pack 6",PageBuilder.EXTRA_LAYOUTS_6_PRODID),
            new LayoutPack(7,"x7","Extra Layouts Pack 7",PageBuilder.EXTRA_LAYOUTS_7_PRODID),
            new LayoutPack(8,"x8","Extra Layouts Pack 8",PageBuilder.EXTRA_LAYOUTS_8_PRODID),
            new LayoutPack(9,"x9","Extra Layouts Pack 9",PageBuilder.EXTRA_LAYOUTS_9_PRODID),
            new LayoutPack(10,"x10","Extra Layouts Pack 10",PageBuilder.EXTRA_LAYOUTS_10_PRODID),
            new LayoutPack(11,"x11","Extra Layouts Pack 11",PageBuilder.EXTRA_LAYOUTS_11_PRODID),
            new LayoutPack(41,"x12","Extra Layouts Pack 12",PageBuilder.EXTRA_LAYOUTS_12_PRODID),
            new LayoutPack(42,"x13","Extra Layouts Pack 13",PageBuilder.EXTRA_LAYOUTS_13_PRODID),
            new LayoutPack(43,"x14","Extra Layouts Pack 14",PageBuilder.EXTRA_LAYOUTS_14_PRODID),
            new LayoutPack(44,"x15","Extra Layouts Pack 15",PageBuilder.EXTRA_LAYOUTS_15_PRODID),
            new LayoutPack(45,"x16","Extra Layouts Pack 16",PageBuilder.EXTRA_LAYOUTS_16_PRODID),
            new LayoutPack(46,"x17","Extra Layouts Pack 17",PageBuilder.EXTRA_LAYOUTS_17_PRODID),
            new LayoutPack(47,"x18","Extra Layouts Pack 18",PageBuilder.EXTRA_LAYOUTS_18_PRODID),
            new LayoutPack(48,"x19","Extra Layouts Pack 19",PageBuilder.EXTRA_LAYOUTS_19_PRODID),
            new LayoutPack(49,"x20","Extra Layouts Pack 20",PageBuilder.EXTRA_LAYOUTS_20_PRODID),
            new LayoutPack(50,"x21","Extra Layouts Pack 21",PageBuilder.EXTRA_LAYOUTS_21_PRODID),
            new LayoutPack(51,"x22","Extra Layouts Pack 22",PageBuilder.EXTRA_LAYOUTS_22_PRODID),
            new LayoutPack(52,"x23","Extra Layouts Pack 23",PageBuilder.EXTRA_LAYOUTS_23_PRODID),
            new LayoutPack(53,"x24","Extra Layouts Pack 24",PageBuilder.EXTRA_LAYOUTS_24_PRODID),
            new LayoutPack(54,"x25","Extra Layouts Pack 25",PageBuilder.EXTRA_LAYOUTS_25_PRODID),
            new LayoutPack(55,"x26","Extra Layouts Pack 26",PageBuilder.EXTRA_LAYOUTS_26_PRODID),
            new LayoutPack(56,"x27","Extra Layouts Pack 27",PageBuilder.EXTRA_LAYOUTS_27_PRODID),
            new LayoutPack(57,"x28","Extra Layouts Pack 28",PageBuilder.EXTRA_LAYOUTS_28_PRODID),
            new LayoutPack(58,"x29","Extra Layouts Pack 29",PageBuilder.EXTRA_LAYOUTS_29_PRODID),
            new LayoutPack(59,"x30","Extra Layouts Pack 30",PageBuilder.EXTRA_LAYOUTS_30_PRODID),
            new LayoutPack(60,"x31","Extra Layouts Pack 31",PageBuilder.EXTRA_LAYOUTS_31_PRODID),
            new LayoutPack(0,"set6x8-pack1","6x8 Pack 1","com.example.set6x8pack1"),
            new LayoutPack(0,"set6x8-pack2","6x8 Pack 2","com.example.set6x8pack2"),
            new LayoutPack(0,"set6x8-pack3","6x8 Pack 3","com.example.set6x8pack3"),
            new LayoutPack(0,"set6x8-pack4","6x8 Pack 4","com.example.set6x8pack4"),
    };
    /**
     * Print packs, led by the placeholder "free-print" sku that refreshOwnedProducts marks as
     * purchased each time it runs.
     */
    public static final LayoutPack[] PrintLayoutPacks = {
            new LayoutPack(122,"free-print","Free","free-print"),
            new LayoutPack(12,"set4x6-a","Print Layouts Set 4x6 A",PageBuilder.LAYOUTS_PRINT_SET4X6_A),
            new LayoutPack(13,"set4x6-b","Print Layouts Set 4x6 B",PageBuilder.LAYOUTS_PRINT_SET4X6_B),
            new LayoutPack(14,"set4x6-c","Print Layouts Set 4x6 C",PageBuilder.LAYOUTS_PRINT_SET4X6_C),
    };
    /**
     * Editorial packs, led by the placeholder "free-editorial" sku. The remaining 29 entries
     * correspond one for one with the owned flags in getLayoutNamesEditorialsOwned.
     */
    public static final LayoutPack[] EditorialLayoutPacks = {
            new LayoutPack(1232,"free-editorial","Free","free-editorial"),
            new LayoutPack(1634,"set0a","Editorial Layouts Set 0A",PageBuilder.LAYOUTS_EDITORIAL_SET0A),
            new LayoutPack(16,"set1a","Editorial Layouts Set 1A",PageBuilder.LAYOUTS_EDITORIAL_SET1A),
            new LayoutPack(17,"set1b","Editorial Layouts Set 1B",PageBuilder.LAYOUTS_EDITORIAL_SET1B),
            new LayoutPack(18,"set1c","Editorial Layouts Set 1C",PageBuilder.LAYOUTS_EDITORIAL_SET1C),
            new LayoutPack(19,"set1d","Editorial Layouts Set 1D",PageBuilder.LAYOUTS_EDITORIAL_SET1D),
            new LayoutPack(20,"set1e","Editorial Layouts Set 1E",PageBuilder.LAYOUTS_EDITORIAL_SET1E),
            new LayoutPack(21,"set1f","Editorial Layouts Set 1F",PageBuilder.LAYOUTS_EDITORIAL_SET1F),
            new LayoutPack(22,"set1g","Editorial Layouts Set 1G",PageBuilder.LAYOUTS_EDITORIAL_SET1G),
            new LayoutPack(23,"set1h","Editorial Layouts Set 1H",PageBuilder.LAYOUTS_EDITORIAL_SET1H),
            new LayoutPack(234,"set1i","Editorial Layouts Set 1I",PageBuilder.LAYOUTS_EDITORIAL_SET1I),
            new LayoutPack(24,"set2a","Editorial Layouts Set 2A",PageBuilder.LAYOUTS_EDITORIAL_SET2A),
            new LayoutPack(25,"set2b","Editorial Layouts Set 2B",PageBuilder.LAYOUTS_EDITORIAL_SET2B),
            new LayoutPack(26,"set2c","Editorial Layouts Set 2C",PageBuilder.LAYOUTS_EDITORIAL_SET2C),
            new LayoutPack(27,"set2d","Editorial Layouts Set 2D",PageBuilder.LAYOUTS_EDITORIAL_SET2D),
            new LayoutPack(28,"set2e","Editorial Layouts Set 2E",PageBuilder.LAYOUTS_EDITORIAL_SET2E),
            new LayoutPack(29,"set3a","Editorial Layouts Set 3A",PageBuilder.LAYOUTS_EDITORIAL_SET3A),
            new LayoutPack(30,"set3b","Editorial Layouts Set 3B",PageBuilder.LAYOUTS_EDITORIAL_SET3B),
            new LayoutPack(31,"set3c","Editorial Layouts Set 3C",PageBuilder.LAYOUTS_EDITORIAL_SET3C),
            new LayoutPack(32,"set3d","Editorial Layouts Set 3D",PageBuilder.LAYOUTS_EDITORIAL_SET3D),
            new LayoutPack(33,"set3e","Editorial Layouts Set 3E",PageBuilder.LAYOUTS_EDITORIAL_SET3E),
            new LayoutPack(34,"set3f","Editorial Layouts Set 3F",PageBuilder.LAYOUTS_EDITORIAL_SET3F),
            new LayoutPack(35,"set6x8-1a","Editorial Layouts Set 6x8 1A",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1A),
            new LayoutPack(36,"set6x8-1b","Editorial Layouts Set 6x8 1B",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1B),
            new LayoutPack(37,"set6x8-1c","Editorial Layouts Set 6x8 1C",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1C),
            new LayoutPack(38,"set6x8-1d","Editorial Layouts Set 6x8 1D",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1D),
            new LayoutPack(39,"set6x8-2a","Editorial Layouts Set 6x8 2A",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2A),
            new LayoutPack(40,"set6x8-2b","Editorial Layouts Set 6x8 2B",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2B),
            new LayoutPack(41,"set6x8-2c","Editorial Layouts Set 6x8 2C",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2C),
            new LayoutPack(42,"set6x8-2d","Editorial Layouts Set 6x8 2D",PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2D),
    };
    /**
     * Concatenates the three tables in the order extra, print, editorial, giving 35 + 4 + 30 = 69
     * entries. Lookups that stop at the first match, such as getTitleForLayoutSku,
     * getSetNameForLayoutSku and getLayoutPurchased, therefore prefer the earlier table when a
     * value appears in more than one.
     */
    public static final LayoutPack[] AllLayoutPacks = Stream.of(
            ExtraLayoutPacks, PrintLayoutPacks, EditorialLayoutPacks)
            .flatMap(Stream::of)
            .toArray(LayoutPack[]::new);

    // dpi values for the different print services
    public static final int kPrintDPI = 300;
    /**
     * All three densities are 300. getPixelsForPrintSize takes the dpi as an argument, so a caller
     * chooses which of these applies.
     */
    public static final int kPrintBookDPI = 300;
    public static final int kPrintGreetinDPI = 300;
    /**
     * Only five of these values get a pixel size in getPixelsForPrintSize. The book variants and
     * PrntSize_Unknown fall through its default branch.
     */
    public enum PrintSize {
        PrntSize_12x12,
        PrntSize_8x8,
        PrntSize_6x8,
        PrntSize_4x6,
        PrntSize_book_12x12,
        PrntSize_book_10x10,
        PrntSize_book_8x8,
        PrntSize_10x10,
        PrntSize_book_soft_12x12,
        PrntSize_book_soft_10x10,
        PrntSize_book_soft_8x8,
        PrntSize_book_hard_12x12,
        PrntSize_book_hard_10x10,
        PrntSize_book_hard_8x8,
        PrntSize_book_layflat_12x12,
        PrntSize_book_layflat_10x10,
        PrntSize_book_layflat_8x8,
        PrntSize_Unknown
    }
    /**
     * Multiplies inches by dpi per axis, and the 6x8 and 4x6 sizes swap their axes when landscape
     * is set. Examples: PrntSize_12x12 at 300 dpi gives 3600x3600, and PrntSize_4x6 at 300 dpi
     * gives 1800x1200 in landscape and 1200x1800 otherwise. Every other size returns a Point of
     * 0x0.
     */
    public Point getPixelsForPrintSize (PrintSize size, int dpi, boolean landscape) {
        Point pt = new Point();
        switch (size) {
            case PrntSize_12x12:
                pt.x = pt.y = 12 * dpi;
                break;
            case PrntSize_10x10:
                pt.x = pt.y = 10 * dpi;
                break;
            case PrntSize_8x8:
                pt.x = pt.y = 8 * dpi;
                break;
            case PrntSize_6x8:
                pt.x = (landscape)?(8 * dpi):(6 * dpi);
                pt.y = (landscape)?(6 * dpi):(8 * dpi);
                break;
            case PrntSize_4x6:
                pt.x = (landscape)?(6 * dpi):(4 * dpi);
                pt.y = (landscape)?(4 * dpi):(6 * dpi);
                break;
            default: break;
        }
        return pt;
    }

    // date formatting stuff
    private final String TimeStampFmt = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by getStringFromDate and getDateFromString. The constructor pins it to GMT, so stored
     * timestamps read back the same whatever the device time zone.
     */
    private SimpleDateFormat mTsFormatter = new SimpleDateFormat(TimeStampFmt);

    // internal pageimages dir
    private static final String PageImagesPath = "pageimages";

    // expansion pack zip file
    private ZipResourceFile mExpansionFile;

    // special card kit paths
    private static final String kLocalCardKitsPath = "cardkits";
    /**
     * The "assets" prefix on this path is the marker getDirExists uses to check existence through
     * the AssetManager instead of the file system.
     */
    private static final String kDefaultCardKitsPath = "assets" + File.separator + kLocalCardKitsPath;
    private static final String kDefaultCardKitsThumbsDirName = "thumbs";
    private static final String kDefaultCardKitsCardDirName = "cards";
    /**
     * Set once getExternalCardKitsDirPath has created the folder and its .nomedia file, so that
     * work runs at most once per process.
     */
    static boolean externalCardKitsDirHasNoMedia;
    /**
     * Starts true so that getProjectsDir tries the legacy projects move. It is cleared once the
     * move succeeds or proves unnecessary, and stays true after a failed rename so the move is
     * retried on the next call.
     */
    static boolean usingOldProjectsDir = true;

    // singleton...
    private static PageBuilder instance;

    // object data...
    private int mOwnedLayoutFlags = 0;
    /**
     * Holds parsed kits keyed by kit name. getCardKitWithName fills it, and
     * refreshCardKitCacheWithName drops an entry so the next lookup rebuilds it with fresh paths.
     */
    private Map<String, CardKit> mCardKitCache = new TreeMap<String, CardKit>();
    /**
     * Replaced by the list parsed in the constructor, which then sorts it by display name.
     * getCardKitSummaries returns this same list object.
     */
    private List<CardKitSummary> mCardKitSummaries = new ArrayList<CardKitSummary>();
    /**
     * Keyed by CardKitSummary.name. If two summaries share a name, the later one in the JSON wins.
     */
    private Map<String, CardKitSummary> mCardKitSummariesLookup = new TreeMap<String, CardKitSummary>();
    /**
     * Null until first use. getOwnedCardKitNames then sets it to the installed-kit set, and
     * replaceOwnedCardKitNames swaps in a fresh set.
     */
    private Set<String> mOwnedCardKits;
    /**
     * Built once per process by getInstalledCardKitNames from the default kits plus the folders on
     * disk at that moment.
     */
    private Set<String> mInstalledCardKits;
    /**
     * Built once from the summaries flagged removed.
     */
    private Set<String> mRemovedCardKits;

    // download manager stuff
    private DownloadManager mDlMgr;
    /**
     * Cleared after the first call to getExternalCardKitsDirPath, whether or not the old folder
     * was renamed.
     */
    static boolean usingOldExternalCardKitsDir = true;

    // download listeners
    private class DLData
    {
        /**
         * dlref holds the DownloadManager id, with -1 meaning none. dlprog is the last percentage
         * sent to listeners, so repeated observer callbacks send a new value only on change.
         */
        public long dlref = -1;
        public int dlprog = 0;
        public DLData (long id) { dlref = id; }
    }
    /**
     * Tracks one download per kit name. A second downloadCardKit call for the same kit replaces
     * the entry, so only the newest download id is polled.
     */
    private Map<String, DLData> mDlsMap = new TreeMap<String, DLData>();
    /**
     * Weak references let a listener be garbage collected without unregistering. Entries whose
     * referent is gone are pruned by cleanDLListeners before each round of notifications.
     */
    private List<WeakReference<DLListener>> mDlListeners;
    /**
     * Progress callbacks come from the download observer, which runs on the handler created with
     * the singleton. Start, complete and failed callbacks run on whatever thread calls
     * downloadCardKit or handleCardKitsDownloaded.
     */
    public interface DLListener {
        void dlProgress(int progress, String kitName);
        void dlFailed(String message, String kitName);
        void dlComplete(String kitName);
        void dlStarted(String kitName);
    }
    /**
     * No duplicate check is made, so registering the same listener twice gives it two callbacks
     * per event.
     */
    public void registerDlListener(DLListener dll) {
        mDlListeners.add(new WeakReference<DLListener>(dll));
    }
    /**
     * Clears the matching reference instead of removing it, which avoids changing the list while
     * it is iterated. The cleared entry is then dropped by the next cleanDLListeners.
     */
    public void unregisterDlListener(DLListener dll) {
        for (WeakReference<DLListener> dl : mDlListeners)
            if (dl.get()==dll) dl.clear();
    }
    /**
     * Collects dead entries first and removes them afterwards, so the list is never changed during
     * its own iteration. The notification loops call dll.get() without a null check and run
     * straight after this.
     */
    private void cleanDLListeners() {
        List<WeakReference<DLListener>> goners = new ArrayList<WeakReference<DLListener>>();
        for (WeakReference<DLListener> dl : mDlListeners)
            if (dl.get()==null) goners.add(dl);
        mDlListeners.removeAll(goners);
    }

    // page images from the expansion file
    private String getThumbPathForPageImage(String imgStr) {
        return PageImagesPath + File.separator + imgStr + "_th.png";
    }
    /**
     * Returns null when no expansion file was loaded or the read throws. The stream is closed by
     * try-with-resources, and BitmapFactory can also return null for data it cannot decode.
     */
    public Bitmap getThumbBitmapForPageImage(String imgStr) {
        // make sure expansion file exists
        if (mExpansionFile==null) return null;
        // try to load it from file
        String fname = getThumbPathForPageImage(imgStr);
        try (InputStream istr = mExpansionFile.getInputStream(fname)) {
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * For example, "abc" becomes "pageimages/abc.png", the full-size counterpart of the thumb
     * path.
     */
    private String getPathForPageImage(String imgStr) {
        return PageImagesPath + File.separator + imgStr + ".png";
    }
    /**
     * Same flow as the thumb loader, reading the full-size image from the expansion zip.
     */
    public Bitmap getBitmapForPageImage(String imgStr) {
        // make sure expansion file exists
        if (mExpansionFile==null) return null;
        // try to load it from file
        String fname = getPathForPageImage(imgStr);
        try (InputStream istr = mExpansionFile.getInputStream(fname)) {
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // common layout names
    public String getDefault12x12LayoutName() {
        return "Design A";
    }
    /**
     * Used as the fallback by getDefaultSmallPrintDesignSetting.
     */
    public String getDefaultCollageLayoutName() {
        return "4x6 C";
    }
    public String getDefaultEditorialLayoutName() {
        return "Freebie";
    }

    // other properties
    private ArrayList<LayoutObj> mCollagePageLayouts;
    /**
     * Small-print layouts from collagelayouts.json. They back getLayoutDataCollage and the
     * print-set lookups.
     */
    private ArrayList<LayoutObj> mCollageLayouts;
    /**
     * Editorial layouts from editoriallayouts.json. They back getLayoutDataEditorials and the
     * editorial-set lookups.
     */
    private ArrayList<LayoutObj> mEditorialLayouts;

    // unpacked asset card kit thumb folders
    private Set<String> mAssetThumbKitsSet;
    /**
     * Both asset-kit sets stay null if their listing is empty or could not be read. The best-path
     * lookups then fall back to listing the asset folders directly.
     */
    private Set<String> mAssetCardKitsSet;
    // user-added fonts
    private ArrayList<HashMap<String,String>> mUserFonts;

    // page folders
    private ArrayList<PagesFolder> mFolders = new ArrayList<>();

    /**
     * Runs once, on the thread of the first getInstance call. That thread needs a Looper because
     * Handlers are created here, and every asset and preference read below happens synchronously
     * on it.
     */
    private PageBuilder() {
        // load up internal file expansion
        Long start = SystemClock.uptimeMillis();
        // The expansion zip is opened first so the page image getters work as soon as the instance
        // exists.
        loadExpandsionPack();
        // Applies GMT to the shared formatter before either date helper can use it.
        mTsFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // A Handler with no Looper argument binds to the constructing thread, and the observer's
        // onChange calls are delivered there.
        mDownloadObserverHandler = new Handler();
        // Any change under the downloads content URI triggers a poll of every tracked download's
        // progress. Completed or failed downloads are finalized separately by
        // handleCardKitsDownloaded, not here.
        mDownloadObserver = new ContentObserver(mDownloadObserverHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.d("DownloadObserver","Download "+uri+" updated");
                updateDlProgresses();
            }
        };
        mDlMgr = (DownloadManager) PLApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The listener list must exist before any download can be enqueued, because
        // downloadCardKit and the observer iterate it.
        mDlListeners = new ArrayList<WeakReference<DLListener>>();
        // The observer is registered with descendants included, so changes to individual download
        // rows under this URI also fire it.
        Uri uri = Uri.parse("content://downloads/my_downloads");
        PLApp.getAppContext().getContentResolver().registerContentObserver(uri, true, mDownloadObserver);

        // use gson to load up layout files
        Gson gson = new Gson();

        // read in collage page layouts
        Type listType = new TypeToken<ArrayList<LayoutObj>>(){}.getType();
        // The layout asset files must be present. getJSON returns null for a missing file, Gson
        // then yields null, and these fields are used without a null check.
        mCollagePageLayouts = gson.fromJson(getJSON("files/collagepagelayouts.json"), listType);
        // The 6x8 templates are appended to the 12x12 list, so getLayoutData12x12,
        // getLayoutNames12x12 and getLayoutNames12x12Owned include them.
        mCollagePageLayouts.addAll(gson.fromJson(getJSON("files/6x8CollageTemplates.json"), listType));

        // read in collage and editoiral layouts
        mCollageLayouts = gson.fromJson(getCollageLayoutsJsonString(), listType);
        // The editorial layouts are read the same way from their own asset file.
        mEditorialLayouts = gson.fromJson(getEditorialLayoutsJsonString(), listType);

        // read in owned layout flags
        SharedPreferences shrdprfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        // Reads the "last-mod" integer into mOwnedLayoutFlags, defaulting to 0 when unset.
        mOwnedLayoutFlags = shrdprfs.getInt("last-mod", 0);

        // read in card kit summary data
        Type typeList = new TypeToken<ArrayList<CardKitSummary>>(){}.getType();
        // The summaries must parse to a list, since the loop below iterates the result directly.
        mCardKitSummaries = gson.fromJson(getCardKitSummariesJsonString(), typeList);
        // The name lookup is filled before sorting. It holds references, so reordering the list
        // does not affect it.
        for (CardKitSummary cks : mCardKitSummaries) {
            mCardKitSummariesLookup.put(cks.name,cks);
        }
        // String.compareTo is case-sensitive, so a kit shown as "Zebra" sorts before one shown as
        // "art".
        Collections.sort(mCardKitSummaries, new Comparator<CardKitSummary>() {
            @Override
            public int compare(CardKitSummary lhs, CardKitSummary rhs) {
                return lhs.dispname.compareTo(rhs.dispname);
            }
        });
        // Logs the time taken so far by the constructor, measured with uptime milliseconds.
        Long time = SystemClock.uptimeMillis() - start;
        Log.d("profile","Execution time: "+time+" ms");

        // load up asset card kit thumb information
        try {
            // read in asset folder string list (kit name starts after a 25 character path prefix)
            InputStream istr = PLApp.getAppContext().getResources().openRawResource(R.raw.card_thumb_assets);
            // Each line of the raw resource names one asset thumbs folder.
            List<String> list = new ArrayList<>();
            String line;
            // Only the part before the first "/thumbs" is kept as the kit name.
            String suffix = "/thumbs";
            BufferedReader reader;
            reader = new BufferedReader(new InputStreamReader(istr));
            while ((line = reader.readLine()) != null) {
                // For a line made of the 25-character prefix followed by "kraft/thumbs", this
                // yields "kraft". A shorter line, or one without the suffix, makes indexOf return
                // -1 and substring throw. The IndexOutOfBoundsException catch below then abandons
                // the rest of the parsing.
                line = line.substring(25,line.indexOf(suffix));
                list.add(line);
            }
            // The reader is closed only when the loop finishes. An exception skips this close.
            reader.close();
            // An empty list leaves the set null, which switches getBestThumbPathForCardKit to
            // listing assets for each lookup.
            if (!list.isEmpty())
                mAssetThumbKitsSet = new TreeSet<String>(list);

            // read in asset folder string list
            InputStream istr2 = PLApp.getAppContext().getResources().openRawResource(R.raw.card_assets);
            // Same parsing as the thumbs list, this time for the cards folders listed in
            // card_assets.
            List<String> list2 = new ArrayList<>();
            String line2;
            String suffix2 = "/cards";
            BufferedReader reader2;
            reader2 = new BufferedReader(new InputStreamReader(istr2));
            while ((line2 = reader2.readLine()) != null) {
                // Same 25-character cut as above, ending at the first "/cards".
                line2 = line2.substring(25,line2.indexOf(suffix2));
                list2.add(line2);
            }
            reader2.close();
            // An empty list leaves mAssetCardKitsSet null, so getBestCardPathForCardKit checks the
            // asset folder directly.
            if (!list2.isEmpty())
                mAssetCardKitsSet = new TreeSet<String>(list2);

        } catch (IOException e) {
            // A read failure here leaves unassigned whichever set had not yet been built. For
            // example, the thumb set can be filled while the card set stays null.
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            // Catches a malformed line from either substring call, with the same partial outcome.
            e.printStackTrace();
        }

        // init user fonts
        mUserFonts = new ArrayList<HashMap<String,String>>();
        // Reads fonts.json from the user fonts folder. A missing file leaves the list empty.
        loadUserFonts();

        // load up page folders
        String foldersarraystr = shrdprfs.getString("folders",null);
        // With no saved folders, mFolders keeps the empty list from its field initializer.
        if (foldersarraystr!=null && !foldersarraystr.isEmpty()) {
            Type type = new TypeToken<ArrayList<PagesFolder>>(){}.getType();
            // The saved JSON replaces the initial empty list wholesale.
            mFolders = gson.fromJson(foldersarraystr,type);
        }

        // bind the play store billing service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the bind intent explicit, which bindService requires on newer
        // Android versions.
        serviceIntent.setPackage("com.android.vending");
        // Binding completes later. Until onServiceConnected runs, mService is null and the
        // purchase methods take their no-service branches.
        PLApp.getAppContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // temp dir for sharing
        String path = PLApp.getAppContext().getFilesDir() + File.separator + "shared_files";
        // The shared_files folder holds exports from getPageEditableExport.
        File tmpdir = new File (path);
        // The folder is deleted every time the singleton is built, so an exported file lasts only
        // until the next process start.
        PLUtils.recursiveDeleteDir(tmpdir);
    }

    /**
     * Lazy creation with no synchronization. The first call must come from a thread with a Looper,
     * and concurrent first calls could build two instances.
     */
    public static PageBuilder getInstance() {
        if (instance==null) {
            instance = new PageBuilder();
        }
        return instance;
    }

    // in-app billing service connection
    private IInAppBillingService mService;
    /**
     * Owns the billing binding for the app's lifetime. Connecting triggers a full ownership
     * refresh.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the service makes refreshOwnedProducts, getProductPrice and buyProduct fall
            // back to their no-service paths.
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped as the in-app billing AIDL interface before the refresh that
            // uses it.
            mService = IInAppBillingService.Stub.asInterface(service);
            // Runs the purchases query at once, so ownership is rebuilt each time the service
            // connects or reconnects.
            refreshOwnedProducts();
        }
    };

    // expansion pack load
    public void loadExpandsionPack() {
        // Passes 144 as both the main and patch version arguments to APKExpansionSupport. Any
        // exception is only logged and leaves mExpansionFile unchanged, null on the first load,
        // which the page image getters treat as having no images.
        try {
            mExpansionFile = APKExpansionSupport.getAPKExpansionZipFile(PLApp.getAppContext(),144,144);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // download bonus card kits
    public void updateBonusKits() {
        // For each product id returned by the server, a linear scan finds the matching kit. Ids
        // with no kit are ignored, and the failure callback does nothing.
        PrintOrderMgr.getInstance().getBonusKits(new PrintOrderMgr.GetBonusKitsCB() {
            @Override
            public void success(ArrayList<String> kitProdIDs) {
                // This is the live owned set, so addOwnedCardKitName on the same set updates it. A
                // product id repeated in one response is downloaded only once.
                Set<String> ownedCardKitNames = getOwnedCardKitNames();
                for (String prdID : kitProdIDs) {
                    String kitName = null;
                    for (CardKitSummary cks : getCardKitSummaries()) {
                        if (cks.productid!=null) {
                            if (prdID.equals(cks.productid)) {
                                kitName = cks.name;
                                break;
                            }
                        }
                    }
                    // Kits already owned are skipped, so running the bonus check again does not
                    // download them again.
                    if (kitName!=null&&!ownedCardKitNames.contains(kitName)) {
                        addOwnedCardKitName(kitName);
                        downloadCardKit(kitName);
                    }
                }
            }

            @Override
            public void fail(int errCode, String errMsg) {

            }
        });
    }

    // fonts stuff
    private static final String kDefaultFontNameKey = "default-font-name";
    /**
     * Key for the default font size. Its getter falls back to 22 when the key is unset.
     */
    private static final String kDefaultFontSizeKey = "default-font-size";

    // standard list of fonts in the app
    public List<String> getAllFontNames() {
        List<String> fonts = new ArrayList<String>();
        fonts.addAll(getIncludedFontNames());
        fonts.addAll(getExtraFontNames());
        fonts.addAll(getUserFontNames());
        return fonts;
    }
    /**
     * The .ttf and .TTF names are loaded from assets/fonts by getTypeface. "sans-serif-thin" has
     * no extension and is created as a system family instead.
     */
    public List<String> getIncludedFontNames() {
        return new ArrayList<String>(Arrays.asList("sans-serif-thin", "RalewayRegular.ttf", "BeckyScript.ttf", "Tinos-Regular.ttf", "KaraPrint.ttf", "CKSKETCH.TTF",
                "SourceSansPro-Regular.ttf", "CutiveMono-Regular.ttf","AmaticSC-Bold.ttf","KaushanScript-Regular.ttf","LifeSavers-Regular.ttf",
                "MouseMemoirs-Regular.ttf","Oswald-Light.ttf","Poppins-Regular.ttf","RobotoSlab-Light.ttf"));
    }
    /**
     * Index i of this list is the sku for index i of getExtraFontNames. There are 15 entries in
     * each list, and the pairing functions depend on that order.
     */
    public List<String> getExtraFontSkus() {
        return new ArrayList<String>(Arrays.asList(EXTRA_FONT_CREW_PRODID, EXTRA_FONT_PERI_PRODID,
                EXTRA_FONT_CLAIRE_PRODID, EXTRA_FONT_CAROLYN_PRODID, EXTRA_FONT_PORTER_PRODID, EXTRA_FONT_ALEX_PRODID,
                EXTRA_FONT_KYLE_PRODID, EXTRA_FONT_HEIDI_PRODID, EXTRA_FONT_DANI_PRODID, EXTRA_FONT_KRISTINA_PRODID,
                EXTRA_FONT_APRIL_PRODID, EXTRA_FONT_SIMPLYAUTUMN_PRODID,EXTRA_FONT_LAUREN_PRODID,EXTRA_FONT_EMILY_PRODID,
                EXTRA_FONT_ANNIE_PRODID));
    }
    /**
     * These are the asset file names of the purchasable fonts, in the same order as the sku list.
     */
    public List<String> getExtraFontNames() {
        return new ArrayList<String>(Arrays.asList("Crew.ttf","Peri.ttf","Claire.ttf","Carolyn.ttf","Porter.ttf","AlexScript.ttf","Kyle.ttf","Heidi.ttf",
                "Dani.otf","Kristina.ttf","april.ttf","Simplyautumn.ttf","Lauren.ttf","Emily.ttf","Annie.ttf"));
    }
    /**
     * These labels are parallel to the file names. For example, index 14 pairs "Annie.ttf" with
     * "Tall Annie v1".
     */
    public List<String> getExtraFontDisplayNames() {
        return new ArrayList<String>(Arrays.asList("Crew","Peri","Claire","Carolyn","Porter","Alex","Kyle","Heidi",
                "Dani","Kristina","April","Simply Autumn","Lauren","Emily M","Tall Annie v1"));
    }
    /**
     * Works as an exact, case-sensitive chain of comparisons, returning unknown names unchanged.
     * For example, "CutiveMono-Regular.ttf" maps to "CourierNewPSMT". It must stay the inverse of
     * getAndroidFontNameForAppleFontName so names round-trip, and a null font throws.
     */
    public static String getAppleFontNameForAndroidFontName(String font) {
        if (font.equals("sans-serif-thin"))
            return "HelveticaNeue-UltraLight";
        if (font.equals("RalewayRegular.ttf"))
            return "Raleway";
        if (font.equals("BeckyScript.ttf"))
            return "BeckyScript";
        if (font.equals("Tinos-Regular.ttf"))
            return "TimesNewRomanPSMT";
        if (font.equals("KaraPrint.ttf"))
            return "KaraPrint";
        if (font.equals("CKSKETCH.TTF"))
            return "CKSketch";
        if (font.equals("SourceSansPro-Regular.ttf"))
            return "SourceSansPro-Regular";
        if (font.equals("CutiveMono-Regular.ttf"))
            return "CourierNewPSMT";
        if (font.equals("Crew.ttf"))
            return "Crew";
        if (font.equals("Peri.ttf"))
            return "Peri";
        if (font.equals("Claire.ttf"))
            return "Claire";
        if (font.equals("Carolyn.ttf"))
            return "Carolyn";
        if (font.equals("Porter.ttf"))
            return "Porter";
        if (font.equals("AlexScript.ttf"))
            return "Alex Script";
        if (font.equals("Kyle.ttf"))
            return "Kyle";
        if (font.equals("Heidi.ttf"))
            return "Heidi";
        if (font.equals("Dani.otf"))
            return "Dani";
        if (font.equals("Kristina.ttf"))
            return "Kristina";
        if (font.equals("april.ttf"))
            return "April";
        if (font.equals("Simplyautumn.ttf"))
            return "Simplyautumn";
        if (font.equals("Lauren.ttf"))
            return "Lauren";
        if (font.equals("AmaticSC-Bold.ttf"))
            return "AmaticSC-Bold";
        if (font.equals("KaushanScript-Regular.ttf"))
            return "KaushanScript-Regular";
        if (font.equals("LifeSavers-Regular.ttf"))
            return "LifeSavers-Regular";
        if (font.equals("MouseMemoirs-Regular.ttf"))
            return "MouseMemoirs-Regular";
        if (font.equals("Oswald-Light.ttf"))
            return "Oswald-Light";
        if (font.equals("Poppins-Regular.ttf"))
            return "Poppins-Regular";
        if (font.equals("RobotoSlab-Light.ttf"))
            return "RobotoSlab-Light";
        if (font.equals("Emily.ttf"))
            return "Emily";
        if (font.equals("Annie.ttf"))
            return "Annie";
        return font;
    }
    /**
     * Reverses the mapping above. For example, "CourierNewPSMT" maps to "CutiveMono-Regular.ttf"
     * and "Alex Script" maps to "AlexScript.ttf". Names with no match are returned as given.
     */
    public static String getAndroidFontNameForAppleFontName(String font) {
        if (font.equals("HelveticaNeue-UltraLight"))
            return "sans-serif-thin";
        if (font.equals("Raleway"))
            return "RalewayRegular.ttf";
        if (font.equals("BeckyScript"))
            return "BeckyScript.ttf";
        if (font.equals("TimesNewRomanPSMT"))
            return "Tinos-Regular.ttf";
        if (font.equals("KaraPrint"))
            return "KaraPrint.ttf";
        if (font.equals("CKSketch"))
            return "CKSKETCH.TTF";
        if (font.equals("SourceSansPro-Regular"))
            return "SourceSansPro-Regular.ttf";
        if (font.equals("CourierNewPSMT"))
            return "CutiveMono-Regular.ttf";
        if (font.equals("Crew"))
            return "Crew.ttf";
        if (font.equals("Peri"))
            return "Peri.ttf";
        if (font.equals("Claire"))
            return "Claire.ttf";
        if (font.equals("Carolyn"))
            return "Carolyn.ttf";
        if (font.equals("Porter"))
            return "Porter.ttf";
        if (font.equals("Alex Script"))
            return "AlexScript.ttf";
        if (font.equals("Kyle"))
            return "Kyle.ttf";
        if (font.equals("Heidi"))
            return "Heidi.ttf";
        if (font.equals("Dani"))
            return "Dani.otf";
        if (font.equals("Kristina"))
            return "Kristina.ttf";
        if (font.equals("April"))
            return "april.ttf";
        if (font.equals("Simplyautumn"))
            return "Simplyautumn.ttf";
        if (font.equals("Lauren"))
            return "Lauren.ttf";
        if (font.equals("AmaticSC-Bold"))
            return "AmaticSC-Bold.ttf";
        if (font.equals("KaushanScript-Regular"))
            return "KaushanScript-Regular.ttf";
        if (font.equals("LifeSavers-Regular"))
            return "LifeSavers-Regular.ttf";
        if (font.equals("MouseMemoirs-Regular"))
            return "MouseMemoirs-Regular.ttf";
        if (font.equals("Oswald-Light"))
            return "Oswald-Light.ttf";
        if (font.equals("Poppins-Regular"))
            return "Poppins-Regular.ttf";
        if (font.equals("RobotoSlab-Light"))
            return "RobotoSlab-Light.ttf";
        if (font.equals("Emily"))
            return "Emily.ttf";
        if (font.equals("Annie"))
            return "Annie.ttf";
        return font;
    }
    /**
     * Gives UI labels for included and extra fonts. For example, "CKSKETCH.TTF" maps to
     * "Jonathan". User font names are already display names, so they fall through unchanged.
     */
    public static String getDisplayFontNameForFontName(String font) {
        if (font.equals("sans-serif-thin"))
            return "Sans Serif Thin";
        if (font.equals("RalewayRegular.ttf"))
            return "Raleway";
        if (font.equals("BeckyScript.ttf"))
            return "Becky";
        if (font.equals("Tinos-Regular.ttf"))
            return "Times New Roman";
        if (font.equals("KaraPrint.ttf"))
            return "Kara";
        if (font.equals("CKSKETCH.TTF"))
            return "Jonathan";
        if (font.equals("SourceSansPro-Regular.ttf"))
            return "Source Sans Pro";
        if (font.equals("CutiveMono-Regular.ttf"))
            return "Courier New";
        if (font.equals("Crew.ttf"))
            return "Crew";
        if (font.equals("Peri.ttf"))
            return "Peri";
        if (font.equals("Claire.ttf"))
            return "Claire";
        if (font.equals("Carolyn.ttf"))
            return "Carolyn";
        if (font.equals("Porter.ttf"))
            return "Porter";
        if (font.equals("AlexScript.ttf"))
            return "Alex";
        if (font.equals("Kyle.ttf"))
            return "Kyle";
        if (font.equals("Heidi.ttf"))
            return "Heidi";
        if (font.equals("Dani.otf"))
            return "Dani";
        if (font.equals("Kristina.ttf"))
            return "Kristina";
        if (font.equals("april.ttf"))
            return "April";
        if (font.equals("Simplyautumn.ttf"))
            return "Simply Autumn";
        if (font.equals("Lauren.ttf"))
            return "Lauren";
        if (font.equals("AmaticSC-Bold.ttf"))
            return "Amatic SC Bold";
        if (font.equals("KaushanScript-Regular.ttf"))
            return "Kaushan Script";
        if (font.equals("LifeSavers-Regular.ttf"))
            return "Life Savers";
        if (font.equals("MouseMemoirs-Regular.ttf"))
            return "Mouse Memoirs";
        if (font.equals("Oswald-Light.ttf"))
            return "Oswald Light";
        if (font.equals("Poppins-Regular.ttf"))
            return "Poppins";
        if (font.equals("RobotoSlab-Light.ttf"))
            return "Robo Slab Light";
        if (font.equals("Emily.ttf"))
            return "Emily";
        if (font.equals("Annie.ttf"))
            return "Tall Annie";
        return font;
    }
    /**
     * Pairs the two parallel lists by index. For example, "Dani.otf" is at index 8 and maps to
     * "Dani". Included and user fonts return null.
     */
    public String getExtraFontDisplayNameForFontName(String fontName) {
        List<String> fontNames = getExtraFontNames();
        List<String> displayNames = getExtraFontDisplayNames();
        int idx = fontNames.indexOf(fontName);
        if (idx!=-1) return displayNames.get(idx);
        return null;
    }
    /**
     * Uses the same index pairing. For example, "AlexScript.ttf" at index 5 maps to
     * EXTRA_FONT_ALEX_PRODID, and an unknown name returns null.
     */
    public String getExtraFontSkuForFontName(String fontName) {
        List<String> fontNames = getExtraFontNames();
        List<String> skuNames = getExtraFontSkus();
        int idx = fontNames.indexOf(fontName);
        if (idx!=-1) return skuNames.get(idx);
        return null;
    }

    // extra font namess
    public List<String> getPurchaseExtraFontNames() {
        Set<String> skus = new TreeSet<String>(getOwnedFontSkus());
        List<String> names = new ArrayList<String>();
        List<String> fontNames = getExtraFontNames();
        List<String> skuNames = getExtraFontSkus();
        for (int i = 0; i < skuNames.size(); i++) {
            String name = fontNames.get(i);
            if (skus.contains(skuNames.get(i))) names.add(name);
        }
        return names;
    }
    /**
     * The complement of getPurchaseExtraFontNames. Together they cover all 15 extra fonts.
     */
    public List<String> getUnpurchaseExtraFontNames() {
        Set<String> skus = new TreeSet<String>(getOwnedFontSkus());
        List<String> names = new ArrayList<String>();
        List<String> fontNames = getExtraFontNames();
        List<String> skuNames = getExtraFontSkus();
        for (int i = 0; i < skuNames.size(); i++) {
            String name = fontNames.get(i);
            if (!skus.contains(skuNames.get(i))) names.add(name);
        }
        return names;
    }
    /**
     * getIncludedFontNames returns a new list, so appending to it here leaves no shared state
     * changed.
     */
    public List<String> getOwnedFontNames() {
        List<String> names = getIncludedFontNames();
        List<String> fontNames = getPurchaseExtraFontNames();
        names.addAll(fontNames);
        names.addAll(getUserFontNames());
        return names;
    }
    /**
     * Font ownership is stored as MD5 hashes of the skus in the "mru_colors" string set. Each
     * known sku is hashed and looked up, so a hash that matches no current sku is ignored. An
     * empty set short-circuits to an empty result.
     */
    public List<String> getOwnedFontSkus() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        List<String> ownedFontSkus = new ArrayList<String>();
        Set<String> mru = prfs.getStringSet("mru_colors", new TreeSet<String>());
        if (!mru.isEmpty()) {
            List<String> fonts = getExtraFontSkus();
            for (String fontSku : fonts) {
               if (mru.contains(PLUtils.md5(fontSku))) { ownedFontSkus.add(fontSku); }
            }
        }
        return ownedFontSkus;
    }
    /**
     * Any extra font sku whose hash is absent from the preference set counts as unowned.
     */
    public List<String> getUnownedFontSkus() {
        List<String> unownedFontSkus = new ArrayList<String>();
        Set<String> ownedFontSkus = new TreeSet<String>(getOwnedFontSkus());
        for (String fontSku : getExtraFontSkus()) {
            if (!ownedFontSkus.contains(fontSku))
                unownedFontSkus.add(fontSku);
        }
        return unownedFontSkus;
    }
    /**
     * Recomputes the owned list from preferences on each call.
     */
    public boolean getFontSkuIsPurchased(String fontSku) {
        List<String> purchasedFontSkus = getOwnedFontSkus();
        return purchasedFontSkus.contains(fontSku);
    }
    /**
     * Copies the stored set before adding, because a set returned by getStringSet must not be
     * modified in place. commit writes synchronously.
     */
    public void addPurchasedFontSku(String sku) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        SharedPreferences.Editor ed = prfs.edit();
        Set<String> mruFonts = new TreeSet<String>(prfs.getStringSet("mru_colors", new TreeSet<String>()));
        mruFonts.add(PLUtils.md5(sku));
        ed.putStringSet("mru_colors", mruFonts).commit();
    }
    /**
     * Replaces the whole stored set. An empty purchase list removes the key, which the getters
     * read as "no fonts owned".
     */
    public void replacePurchasedFontSkus(List<String> purchasedFontSkus) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        SharedPreferences.Editor ed = prfs.edit();
        Set<String> fontsMd5s = new TreeSet<String>();
        for (String fontSku : purchasedFontSkus) fontsMd5s.add(PLUtils.md5(fontSku));
        if (fontsMd5s.isEmpty())
            ed.remove("mru_colors").commit();
        else
            ed.putStringSet("mru_colors", fontsMd5s).commit();
    }
    /**
     * Resolves in three steps. A user font name loads its file, or the app default family when the
     * file is gone. A name ending in ttf or otf is then loaded from assets/fonts, replacing any
     * result so far. Anything still unresolved is created as a system family, as with
     * "sans-serif-thin".
     */
    public Typeface getTypeface(String fontName) {
        Typeface typeface = null;
        String pth = getFontFilePathForUserFontName(fontName);
        if (pth!=null) {
            File f = new File(pth);
            if (f.exists())
                typeface = Typeface.createFromFile(pth);
            else
                typeface = Typeface.create(PLApp.getDefaultFontName(), Typeface.NORMAL);
        }
        // The comparison is on the lowercased name, so "CKSKETCH.TTF" also takes the asset branch.
        // createFromAsset throws if the asset does not exist.
        if (fontName.toLowerCase().endsWith("ttf")||fontName.toLowerCase().endsWith("otf")) {
            typeface = Typeface.createFromAsset(PLApp.getAppContext().getAssets(), "fonts/" + fontName);
        }
        if (typeface==null) {
            typeface = Typeface.create(fontName, Typeface.NORMAL);
        }
        return typeface;
    }
    /**
     * User fonts live in a "fonts" folder under the app's external files folder, beside their
     * fonts.json index.
     */
    public String getUserFontsDir() {
        return PLApp.getAppContext().getExternalFilesDir(null) + File.separator + "fonts";
    }
    private String getUserFontsFilePath() {
        return getUserFontsDir() + File.separator + "fonts.json";
    }
    /**
     * Reads the whole index in one buffer sized by available(). A missing file is logged and
     * leaves the list empty. A missing "filename" or "name" key throws JSONException, which keeps
     * earlier entries and drops the rest.
     */
    private void loadUserFonts() {
        mUserFonts.clear();
        String str = null;
        // open up json file
        try {
            InputStream iStr = new FileInputStream(getUserFontsFilePath());
            int size = iStr.available();
            byte[] buffer = new byte[size];
            iStr.read(buffer);
            iStr.close();
            str = new String(buffer,"UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // parse font data
        if (str!=null) {
            JSONArray jsonarr;
            try {
                jsonarr = new JSONArray(str);
                for (int i = 0; i < jsonarr.length(); i++) {
                    JSONObject json = jsonarr.getJSONObject(i);
                    String filePath = json.getString("filename");
                    String displayName = json.getString("name");
                    File fontfl = new File (getUserFontsDir() + File.separator + filePath);
                    // An entry is kept only if its font file is still present, so files deleted
                    // outside the app disappear from the list at the next load.
                    if (fontfl.exists()&&filePath!=null&&displayName!=null) {
                        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
                        stringStringHashMap.put("name", displayName);
                        stringStringHashMap.put("filename", filePath);
                        mUserFonts.add(stringStringHashMap);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rewrites the full index from mUserFonts, creating the folder and file when needed.
     * PrintWriter truncates, so the file holds exactly the current list.
     */
    private void saveUserFonts() {
        JSONArray jsonarr;
        JSONObject json;
        try {
            jsonarr = new JSONArray();
            for (HashMap<String,String> map : mUserFonts) {
                json = new JSONObject();
                json.put("name", map.get("name"));
                json.put("filename", map.get("filename"));
                jsonarr.put(json);
            }
            String content = jsonarr.toString();
            try {
                String pth = getUserFontsDir();
                File file = new File(pth);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String pth2 = getUserFontsFilePath();
                File file2 = new File(pth2);
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                PrintWriter out = new PrintWriter(pth2);
                out.print(content);
                out.flush();
                out.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The match is an exact, case-sensitive comparison on the display name.
     */
    public boolean hasUserFont(String name) {
        for (int i = 0; i < mUserFonts.size(); i++) {
            HashMap s = mUserFonts.get(i);
            String q = (String)s.get("name");
            if (q.equals(name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns display names in insertion order. These names are also the keys the other user-font
     * methods look up.
     */
    public List<String> getUserFontNames() {
        ArrayList<String> a = new ArrayList<String>();
        for (HashMap s : mUserFonts) {
            a.add((String)s.get("name"));
        }
        return a;
    }
    /**
     * A null result tells getTypeface that the name is not a user font.
     */
    public String getFontFilePathForUserFontName(String name) {
        for (int i = 0; i < mUserFonts.size(); i++) {
            HashMap s = mUserFonts.get(i);
            String q = (String)s.get("name");
            if (q.equals(name)) {
                return getUserFontsDir() + File.separator + (String)s.get("filename");
            }
        }
        return null;
    }
    /**
     * A name that is already present is ignored without any message. The font file is moved, not
     * copied, into the user fonts folder under a name derived from the display name. The entry is
     * recorded and saved only if the move succeeds.
     */
    public void addUserFont(String name, String filePath) {
        if (hasUserFont(name)) {
            return;
        }
        // Lowercases the name, strips every character other than letters, digits, dots and
        // hyphens, then appends ".ttf". For example, "My Font 2!" becomes "myfont2.ttf".
        String newFileName = name.toLowerCase().replaceAll("[^a-zA-Z0-9\\.\\-]", "") + ".ttf";
        String newFullName = getUserFontsDir() + File.separator + newFileName;
        File oldFile = new File(filePath);
        // make sure directory exists
        File file = new File(getUserFontsDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        // renameTo returns false when the move fails, for instance across file systems. In that
        // case nothing is added and the source file is left in place.
        if (oldFile.renameTo(new File(newFullName))) {
            HashMap<String,String> userFont = new HashMap<String,String>();
            userFont.put("filename",newFileName);
            userFont.put("name",name);
            mUserFonts.add(userFont);
            saveUserFonts();
        }
    }
    /**
     * Iterates from the end so removing by index does not skip the next element. The entry's file
     * is deleted too. The index is saved even when no name matched.
     */
    public void removeUserFont(String name) {
        for (int i = mUserFonts.size() - 1; i >= 0; i--) {
            HashMap s = mUserFonts.get(i);
            String q = (String)s.get("name");
            if (q.equals(name)) {
                mUserFonts.remove(i);
                String filename = (String)s.get("filename");
                String relF = getUserFontsDir() + File.separator + filename;
                File f = new File(relF);
                f.delete();
            }
        }
        saveUserFonts();
    }

    // in-app product handling
    public void setFreeFormTextPurchased() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean("show_banner", true).commit();
    }
    public boolean getFreeFormTextIsPurchased() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean("show_banner",false);
    }
    /**
     * The user-fonts unlock is stored as the "show_newuser_msg" boolean, read by
     * getUserFontsIsPurchased.
     */
    public void setUserFontsPurchased() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean("show_newuser_msg", true).commit();
    }
    public boolean getUserFontsIsPurchased() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean("show_newuser_msg", false);
    }

    // welcome messages stuff
    public boolean shouldShowWelcomeVideo() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return !prfs.getBoolean("wel_vid_shown", false);
    }
    /**
     * The start prompts are ordered: the video first, then the start welcome, then the help text.
     * Each one is suppressed while an earlier one is still pending.
     */
    public boolean shouldShowStartWelcome() {
        if (shouldShowWelcomeVideo()) { return false; }
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return !prfs.getBoolean("sa_wel_shown",false);
    }
    /**
     * True while the "sa_help_times" counter is 0 through 5, and only once both welcome steps are
     * done.
     */
    public boolean shouldShowStartHelpText() {
        if (shouldShowWelcomeVideo()) { return false; }
        if (shouldShowStartWelcome()) { return false; }
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getInt("sa_help_times",0) < 6;
    }
    /**
     * True only while "pa_help_times" is 0, that is, before the first setPageShown.
     */
    public boolean shouldShowPageHelpText() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getInt("pa_help_times", 0) == 0;
    }
    /**
     * Increments the counter that shouldShowPageHelpText checks, and commits synchronously.
     */
    public void setPageShown() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        int cnt = prfs.getInt("pa_help_times", 0);
        cnt++;
        prfs.edit().putInt("pa_help_times",cnt).commit();
    }

    // backup reminder stuff
    private static String kLastBkpReminderKey = "last-bkp-reminder";
    /**
     * Key for a boolean that, when true, turns the backup reminder off entirely.
     */
    private static String kBkpReminderOverrideKey = "last-bkp-override";
    /**
     * This check also writes state. The first call stores the current time and returns false.
     * Later calls return true once more than a week has passed and reset the stored time, so the
     * reminder fires at most once per week.
     */
    public boolean shouldShowBackupReminder() {
        SharedPreferences shrdPrfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        if (shouldOverrideBackupReminder()) return false;
        long lastBkp = shrdPrfs.getLong(kLastBkpReminderKey,0);
        // The Date wrapper yields the same value as System.currentTimeMillis().
        long curTime = new Date(System.currentTimeMillis()).getTime();
        if (lastBkp==0) {
            shrdPrfs.edit().putLong(kLastBkpReminderKey,curTime).apply();
            return false;
        } else {
            long timeDiff = curTime - lastBkp;
            // 1000*60*60*24*7 = 604,800,000 ms, which fits in an int, so the multiplication does
            // not overflow before it is compared with the long difference.
            if (timeDiff > 1000*60*60*24*7) { // one week
                shrdPrfs.edit().putLong(kLastBkpReminderKey,curTime).apply();
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Setting this to true makes shouldShowBackupReminder return false without touching the stored
     * timestamp.
     */
    public void setOverrideBackupReminder(boolean override) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean(kBkpReminderOverrideKey, override).apply();
    }
    /**
     * Defaults to false, so the reminder is active until the user opts out.
     */
    public boolean shouldOverrideBackupReminder() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean(kBkpReminderOverrideKey,false);
    }

    // soft bound book warning
    private static String kSoftCoverWarningOverrideKey = "soft-cover-warning-override";
    /**
     * A value of true suppresses the soft cover warning. The getter inverts this flag.
     */
    public void setOverriedSoftCoverWarning(boolean override) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean(kSoftCoverWarningOverrideKey, override).apply();
    }
    public boolean shouldShowSoftCoverWarning() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return !prfs.getBoolean(kSoftCoverWarningOverrideKey,false);
    }

    // default page settings
    private static final String kDefaultPageDesignKey = "default-page-design";
    /**
     * The collage default key is read by getDefaultSmallPrintDesignSetting, so "collage" and
     * "small print" name the same setting.
     */
    private static final String kDefaultCollageDesignKey = "default-collage-design";
    private static final String kDefaultSquareCornersKey = "default-square-corners";
    private static final String kDefaultDropShadowsOffKey = "default-drop-shadows-off";
    private static final String kDefaultFFTFontNameKey = "default-fft-font-name";
    private static final String kDefaultFFTFontSizeKey = "default-fft-font-size";

    /**
     * A null setting removes the key, so the getter falls back to getDefault12x12LayoutName.
     */
    public void setDefaultPageDesignSetting(String setting) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        if (setting!=null)
            prfs.edit().putString(kDefaultPageDesignKey,setting).apply();
        else
            prfs.edit().remove(kDefaultPageDesignKey).apply();
    }
    public String getDefaultPageDesignSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getString(kDefaultPageDesignKey, getDefault12x12LayoutName());
    }
    /**
     * A null setting removes the key, so the small-print getter falls back to
     * getDefaultCollageLayoutName.
     */
    public void setDefaultCollageDesignSetting(String setting) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        if (setting!=null)
            prfs.edit().putString(kDefaultCollageDesignKey,setting).apply();
        else
            prfs.edit().remove(kDefaultCollageDesignKey).apply();
    }
    /**
     * Reads the collage key written by setDefaultCollageDesignSetting.
     */
    public String getDefaultSmallPrintDesignSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getString(kDefaultCollageDesignKey, getDefaultCollageLayoutName());
    }
    public void setDefaultSquareCornersSetting(boolean squareCorners) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean(kDefaultSquareCornersKey,squareCorners).apply();
    }
    public boolean getDefaultSquareCornersSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean(kDefaultSquareCornersKey, false);
    }
    public void setDefaultDropShadowOffSetting(boolean shadowOff) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putBoolean(kDefaultDropShadowsOffKey,shadowOff).apply();
    }
    public boolean getDefaultDropShadowOffSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean(kDefaultDropShadowsOffKey, false);
    }
    public void setDefaultFontNameSetting(String fontName) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        if (fontName!=null)
            prfs.edit().putString(kDefaultFontNameKey, fontName).apply();
        else
            prfs.edit().remove(kDefaultFontNameKey).apply();
    }
    /**
     * Falls back to the app-wide default font name from PLApp when nothing is saved.
     */
    public String getDefaultFontNameSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        String defaultName = PLApp.getDefaultFontName();
        return prfs.getString(kDefaultFontNameKey, defaultName);
    }
    public void setDefaultFontSizeSetting(float fontSize) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putFloat(kDefaultFontSizeKey, fontSize).apply();
    }
    /**
     * Defaults to 22 when no size has been saved.
     */
    public float getDefaultFontSizeSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getFloat(kDefaultFontSizeKey, 22);
    }
    /**
     * The free-form text defaults use their own keys, so they are independent of the regular font
     * defaults.
     */
    public void setDefaultFFTFontNameSetting(String fontName) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        if (fontName!=null)
            prfs.edit().putString(kDefaultFFTFontNameKey, fontName).apply();
        else
            prfs.edit().remove(kDefaultFFTFontNameKey).apply();
    }
    public String getDefaultFFTFontNameSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        String defaultName = PLApp.getDefaultFontName();
        return prfs.getString(kDefaultFFTFontNameKey, defaultName);
    }
    public void setDefaultFFTFontSizeSetting(float fontSize) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        prfs.edit().putFloat(kDefaultFFTFontSizeKey, fontSize).apply();
    }
    /**
     * Uses the same 22 fallback as the regular font size.
     */
    public float getDefaultFFTFontSizeSetting() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getFloat(kDefaultFFTFontSizeKey, 22);
    }

    // ownership stuff
    public void refreshOwnedProducts() {
        // add free layout packs
        addPurchasedLayout("free");
        // Every call first marks the three placeholder free packs as purchased, including "free"
        // above, even when the billing service is not bound. These writes go through
        // addPurchasedLayout, which stores preference flags.
        addPurchasedLayout("free-editorial");
        addPurchasedLayout("free-print");
        // Without a bound service, only the free-pack flags above change.
        if (mService != null) {
            // lookup table to map api product ID to card kits - also add any corresponding card kit to the owned list
            Map<String,String> kitLut = new TreeMap<String,String>();
            // Maps each kit's product id to its kit name. If two summaries share a product id, the
            // later one wins.
            for (CardKitSummary cks : getCardKitSummaries()) {
                if (cks.productid!=null) {
                    kitLut.put(cks.productid,cks.name);
                }
            }
            // create lists for layout packs and fonts we might purchase
            Set<String> layoutProdIds = getLayoutPackSkus();
            // A set is built so each owned sku can be checked in one lookup.
            Set<String> fontProdIds = new TreeSet<String>(getExtraFontSkus());
            // creat list to hold all owned card kits
            List<String> ownedKits = new ArrayList<String>();
            // The owned kits and owned fonts are collected here and written only after every page
            // has been read without error.
            List<String> ownedFonts = new ArrayList<String>();
            // A null token requests the first page, and each response supplies the token for the
            // next page.
            String continuationToken = null;
            int iters = 0;
            // The loop guard is iters <= maxIters, so up to 301 pages are requested. The 301st
            // request leaves iters at 301 and ends the loop.
            int maxIters = 300;
            boolean hasError = false;
            try {
                do {
                    // This blocking remote call uses billing API version 4 for "inapp" products.
                    // When the call comes from onServiceConnected it runs on the main thread.
                    Bundle ownedItems = mService.getPurchases(4, PLApp.getAppContext().getPackageName(), "inapp", continuationToken);
                    // A response code of 0 is the billing OK result. Any other code counts as an
                    // error.
                    int responseCode = ownedItems.getInt("RESPONSE_CODE");
                    if (responseCode == 0) {
                        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        // A missing continuation token ends the loop after this page.
                        continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                        for (int i = 0; i < ownedSkus.size(); ++i) {
                            String sku = ownedSkus.get(i);
                            // Each sku is placed in exactly one category, checked in this order:
                            // card kit, layout pack, font, free-form text, then user fonts.
                            // Unknown skus are ignored. Layout packs are marked immediately
                            // through LayoutPack.add, and unlock flags are also set immediately.
                            String cardKit = kitLut.get(sku);
                            if (cardKit!=null)
                                ownedKits.add(cardKit);
                            else if (layoutProdIds.contains(sku))
                                addLayoutSku(sku);
                            else if (fontProdIds.contains(sku))
                                ownedFonts.add(sku);
                            else if (sku.equals(EXTRA_FREEFORMTEXT))
                                setFreeFormTextPurchased();
                            else if (sku.equals(EXTRA_USERFONTS))
                                setUserFontsPurchased();
                        }
                    } else {
                        // An error stops paging and skips the replacement step below, so a failed
                        // query does not clear kit or font ownership.
                        PLErrorLog.logMsg("bad response for owned products: "+responseCode);
                        hasError = true;
                    }
                    // The counter is updated for both good and bad responses, so an error page
                    // also counts toward the limit.
                    ++iters;
                }
                while (continuationToken != null && !hasError && iters <= maxIters);

                // bail if there was an error
                if (!hasError) {
                    // add any free kits
                    Set<String> freekits = new TreeSet<String>(getOwnedCardKitNames());
                    // Keeps only free kits already in the owned set. Before any replace, that set
                    // holds the installed kits, so free kits the user already has survive the
                    // replacement below.
                    freekits.retainAll(getFreeCardKitNames());
                    // These are merged with the purchased kits before the set is replaced, which
                    // also adds the four default kits.
                    ownedKits.addAll(freekits);

                    // update the results
                    replaceOwnedCardKitNames(ownedKits);

                    // keep the crew font if it is already marked as purchased
                    if (getFontSkuIsPurchased(EXTRA_FONT_CREW_PRODID))
                        ownedFonts.add(EXTRA_FONT_CREW_PRODID);

                    // Font hashes not in this list are dropped, apart from Crew, which the step
                    // above keeps.
                    replacePurchasedFontSkus(ownedFonts);
                }
            } catch (RemoteException e) {
                // A remote failure leaves layout packs and unlock flags set before the exception
                // as they are, and leaves the kit and font sets unchanged.
                e.printStackTrace();
                PLErrorLog.logException(e);
            }
        }
    }

    // get price details for prod id
    public interface GetProductPriceListener {
        /**
         * Called with the localized price string from the store, or "Free" for free kits.
         */
        void priceReady(String price);
    }
    /**
     * Free kit ids answer synchronously with "Free". Other ids are queried on a background thread
     * and the answer is posted back. The listener is never called if the service is unbound, the
     * response code is not 0, no entry matches, or an exception occurs.
     */
    public void getProductPrice(final String productid, final GetProductPriceListener listener) {
        Set<String> freeKitProdIDs = getFreeCardKitProductIDs();
        if (freeKitProdIDs.contains(productid)) {
            listener.priceReady("Free");
            return;
        }
        if (mService!=null) {
            // Created on the calling thread, so that thread needs a Looper and the listener runs
            // there.
            final Handler handler = new Handler();
            // AsyncTask.execute runs the runnable on the serial background executor, keeping the
            // blocking remote call off the caller's thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> skuList = new ArrayList<String>();
                    skuList.add(productid);
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skuList);
                    try {
                        // Requests details for just this one product id.
                        Bundle skuDetails = mService.getSkuDetails(4, PLApp.getAppContext().getPackageName(), "inapp", query);
                        int responseCode = skuDetails.getInt("RESPONSE_CODE");
                        if (responseCode == 0) {
                            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                            String localizedPrice = null;
                            // Each entry is a JSON string. The first entry whose productId equals
                            // the requested id supplies the price.
                            for (String thisResponse : responseList) {
                                JSONObject object = new JSONObject(thisResponse);
                                String sku = object.getString("productId");
                                String price = object.getString("price");
                                if (sku.equals(productid)) {
                                    localizedPrice = price;
                                    break;
                                }
                            }
                            if (localizedPrice != null) {
                                final String thePrice = localizedPrice;
                                // Posting to the handler delivers the result back on the caller's
                                // thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.priceReady(thePrice);
                                    }
                                });
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // buy a prod id
    public void buyProduct(String productid, Activity ownerActivity) {
        // With a bound service, this launches the store purchase flow. The result returns to
        // ownerActivity's activity-result callback with request code 1001.
        if (mService!=null) {
            Bundle buyIntentBundle = null;
            try {
                // Requests a buy intent using API version 4 with an empty developer payload.
                buyIntentBundle = mService.getBuyIntent(4, ownerActivity.getPackageName(), productid, "inapp", "");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    // A missing BUY_INTENT makes pendingIntent null, which surfaces as the
                    // NullPointerException caught below and is only logged.
                    ownerActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    PLErrorLog.logException(e);
                } catch (NullPointerException npe) {
                    PLErrorLog.logException(npe);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                PLErrorLog.logException(e);
            }
        } else {
            // With no service bound, the user sees a dialog instead, and no purchase is started.
            new AlertDialog.Builder(ownerActivity, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Google Play Not Available")
                    .setMessage("Please try again later")
                    .setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
    }).show();
        }
    }

    // date formatting helpers
    public String getStringFromDate(Date date) {
        // Formats in GMT with the yyyy-MM-dd HH:mm:ss pattern, matching getDateFromString.
        return mTsFormatter.format(date);
    }
    /**
     * A string that does not parse yields the current time instead of an error, so bad stored
     * values read as "now".
     */
    public Date getDateFromString(String date) {
        Date dt;
        try {
            dt = mTsFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dt = new Date();
        }
        return dt;
    }

    // get the core card kit summary metadata list
    public final List<CardKitSummary> getCardKitSummaries() {
        // Returns the live, sorted list. Changing it changes the singleton's state for every
        // caller.
        return mCardKitSummaries;
    }
    /**
     * A 2x2 request also accepts kits that contain 4x4 cards.
     */
    public final List<CardKitSummary> getCardKitSummariesWithCardSize(PageCard.CardSize crdSz) {
        List<CardKitSummary> lst = new ArrayList<CardKitSummary>();
        for (CardKitSummary  cks : mCardKitSummaries) {
            if (cks.containsCardSize(crdSz)) {
                lst.add(cks);
            } else if (crdSz == PageCard.CardSize.Crd_2x2) {
                if (cks.containsCardSize(PageCard.CardSize.Crd_4x4))
                    lst.add(cks);
            }
        }
        return lst;
    }
    public CardKitSummary getCardKitSummaryForName(String name) {
        // Returns null for a name not found in kitsummaries.json.
        return mCardKitSummariesLookup.get(name);
    }

    // helpers to get the list of kits that should be in the list by default
    public List<CardKitSummary> getDefaultCardKitSummaries() {
        // Returns the same four kits in a fixed order. Each name must exist in kitsummaries.json,
        // or a null entry goes into the list and callers reading its name fail.
        List<CardKitSummary> ret = new ArrayList<CardKitSummary>();
        List<String> defaultCardKitNames = new ArrayList<String>();
        defaultCardKitNames.add("kraft");
        defaultCardKitNames.add("midnight");
        defaultCardKitNames.add("school");
        defaultCardKitNames.add("strawberry");
        for (String kitName : defaultCardKitNames)
            ret.add(getCardKitSummaryForName(kitName));
        return ret;
    }
    /**
     * Builds a new set on each call, so callers can modify the result.
     */
    public Set<String> getFreeCardKitNames() {
        Set<String> set = new TreeSet<String>();
        set.add("neutral");
        set.add("goodlifequotes");
        set.add("linedpaper");
        set.add("cherry");
        set.add("celebrate");
        set.add("capturelife");
        set.add("teacherappreciation");
        set.add("essentialoverlaysblack");
        set.add("essentialoverlayswhite");
        set.add("celebrateeverydayoverlays");
        set.add("documentingdisasters");
        set.add("wishbig");
        set.add("wishbigoverlays");
        set.add("exponentiallyfun");
        set.add("coral");
        set.add("wander");
        set.add("project52fresh");
        set.add("mystory");
        set.add("valleyhigh");
        set.add("togethertime");
        set.add("doctrineandcovenants");
        set.add("missiondayinthelife");
        return set;
    }
    /**
     * Skips free kit names missing from the summaries or lacking a product id. getProductPrice
     * uses this set to answer "Free" without a store query.
     */
    public Set<String> getFreeCardKitProductIDs() {
        Set<String> prodIds = new TreeSet<String>();
        Set<String> freeCardKitNames = getFreeCardKitNames();
        for (String kitname : freeCardKitNames) {
            CardKitSummary cks = getCardKitSummaryForName(kitname);
            if (cks!=null) {
                if (cks.productid!=null)
                    prodIds.add(cks.productid);
            }
        }
        return prodIds;
    }
    public Set<String> getOwnedCardKitNames() {
        // On first use, the owned set becomes the installed set object itself. Until
        // replaceOwnedCardKitNames runs, adding an owned kit also adds it to the installed set.
        if (mOwnedCardKits==null) {
            mOwnedCardKits = getInstalledCardKitNames();
        }
        return mOwnedCardKits;
    }
    /**
     * Built once from summaries whose removed flag is set, then cached for the life of the
     * process.
     */
    public Set<String> getRemovedCardKitNames() {
        if (mRemovedCardKits==null) {
            mRemovedCardKits = new TreeSet<String>();
            for (CardKitSummary cks : mCardKitSummaries) {
                if (cks.removed) {
                    mRemovedCardKits.add(cks.name);
                }
            }
        }
        return mRemovedCardKits;
    }
    /**
     * The four default kits plus every subfolder of the current kits folder. It is computed once,
     * so kits unpacked later in the same process are not added here.
     */
    public Set<String> getInstalledCardKitNames() {
        if (mInstalledCardKits == null) {
            mInstalledCardKits = new TreeSet<String>();
            List<CardKitSummary> summaryList = getDefaultCardKitSummaries();
            for (CardKitSummary cardKitSummary : summaryList)
                mInstalledCardKits.add(cardKitSummary.name);
            // Whether this is the external or internal kits folder depends on the storage state at
            // the moment of this call.
            String kitDirPath = getCardKitsDirPath();
            File file = new File(kitDirPath);
            if (file.exists()) {
                // Only folders count as installed kits. Loose files in the kits folder are
                // ignored.
                for (File f : file.listFiles()) {
                    if (f.isDirectory()) {
                        String appName = f.getName();
                        mInstalledCardKits.add(appName);
                    }
                }
            }
        }
        return mInstalledCardKits;
    }
    /**
     * Adds to the lazily created owned set, so the first call may also seed it from the installed
     * kits.
     */
    public void addOwnedCardKitName(String name) {
        getOwnedCardKitNames().add(name);
    }
    public void replaceOwnedCardKitNames(List<String> names) {
        // A new TreeSet ends any sharing with the installed set. The four default kits are then
        // always added back.
        mOwnedCardKits = new TreeSet<String>(names);
        List<CardKitSummary> summaryList =  getDefaultCardKitSummaries();
        for (CardKitSummary cardKitSummary : summaryList)
            mOwnedCardKits.add(cardKitSummary.name);
    }

    // layout packs
    public Set<String> getLayoutPackSkus() {
        // The result includes the placeholder "free", "free-print" and "free-editorial" skus,
        // which refreshOwnedProducts also uses to classify purchases.
        Set<String> skus = new TreeSet<String>();
        for (LayoutPack layoutPack : AllLayoutPacks) skus.add(layoutPack.sku);
        return skus;
    }
    private void addLayoutSku(String sku) {
        // Every pack in any table whose sku matches is marked, not just the first.
        for (LayoutPack layoutPack : AllLayoutPacks) { if (layoutPack.sku.equals(sku)) layoutPack.add(); }
    }
    public void addPurchasedLayout(String sku) {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        // Stores a boolean preference named by the sku itself, committed synchronously.
        prfs.edit().putBoolean(sku, true).commit();
    }
    public boolean getLayoutPurchased(String sku) {
        // Returns the owned state of the first pack with this sku in AllLayoutPacks, and false for
        // a sku found in no pack.
        for (LayoutPack layoutPack : AllLayoutPacks) { if (layoutPack.sku.equals(sku)) return layoutPack.owned(); }
        return false;
    }
    /**
     * Returns an int code rather than a boolean: the current time in ms divided by 255, cast to
     * int, plus 513 when the kit is not owned. For example, at 255,000 ms an owned kit gives 1000
     * and an unowned kit gives 1513.
     */
    public int getCardKitIsOwned(String kitName) {
        boolean purchased = getOwnedCardKitNames().contains(kitName);
        int hsh = (int) (System.currentTimeMillis() / 255);
        if (!purchased) hsh += 513;
        return hsh;
    }
    /**
     * The rules run in this order. "documentingdisasters" needs a specific filler image inside its
     * card folder. Three editions count as downloaded even with no card folder. Any other kit
     * counts as downloaded exactly when some card folder is found.
     */
    public boolean isCardKitDownloaded(String kitName) {
        boolean downloaded = true;
        String path = getBestCardPathForCardKit(kitName);
        // The filler image is checked with File.exists, so this test looks at the file system path
        // returned for the kit.
        if (path!=null && kitName.equals("documentingdisasters")) {
            String fillerPath = path + File.separator + "bh_documentingdisasters_4x4filler__1.png";
            File file = new File(fillerPath);
            if (file.exists()) downloaded = true;
            else downloaded = false;
        } else if (path==null && (kitName.equals("classicedition") || kitName.equals("brightedition") || kitName.equals("pasteledition"))) {
            // these editions count as downloaded even without a card path
            downloaded = true;
        } else if (path==null) {
            downloaded = false;
        }
        return downloaded;
    }
    /**
     * On a cache miss, this parses cardkits/<name>/edition.json from the app assets. A kit whose
     * JSON cannot be read returns null and is not cached, so each call retries the read.
     */
    public CardKit getCardKitWithName(final String cardKitName) {
        if (cardKitName==null) { return null; }
        CardKit kit = mCardKitCache.get(cardKitName);
        if (kit==null) {
            // read in styles file
            Gson gson = new Gson();
            Type type = new TypeToken<CardKit>(){}.getType();
            kit = gson.fromJson(getCardKitJsonString(cardKitName), type);
            if (kit!=null) {
                // set kit name on kit and cards
                String thPath = getBestThumbPathForCardKit(cardKitName);
                String crPath = getBestCardPathForCardKit(cardKitName);
                for (PageCard pc : kit.getAllCards()) {
                    pc.setThumbPath(thPath);
                    pc.setFilePath(crPath);
                    pc.setKitName(cardKitName);
                    // Copies the kit-level overlays flag onto every card.
                    pc.overlay = kit.overlays;
                }
                // generate synthetic color cards
                if (kit.colors!=null) {
                    for (String colorStr : kit.colors) {
                        try {
                            // The "#" prefix lets parseColor accept RRGGBB or AARRGGBB strings. An
                            // invalid string throws IllegalArgumentException, which skips only
                            // that color.
                            int color = Color.parseColor("#" + colorStr);
                            // 3x4
                            PageCard pc = new PageCard();
                            pc.setKitName(cardKitName);
                            pc.name = "color_3x4_"+colorStr;
                            pc.journal = true;
                            pc.portrait = true;
                            pc.landscape = true;
                            pc.size = PageCard.CardSize.Crd_3x4.getIntVal();
                            pc.setColorInt(color);
                            kit.cards.add(pc);
                            // 4x6
                            pc = new PageCard();
                            pc.name = "color_4x6_"+colorStr;
                            pc.setKitName(cardKitName);
                            pc.journal = true;
                            pc.portrait = true;
                            pc.landscape = true;
                            pc.size = PageCard.CardSize.Crd_4x6.getIntVal();
                            pc.setColorInt(color);
                            kit.cards.add(pc);
                        }catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a parsed kit is cached. Later calls return this same object, including its
                // synthetic color cards.
                mCardKitCache.put(cardKitName, kit);
            }
        }
        return kit;
    }
    /**
     * Deletes the kit's thumbs in the cache folder and drops the parsed kit, so the next
     * getCardKitWithName rebuilds it with current paths. handleDownloadedFile calls this after
     * unpacking a kit.
     */
    public void refreshCardKitCacheWithName(String cardKitName) {

        // clear out the thumbs
        File fl = getCachedCardKitsThumbsDir(cardKitName);
        if (fl.exists()) PLUtils.recursiveDeleteDir(fl);

        mCardKitCache.remove(cardKitName);
    }
    /**
     * Probes in order: the external .cardkits folder, the internal files folder, the bundled
     * assets, then the cache folder. It returns the first path that exists, or null when none
     * does.
     */
    public String getBestThumbPathForCardKit(final String cardKitName) {
        String path = null;
        String fPath;
        // check app assets cache on ext storage internal
        fPath = getExternalCardKitsThumbsDirPath(cardKitName);
        // Builds the .cardkits path directly, so this probe does not trigger the folder move done
        // in getExternalCardKitsDirPath.
        if (getDirExists(fPath)) path = fPath;
        // check local card kits folder
        if (path==null) {
            fPath = getLocalCardKitsThumbsDirPath(cardKitName);
            if (getDirExists(fPath)) path = fPath;
        }
        // check default assets folder
        if (path==null) {
            fPath = getDefaultCardKitsThumbsDirPath(cardKitName);
            // When the asset list was loaded, membership in that set replaces an AssetManager
            // listing, and the returned path starts with "assets/".
            if (mAssetThumbKitsSet!=null) {
                if (mAssetThumbKitsSet.contains(cardKitName)) path = fPath;
            } else {
                if (getDirExists(fPath)) path = fPath;
            }
        }
        // check app assets cache on int storage
        if (path==null) {
            // The cache folder is the last place checked, after all three kit locations.
            fPath = getCachedCardKitsThumbsDirPath(cardKitName);
            if (getDirExists(fPath)) path = fPath;
            else path = null;
        }
        return path;
    }
    /**
     * Uses the same order as the thumbs lookup but with no cache step: external, then internal,
     * then assets. A kit found only in assets gets a path starting with "assets/cardkits".
     */
    public String getBestCardPathForCardKit(final String cardKitName) {
        String path = null;
        String fPath;
        // check app assets cache on ext storage internal
        fPath = getExternalCardKitsCardsDirPath(cardKitName);
        if (getDirExists(fPath)) path = fPath;
        if (path==null) {
            fPath = getInternalCardKitsCardsDirPath(cardKitName);
            if (getDirExists(fPath)) path = fPath;
        }
        // check default assets folder
        if (path==null) {
            fPath = getDefaultCardKitsCardsDirPath(cardKitName);
            if (mAssetCardKitsSet!=null) {
                if (mAssetCardKitsSet.contains(cardKitName)) path = fPath;
            }else {
                if (getDirExists(fPath)) path = fPath;
            }
        }
        return path;
    }
    /**
     * Classifies a single new purchase in this order: card kit, layout pack, font, free-form text,
     * user fonts. A kit purchase is marked owned and its download starts at once. A layout pack is
     * recorded with addPurchasedLayout, not addLayoutSku.
     */
    public void handleProductPurchased(final String productID) {
        String foundKit = null;
        for (CardKitSummary cks : getCardKitSummaries()) {
            if (cks.productid!=null) {
                if (productID.equals(cks.productid)) {
                    foundKit = cks.name;
                    break;
                }
            }
        }
        if (foundKit!=null) {
            addOwnedCardKitName(foundKit);
            // start download
            downloadCardKit(foundKit);
        }
        else if (getLayoutPackSkus().contains(productID))
            addPurchasedLayout(productID);
        else if (getExtraFontSkus().contains(productID))
            addPurchasedFontSku(productID);
        else if (productID.equals(EXTRA_FREEFORMTEXT))
            setFreeFormTextPurchased();
        else if (productID.equals(EXTRA_USERFONTS))
            setUserFontsPurchased();
    }

    // download management
    private Handler mDownloadObserverHandler;
    /**
     * Set up in the constructor. It turns download content changes into progress updates for the
     * listeners.
     */
    private ContentObserver mDownloadObserver;
    /**
     * An unknown kit name is ignored. Otherwise the file <kit>.zip is enqueued from the kit server
     * into the app's external Downloads folder, hidden from the system downloads UI. The actual
     * local file is read back later from COLUMN_LOCAL_URI rather than assumed.
     */
    public void downloadCardKit(String kitName) {
        CardKitSummary kitSummary = getCardKitSummaryForName(kitName);
        if (kitSummary!=null) {
            final String fName = kitName + ".zip";
            Uri uri = Uri.parse("https://cardkits.example/"+fName);
            DownloadManager.Request request  = new DownloadManager.Request(uri);
            request.setTitle(kitSummary.dispname);
            request.setDescription("downloading...");
            request.setVisibleInDownloadsUi(false);
            request.setDestinationInExternalFilesDir(PLApp.getAppContext(), Environment.DIRECTORY_DOWNLOADS, fName);
            // start download
            long key = mDlMgr.enqueue(request);
            // Replaces any earlier entry for this kit, so only the newest download id is tracked.
            mDlsMap.put(kitName,new DLData(key));
            // Dead listener references are pruned before the loop, because the loop calls get()
            // without a null check.
            cleanDLListeners();
            for (WeakReference<DLListener> dll : mDlListeners) dll.get().dlStarted(kitName);
        }
    }
    /**
     * Returns -1 when the kit is not tracked, either because no download was started or because a
     * finished one was already removed by handleCardKitsDownloaded.
     */
    public int getDownloadProgress(String kitName) {
        if (!mDlsMap.containsKey(kitName))
            return -1;
        return mDlsMap.get(kitName).dlprog;
    }
    /**
     * Polls DownloadManager for each tracked id and computes round(done * 100 / total). For
     * example, 512 of 2048 bytes gives 25. A total of -1, which means the size is not known yet,
     * reports 0. Listeners are called only when the rounded value changes.
     */
    private void updateDlProgresses()
    {
        for (String kitname : mDlsMap.keySet()) {
            DLData data = mDlsMap.get(kitname);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(data.dlref); //filter by id which you have receieved when reqesting download from download manager
            Cursor cursor = mDlMgr.query(query);
            // A missing row, for example after the download entry is removed, leaves that kit's
            // progress untouched.
            if (cursor != null && cursor.moveToFirst()) {
                int columnTotalBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int columnCompletedBytes = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long lTotalSize = cursor.getInt(columnTotalBytes);
                long lCompletedBytes = cursor.getInt(columnCompletedBytes);
                int progress = (lTotalSize!=-1)?Math.round(lCompletedBytes * 100.0f / lTotalSize):0;
                if (progress!=data.dlprog) {
                    data.dlprog = progress;
                    Log.d("DownloadObserver", "progress: "+progress);
                    cleanDLListeners();
                    for (WeakReference<DLListener> dll : mDlListeners) dll.get().dlProgress(progress, kitname);
                }
            }
            // Closes every cursor, including one with no rows.
            if (cursor != null) cursor.close();
        }
    }
    /**
     * Polls every tracked download. A successful one is unpacked, reported complete and removed
     * from tracking. A failed one gets a readable reason, is reported failed and is also removed.
     * Pending and running downloads stay tracked.
     */
    public void handleCardKitsDownloaded() {
        List<String> finishedKeys = new ArrayList<String>();
        for (String kitname : mDlsMap.keySet()) {
            DLData data = mDlsMap.get(kitname);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(data.dlref); //filter by id which you have receieved when reqesting download from download manager
            Cursor cursor = mDlMgr.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                Log.i("DownloadObserver", "Download ID: " + data.dlref + " / " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                //checkStatus
                Log.i("DownloadObserver", "Download Status: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                // The status column is read again for each branch. Any status other than success
                // or failure leaves the entry for a later poll.
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    String fullPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    Log.i("DownloadObserver", "Download URI: " + fullPath);
                    fullPath = fullPath.replace("file://", "");
                    // handle downloaded file
                    handleDownloadedFile(fullPath, kitname);
                    cleanDLListeners();
                    for (WeakReference<DLListener> dll : mDlListeners) dll.get().dlComplete(kitname);
                    // Finished keys are removed after the loop, so the map's key set is not
                    // changed while it is being iterated.
                    finishedKeys.add(kitname);
                } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_FAILED) {
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                    Log.i("DownloadObserver", "Reason: " + reason);
                    // Reasons not listed in the switch, such as raw HTTP status codes, keep this
                    // default message.
                    String msg = "unknown error";
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            msg = "unable to resume the download";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            msg = "unable to find or access external storage";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            msg = "the download file already exists";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            msg = "file error";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            msg = "http error";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            msg = "there was insuffient storage space available. Please clear up space in your external storage then try again.";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            msg = "too many redirects";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            msg = "unhandled HTTP code";
                            break;
                    }
                    PLErrorLog.logMsg("card kit download error: "+msg);
                    cleanDLListeners();
                    for (WeakReference<DLListener> dll : mDlListeners) dll.get().dlFailed(msg, kitname);
                    finishedKeys.add(kitname);
                }
            }
            if (cursor != null) cursor.close();
        }
        // Dropping the entry makes getDownloadProgress return -1 and stops further progress
        // polling for the kit.
        for (String kitname : finishedKeys) {
            mDlsMap.remove(kitname);
        }
    }

    // export a page as an editable zip file
    public String getPageEditableExport(Activity callingActivity, ProjectPage thePage) {
        // External storage must be mounted and writable before an export is attempted, even though
        // the zip is written under the internal files folder. If it is not, the user sees a dialog
        // and null is returned.
        if (!PLUtils.isExternalStorageWritable()) {
            new AlertDialog.Builder(callingActivity, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("External Memory Unavailable")
                    .setMessage("Sorry your external memory is currently unavailable. You may need to disconnect your device from a computer or insert an SD card.")
                    .setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return null;
        }

        // create file name
        String fName = new SimpleDateFormat("'page_'yyyy-MM-dd-HHmmss'.plpage'").format(thePage.getCreationDate());

        // create directory
        String path = PLApp.getAppContext().getFilesDir() + File.separator + "shared_files";
        // mkdir creates just one level, which is enough because the parent files folder already
        // exists.
        File saveDirPath = new File(path);
        if (!saveDirPath.exists()) saveDirPath.mkdir();

        // create compressed file
        String zipFileName = path + File.separator + fName;
        // The page folder is zipped without its root folder, so the archive holds the page's files
        // at its top level.
        String pathToPageDir = thePage.getPageDir();
        // The file name comes from the page's creation time to the second, so two exports of the
        // same page overwrite each other, because zipDir deletes an existing target first.
        String zipErr = zipDir(pathToPageDir, zipFileName);
        if (zipErr!=null) {
            new AlertDialog.Builder(callingActivity, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Editable Export Error")
                    .setMessage(zipErr)
                    .setPositiveButton("Ok", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return null;
        }

        // return output file
        return zipFileName;
    }
    public void handleDownloadedFile(String fullPath, String kitName) {
        // unzip to kits folder
        String kitDirPath = getCardKitsDirPath();
        // delete existing folder (if it exists)
        File fKit = new File(getCardKitsPath(kitName));
        // Deleting the old folder first means files left over from an earlier version of the kit
        // do not survive the update.
        if (fKit.exists()) PLUtils.recursiveDeleteDir(fKit);
        // extract to /kits folder
        unzip(fullPath, kitDirPath);
        // clean up the osx dir
        File fMacDir = new File(kitDirPath + File.separator + "__MACOSX");
        // Archives made on macOS can add a __MACOSX metadata folder, which would otherwise appear
        // in the installed kit listing.
        if (fMacDir.exists())
            PLUtils.recursiveDeleteDir(fMacDir);
        // scan thumbs folder and rename the "2x" thumbs to a non 2x name
        String thumbDirPath = getCardKitsPath(kitName) + File.separator + "thumbs";
        // The thumbs folder is reached through getCardKitsPath, so it follows the same storage
        // choice as the unzip target.
        File fTh = new File(thumbDirPath);
        if (fTh.exists()) {
            for (File f : fTh.listFiles()) {
                if (f.getName().contains("_th@2x")) {
                    String fn = f.getAbsolutePath().replace("@2x","");
                    f.renameTo(new File(fn));
                }
            }
        }
        // remove the downloaded originals
        File dlFile = new File(fullPath);
        // The downloaded zip is deleted even if unzip reported an error, because that error string
        // is not checked.
        dlFile.delete();
        // refresh the card kit cached also
        refreshCardKitCacheWithName(kitName);
    }

    // page folder data handling
    public ArrayList<PagesFolder> getAllFolders() {
        // Returns the live list. removeFolder swaps in a new list, so a list obtained earlier will
        // not reflect later removals.
        return mFolders;
    }
    /**
     * Returns the first folder with an exactly matching name, or null.
     */
    public PagesFolder getFolderWithName(String name) {
        for (PagesFolder folder : mFolders) {
            if (folder.name.equals(name)) return folder;
        }
        return null;
    }
    /**
     * Returns null for a null or empty name, or for a name already in use, which keeps folder
     * names unique. A new folder is saved immediately.
     */
    public PagesFolder getNewFolderWithName(String name) {
        if (name==null||name.isEmpty()) return null;
        // check for conflict
        for (PagesFolder folder : mFolders) {
            if (folder.name.equals(name)) return null;
        }
        PagesFolder folder = new PagesFolder(name);
        mFolders.add(folder);
        saveFolders();
        return folder;
    }
    /**
     * Removes every folder with this name, then saves.
     */
    public void removeFolder(String name) {
        ArrayList<PagesFolder> newFolders = new ArrayList<>();
        for (PagesFolder folder : mFolders) {
            if (!folder.name.equals(name)) {
                newFolders.add(folder);
            }
        }
        mFolders = newFolders;
        saveFolders();
    }
    /**
     * The list is stored as Gson JSON under "folders". An empty list removes the key, and the
     * constructor then keeps its default empty list.
     */
    public void saveFolders() {
        SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        SharedPreferences.Editor ed = prfs.edit();
        if (mFolders.isEmpty()) {
            ed.remove("folders").commit();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PagesFolder>>(){}.getType();
            ed.putString("folders", gson.toJson(mFolders,type)).commit();
        }
    }

    // layout object lookup
    public boolean getLayoutIsInstalled(String layoutName) {
        LayoutObj layout = getLayoutWithName(layoutName);
        return (layout!=null);
    }
    /**
     * Names come from the 12x12 list, which includes the 6x8 templates appended in the
     * constructor.
     */
    public ArrayList<String> getLayoutNames12x12() {
        ArrayList<LayoutObj> layouts = getLayoutData12x12();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) names.add(layout.name);
        return names;
    }
    /**
     * Layouts with a null group are skipped. The "free" group is always included. Groups x1
     * through x14 are included when the matching pack is owned, and other groups are not listed by
     * this method.
     */
    public ArrayList<String> getLayoutNames12x12Owned() {
        boolean owned1 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_1_PRODID);
        boolean owned2 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_2_PRODID);
        boolean owned3 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_3_PRODID);
        boolean owned4 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_4_PRODID);
        boolean owned5 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_5_PRODID);
        boolean owned6 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_6_PRODID);
        boolean owned7 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_7_PRODID);
        boolean owned8 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_8_PRODID);
        boolean owned9 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_9_PRODID);
        boolean owned10 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_10_PRODID);
        boolean owned11 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_11_PRODID);
        boolean owned12 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_12_PRODID);
        boolean owned13 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_13_PRODID);
        boolean owned14 = getLayoutPurchased(PageBuilder.EXTRA_LAYOUTS_14_PRODID);
        ArrayList<LayoutObj> layouts = getLayoutData12x12();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) {
            if (layout.group != null) {
            if (layout.group.equals("free") ||
                    (owned1 && layout.group.equals("x1")) ||
                    (owned2 && layout.group.equals("x2")) ||
                    (owned3 && layout.group.equals("x3")) ||
                    (owned4 && layout.group.equals("x4")) ||
                    (owned5 && layout.group.equals("x5")) ||
                    (owned6 && layout.group.equals("x6")) ||
                    (owned7 && layout.group.equals("x7")) ||
                    (owned8 && layout.group.equals("x8")) ||
                    (owned9 && layout.group.equals("x9")) ||
                    (owned10 && layout.group.equals("x10")) ||
                    (owned11 && layout.group.equals("x11")) ||
                    (owned12 && layout.group.equals("x12")) ||
                    (owned13 && layout.group.equals("x13")) ||
                    (owned14 && layout.group.equals("x14")))
                names.add(layout.name);
            }
        }
        return names;
    }
    /**
     * Checks that a layout's group is set, then matches on its set name. The "free" set is always
     * included, and the four print sets are included when owned.
     */
    public ArrayList<String> getLayoutNamesPrintOwned() {
        boolean owned1 = getLayoutPurchased(PageBuilder.LAYOUTS_PRINT_SET4X6_A);
        boolean owned2 = getLayoutPurchased(PageBuilder.LAYOUTS_PRINT_SET4X6_B);
        boolean owned3 = getLayoutPurchased(PageBuilder.LAYOUTS_PRINT_SET4X6_C);
        boolean owned4 = getLayoutPurchased(PageBuilder.LAYOUTS_PRINT_SET6X8_A);
        ArrayList<LayoutObj> layouts = getLayoutDataCollage();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) {
            if (layout.group != null) {
                if (layout.set.equals("free") ||
                        (owned4 && layout.set.equals("set6x8-a")) ||
                        (owned1 && layout.set.equals("set4x6-a")) ||
                        (owned2 && layout.set.equals("set4x6-b")) ||
                        (owned3 && layout.set.equals("set4x6-c")) )
                    names.add(layout.name);
            }
        }
        return names;
    }
    /**
     * Each of the 29 editorial set flags pairs a sku with the set name checked below. The "free"
     * set is always included.
     */
    public ArrayList<String> getLayoutNamesEditorialsOwned() {
        boolean owned1 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET0A);
        boolean owned2 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1A);
        boolean owned3 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1B);
        boolean owned4 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1C);
        boolean owned5 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1D);
        boolean owned6 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1E);
        boolean owned7 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1F);
        boolean owned8 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1G);
        boolean owned9 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1H);
        boolean owned10 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET1I);
        boolean owned11 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET2A);
        boolean owned12 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET2B);
        boolean owned13 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET2C);
        boolean owned14 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET2D);
        boolean owned15 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET2E);
        boolean owned16 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3A);
        boolean owned17 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3B);
        boolean owned18 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3C);
        boolean owned19 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3D);
        boolean owned20 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3E);
        boolean owned21 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET3F);
        boolean owned22 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1A);
        boolean owned23 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1B);
        boolean owned24 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1C);
        boolean owned25 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2A);
        boolean owned26 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2B);
        boolean owned27 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2C);
        boolean owned28 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1D);
        boolean owned29 = getLayoutPurchased(PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2D);

        ArrayList<LayoutObj> layouts = getLayoutDataEditorials();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) {
            if (layout.group != null) {
                if (layout.set.equals("free") ||
                        (owned1 && layout.set.equals("set0a")) ||
                        (owned2 && layout.set.equals("set1a")) ||
                        (owned3 && layout.set.equals("set1b")) ||
                        (owned4 && layout.set.equals("set1c")) ||
                        (owned5 && layout.set.equals("set1d")) ||
                        (owned6 && layout.set.equals("set1e")) ||
                        (owned7 && layout.set.equals("set1f")) ||
                        (owned8 && layout.set.equals("set1g")) ||
                        (owned9 && layout.set.equals("set1h")) ||
                        (owned10 && layout.set.equals("set1i")) ||
                        (owned11 && layout.set.equals("set2a")) ||
                        (owned12 && layout.set.equals("set2b")) ||
                        (owned13 && layout.set.equals("set2c")) ||
                        (owned14 && layout.set.equals("set2d")) ||
                        (owned15 && layout.set.equals("set2e")) ||
                        (owned16 && layout.set.equals("set3a")) ||
                        (owned17 && layout.set.equals("set3b")) ||
                        (owned18 && layout.set.equals("set3c")) ||
                        (owned19 && layout.set.equals("set3d")) ||
                        (owned20 && layout.set.equals("set3e")) ||
                        (owned21 && layout.set.equals("set3f")) ||
                        (owned22 && layout.set.equals("set6x8-1a")) ||
                        (owned23 && layout.set.equals("set6x8-1b")) ||
                        (owned24 && layout.set.equals("set6x8-1c")) ||
                        (owned25 && layout.set.equals("set6x8-2a")) ||
                        (owned26 && layout.set.equals("set6x8-2b")) ||
                        (owned27 && layout.set.equals("set6x8-2c")) ||
                        (owned28 && layout.set.equals("set6x8-1d")) ||
                        (owned29 && layout.set.equals("set6x8-2d")))
                    names.add(layout.name);
            }
        }
        return names;
    }
    /**
     * Extra-layout skus return their pack's group, editorial skus return "editorial", and any
     * other sku, known or not, returns "prints".
     */
    public String getGroupNameForLayoutSku(String sku) {
        for (LayoutPack layoutPack : PageBuilder.ExtraLayoutPacks) {
            if (layoutPack.sku.equals(sku)) return layoutPack.group;
        }
        if (Arrays.asList(editorialSkus).contains(sku))
            return "editorial";
        return "prints";
    }
    /**
     * Searches every pack table and returns the first matching set name, or null.
     */
    public String getSetNameForLayoutSku(String sku) {
        for (LayoutPack layoutPack : PageBuilder.AllLayoutPacks) {
            if (layoutPack.sku.equals(sku)) return layoutPack.set;
        }
        return null;
    }
    /**
     * This reverse lookup also returns the first match across all tables.
     */
    public String getLayoutSkuForSet(String set) {
        for (LayoutPack layoutPack : PageBuilder.AllLayoutPacks) {
            if (layoutPack.set.equals(set)) return layoutPack.sku;
        }
        return null;
    }
    /**
     * Searches only the extra-layout table, so print and editorial groups return null.
     */
    public String getLayoutSkuForGroup(String group) {
        for (LayoutPack layoutPack : PageBuilder.ExtraLayoutPacks) {
            if (layoutPack.group.equals(group)) return layoutPack.sku;
        }
        return null;
    }
    /**
     * Returns an empty string rather than null for a sku found in no pack.
     */
    public String getTitleForLayoutSku(String sku) {
        for (LayoutPack layoutPack : PageBuilder.AllLayoutPacks) {
            if (sku.equals(layoutPack.sku)) { return layoutPack.title; }
        }
        return "";
    }
    /**
     * Packs 1 to 4, 8 and 9 use app color resources, and packs 5, 7, 10 and 11 use fixed greys.
     * Pack 6, the editorial skus and every other sku get opaque black.
     */
    public int getColorForLayoutSku(String sku) {
        if (sku.equals(EXTRA_LAYOUTS_1_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhyellow); }
        if (sku.equals(EXTRA_LAYOUTS_2_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhgreen); }
        if (sku.equals(EXTRA_LAYOUTS_3_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhblue); }
        if (sku.equals(EXTRA_LAYOUTS_4_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhred); }
        if (sku.equals(EXTRA_LAYOUTS_5_PRODID)) { return Color.rgb(180,180,180); }
        if (sku.equals(EXTRA_LAYOUTS_6_PRODID)) { return Color.BLACK; }
        if (sku.equals(EXTRA_LAYOUTS_7_PRODID)) { return Color.rgb(140,140,140); }
        if (sku.equals(EXTRA_LAYOUTS_8_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhyellow); }
        if (sku.equals(EXTRA_LAYOUTS_9_PRODID)) { return PLApp.getAppContext().getResources().getColor(R.color.bhgreen); }
        if (sku.equals(EXTRA_LAYOUTS_10_PRODID)) { return Color.rgb(180,180,180); }
        if (sku.equals(EXTRA_LAYOUTS_11_PRODID)) { return Color.rgb(180,180,180); }
        List<String> editorisalSkus = Arrays.asList(editorialSkus);
        if (editorisalSkus.contains(sku)) { return Color.argb(255,0,0,0); };
        return  Color.argb(255,0,0,0);
    }
    /**
     * Filters the editorial list by exact set name.
     */
    public ArrayList<LayoutObj> getEditorialLayoutsInSet(String set) {
        ArrayList<LayoutObj> list = new ArrayList<LayoutObj>();
        ArrayList<LayoutObj> allLayouts = getLayoutDataEditorials();
        for (LayoutObj layout : allLayouts) {
            if (layout.set.equals(set)) list.add(layout);
        }
        return list;
    }
    /**
     * Filters the small-print list by exact set name.
     */
    public ArrayList<LayoutObj> getPrintLayoutsInSet(String set) {
        ArrayList<LayoutObj> list = new ArrayList<LayoutObj>();
        ArrayList<LayoutObj> allLayouts = getLayoutDataCollage();
        for (LayoutObj layout : allLayouts) {
            if (layout.set.equals(set)) list.add(layout);
        }
        return list;
    }
    /**
     * Searches all three lists and matches a value against either a layout's set or its group,
     * checking each for null first. A layout matching both is still added once.
     */
    public ArrayList<LayoutObj> getLayoutsInSet(String set) {
        ArrayList<LayoutObj> list = new ArrayList<LayoutObj>();
        ArrayList<LayoutObj> allLayouts = getAllLayoutData();
        for (LayoutObj layout : allLayouts) {
            boolean match1 = false, match2 = false;
            if (layout.set!=null && layout.set.equals(set))
                match1 = true;
            if (layout.group!=null && layout.group.equals(set))
                match2 = true;
            if (match1||match2)
                list.add(layout);
        }
        return list;
    }
    /**
     * Returns 12x12 layouts whose group matches exactly, skipping those with no group.
     */
    public ArrayList<LayoutObj> getLayouts12x12InGroup(String group) {
        ArrayList<LayoutObj> layouts = getLayoutData12x12();
        ArrayList<LayoutObj> subLayouts = new ArrayList<LayoutObj>();
        for (LayoutObj layout : layouts) {
            if (layout.group != null) {
                if (layout.group.equals(group)) {
                    subLayouts.add(layout);
                }
            }
        }
        return subLayouts;
    }
    /**
     * Returns small-print layout names in JSON order.
     */
    public ArrayList<String> getLayoutNamesSmallPrint() {
        ArrayList<LayoutObj> layouts = getLayoutDataCollage();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) names.add(layout.name);
        return names;
    }
    /**
     * Returns editorial layout names in JSON order.
     */
    public ArrayList<String> getLayoutNamesEditorial() {
        ArrayList<LayoutObj> layouts = getLayoutDataEditorials();
        ArrayList<String> names = new ArrayList<String>();
        for (LayoutObj layout : layouts) names.add(layout.name);
        return names;
    }
    /**
     * Returns the first exact name match, searching 12x12 layouts, then small print, then
     * editorial.
     */
    public LayoutObj getLayoutWithName(String name) {
        ArrayList<LayoutObj> layouts = getAllLayoutData();
        for (LayoutObj layout : layouts) {
            if (layout.name.equals(name)) return layout;
        }
        return null;
    }
    /**
     * Builds a new list on each call, so callers can reorder or modify it without touching the
     * fields.
     */
    public ArrayList<LayoutObj> getAllLayoutData() {
        ArrayList<LayoutObj> layouts = new ArrayList<LayoutObj>();
        layouts.addAll(mCollagePageLayouts);
        layouts.addAll(mCollageLayouts);
        layouts.addAll(mEditorialLayouts);
        return layouts;
    }
    /**
     * The 12x12 data is the collage page list, including the 6x8 templates.
     */
    public ArrayList<LayoutObj> getLayoutData12x12() {
        ArrayList<LayoutObj> layouts = new ArrayList<LayoutObj>();
        layouts.addAll(mCollagePageLayouts);
        return layouts;
    }
    /**
     * Returns a copy of the small-print list.
     */
    public ArrayList<LayoutObj> getLayoutDataCollage() {
        return new ArrayList<LayoutObj>(mCollageLayouts);
    }
    /**
     * Returns a copy of the editorial list.
     */
    public ArrayList<LayoutObj> getLayoutDataEditorials() {
        return new ArrayList<LayoutObj>(mEditorialLayouts);
    }

    // file locations / paths
    public String getProjectsDir () {
        File file = new File(PLApp.getAppContext().getExternalFilesDir(null) +
                File.separator + ".projects");
        // The legacy check runs only while usingOldProjectsDir is set, so a successful move is not
        // retried.
        if (usingOldProjectsDir) {
            File dir2 = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "projectlifelib");
            File file2 = new File(dir2 + File.separator + "projects");
            if (file2.exists()&&!file.exists()) {
                // After a successful rename, the whole legacy parent folder is deleted.
                boolean success = file2.renameTo(file);
                if (success) {
                    PLUtils.recursiveDeleteDir(dir2);
                    usingOldProjectsDir = false;
                } else {
                    usingOldProjectsDir = true;
                }
            } else {
                usingOldProjectsDir = false;
            }
        }
        // A new projects folder gets a .nomedia file so media scanners skip the page images inside
        // it.
        if (!file.exists()) {
            file.mkdirs();
            File nomedia = new File(file.getAbsolutePath() + File.separator + ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the folder cannot be written, the bare relative name "projects" is returned instead
        // of an absolute path.
        if (file.canWrite()) return file.getAbsolutePath();
        return "projects";
    }
    /**
     * Each page is a subfolder of this pages folder, named by its page id.
     */
    public String getPagesDir() {
        return getProjectsDir() + File.separator + "pages";
    }
    /**
     * A page exists when its id appears among the names in the pages folder.
     */
    public boolean getProjectPageExists(String pageId) {
        File file = new File(getPagesDir());
        if (file.exists()) {
            ArrayList<String> lis = new ArrayList<String>(Arrays.asList(file.list()));
            return lis.contains(pageId);
        }
        return false;
    }

    // quick page cache
    List<ProjectPage> mProjectPageCache;
    /**
     * Builds a ProjectPage for every entry in the pages folder and stores whether any page is
     * complete. The result is cached only when not empty, so with no pages this returns null. A
     * zero-delay post clears the cache on the next loop turn, letting the lookups made during one
     * pass share a single folder scan.
     */
    public List<ProjectPage> getProjectPageCache() {
        if (mProjectPageCache!=null)
            return mProjectPageCache;
        List<ProjectPage> result = new ArrayList<ProjectPage>();
        String pgpath = getPagesDir();
        boolean hasCompleted = false;
        File file = new File(pgpath);
        if (file.exists()) {
            ArrayList<String> lis = new ArrayList<String>(Arrays.asList(file.list()));
            Iterator<String> it = lis.iterator();
            while (it.hasNext()) {
                String dname = it.next();
                ProjectPage pg = new ProjectPage(dname);
                result.add(pg);
                // The completed flag is gathered during the same scan.
                if (pg.getIsComplete()) hasCompleted = true;
            }
        }
        if (!result.isEmpty())
            mProjectPageCache = result;
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        // The flag is rewritten on every scan, and hasCompletedPages reads it back later.
        prfs.edit().putBoolean("completed-pages", hasCompleted).commit();
        // Created on the calling thread, so this method needs a thread with a Looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProjectPageCache = null;
            }
        }, 0);
        return mProjectPageCache;
    }
    /**
     * Reflects the last page scan, not the current folder contents.
     */
    public boolean hasCompletedPages() {
        SharedPreferences prfs = android.preference.PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        return prfs.getBoolean("completed-pages",false);
    }
    /**
     * Turns the cache's null for "no pages" into an empty list.
     */
    public List<ProjectPage> getAllProjectPages() {
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null)
            return allPages;
        return new ArrayList<ProjectPage>();
    }
    /**
     * Returns the incomplete pages, or an empty list when there are none.
     */
    public List<ProjectPage> getIncompleteProjectPages() {
        List<ProjectPage> pages = new ArrayList<ProjectPage>();
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null) {
            for (ProjectPage pg : allPages)
                if (!pg.getIsComplete())
                    pages.add(pg);
        }
        return pages;
    }
    /**
     * Returns the complete pages, or an empty list when there are none.
     */
    public List<ProjectPage> getCompleteProjectPages() {
        List<ProjectPage> pages = new ArrayList<ProjectPage>();
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null) {
            for (ProjectPage pg : allPages)
                if (pg.getIsComplete())
                    pages.add(pg);
        }
        return pages;
    }
    /**
     * Keeps complete pages whose layout name is one of the 12x12 layout names, skipping pages with
     * no layout name.
     */
    public List<ProjectPage> getCompleteProjectPages12x12() {
        List<ProjectPage> pages = new ArrayList<ProjectPage>();
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null) {
            Set<String> pageNames = new TreeSet<String>(getLayoutNames12x12());
            for (ProjectPage pg : allPages) {
                if (pg.getIsComplete()) {
                    if (pg.getLayoutName()!=null) {
                        if (pageNames.contains(pg.getLayoutName())) {
                            pages.add(pg);
                        }
                    }
                }
            }
        }
        return pages;
    }
    /**
     * Keeps complete pages whose layout is a small-print layout.
     */
    public List<ProjectPage> getCompleteProjectPagesSmallPrint() {
        List<ProjectPage> pages = new ArrayList<ProjectPage>();
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null) {
            Set<String> pageNames = new TreeSet<String>(getLayoutNamesSmallPrint());
            for (ProjectPage pg : allPages) {
                if (pg.getIsComplete()) {
                    if (pg.getLayoutName()!=null) {
                        if (pageNames.contains(pg.getLayoutName())) {
                            pages.add(pg);
                        }
                    }
                }
            }
        }
        return pages;
    }
    /**
     * Keeps complete pages whose layout is an editorial layout.
     */
    public List<ProjectPage> getCompleteProjectPagesEditorials() {
        List<ProjectPage> pages = new ArrayList<ProjectPage>();
        List<ProjectPage> allPages = getProjectPageCache();
        if (allPages!=null) {
            Set<String> pageNames = new TreeSet<String>(getLayoutNamesEditorial());
            for (ProjectPage pg : allPages) {
                if (pg.getIsComplete()) {
                    if (pg.getLayoutName()!=null) {
                        if (pageNames.contains(pg.getLayoutName())) {
                            pages.add(pg);
                        }
                    }
                }
            }
        }
        return pages;
    }
    /**
     * Editorial layouts whose size field is exactly "12x12".
     */
    public Set<String> get12x12EditorialNames() {
        Set<String> names = new TreeSet<String>();
        for (LayoutObj layout : getLayoutDataEditorials()) {
            if (layout.size.equals("12x12"))
                names.add(layout.name);
        }
        return names;
    }
    /**
     * Starts from the complete 12x12 pages, adds small-print pages whose layout name is literally
     * "12x12", then adds editorial pages whose layout is 12x12 sized.
     */
    public List<ProjectPage> getPhotoBookReadyProjectPages() {
        List<ProjectPage> pages12x12 = getCompleteProjectPages12x12();
        List<ProjectPage> pagesSmallPrint = getCompleteProjectPagesSmallPrint();
        for (ProjectPage pg : pagesSmallPrint) {
            if (pg.getLayoutName().equals("12x12"))
                pages12x12.add(pg);
        }
        Set<String> editorial12x12s = get12x12EditorialNames();
        List<ProjectPage> pagesEditorial = getCompleteProjectPagesEditorials();
        for (ProjectPage pg : pagesEditorial) {
            if (editorial12x12s.contains(pg.getLayoutName()))
                pages12x12.add(pg);
        }
        return pages12x12;
    }
    public ProjectPage duplicatePage(ProjectPage page) {
        // conv page to zip
        String pgDir = getPagesDir() + File.separator + page.getPageId();
        // A single temporary zip path is reused. zipDir deletes any old copy before writing.
        String tmppath = PLApp.getAppContext().getCacheDir() + File.separator + "copyPage.zip";
        zipDir(pgDir,tmppath);
        // A random UUID becomes the new page id and its folder name.
        String uuid = UUID.randomUUID().toString();
        // unzip to new folder
        String destpath = getPagesDir() + File.separator + uuid;
        // Because the root folder is left out of the archive, the page's files land directly
        // inside the new UUID folder.
        unzip(tmppath,destpath);
        // create new page object
        ProjectPage newPage = new ProjectPage(uuid);
        // The copy gets fresh creation, modification and event dates instead of the original's.
        newPage.setCreationDate(new Date());
        newPage.setModeDate(newPage.getCreationDate());
        newPage.setmEventDate(newPage.getCreationDate());
        // set copy name
        if (page.getName()!=null&&!page.getName().isEmpty()) {
            // A named page becomes "<name> copy". An unnamed page is called just "copy".
            newPage.setName(page.getName() + " copy");
        } else {
            newPage.setName("copy");
        }
        // save page
        newPage.changePageId(uuid);
        return newPage;
    }

    // file helpers
    private String getJSON(String fileName) {
        String json = null;
        try {
            InputStream is = PLApp.getAppContext().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * These helpers only build asset paths under files/ and pass them to getJSON.
     */
    private String getSquareLayoutsAthruZJsonString() {
        return getJSON("files/squarelayoutsathruz.json");
    }
    private String getSquareLayoutsSquaredAwayJsonString() {
        return getJSON("files/squarelayoutssquaredaway.json");
    }
    private String getExtraLayoutsJsonString() {
        return getJSON("files/extralayouts.json");
    }
    private String getCollageLayoutsJsonString() {
        return getJSON("files/collagelayouts.json");
    }
    private String getEditorialLayoutsJsonString() { return getJSON("files/editoriallayouts.json"); }
    private String getCardKitSummariesJsonString() {
        return getJSON("files/kitsummaries.json");
    }
    /**
     * Kit definitions are read from assets only, at cardkits/<kit>/edition.json.
     */
    private String getCardKitJsonString(String kitName) {
        return getJSON("cardkits/"+kitName+"/edition.json");
    }
    private File getCachedCardKitsThumbsDir(String kitName) {
        return new File(getCachedCardKitsThumbsDirPath(kitName));
    }
    /**
     * The cache copy of a kit's thumbs is at <cacheDir>/cardkits/<kit>/thumbs.
     */
    public String getCachedCardKitsThumbsDirPath(String kitName) {
        return PLApp.getAppContext().getCacheDir() + File.separator + "cardkits" + File.separator + kitName +
                File.separator + kDefaultCardKitsThumbsDirName;
    }
    /**
     * Points at .cardkits directly and does not create any folder.
     */
    private String getExternalCardKitsThumbsDirPath(String kitName) {
        return PLApp.getAppContext().getExternalFilesDir(null) + File.separator + ".cardkits" +
                File.separator + kitName + File.separator + kDefaultCardKitsThumbsDirName;
    }
    /**
     * The local thumbs folder is the internal kits folder plus <kit>/thumbs.
     */
    private String getLocalCardKitsThumbsDirPath(String kitName) {
        return getInternalCardKitsDirPath() + File.separator + kitName +
                File.separator + kDefaultCardKitsThumbsDirName;
    }
    /**
     * The asset thumbs path starts with "assets/", so getDirExists checks it through the
     * AssetManager.
     */
    private String getDefaultCardKitsThumbsDirPath(String kitName) {
        return kDefaultCardKitsPath + File.separator + kitName +
                File.separator + kDefaultCardKitsThumbsDirName;
    }
    /**
     * Chooses external storage when it is mounted and internal storage otherwise. The choice is
     * made on each call, which is why the best-path lookups check both places.
     */
    private String getCardKitsDirPath() {
        return isExternalStorageWritable() ? getExternalCardKitsDirPath() : getInternalCardKitsDirPath();
    }
    /**
     * Returns a single kit's folder, with the same storage choice per call.
     */
    private String getCardKitsPath(String kitName) {
        return isExternalStorageWritable() ? getExternalCardKitsPath(kitName) : getInternalCardKitsPath(kitName);
    }
    /**
     * Returns a kit's cards folder, with the same storage choice per call.
     */
    private String getCardKitsCardDirPath(String kitName) {
        return isExternalStorageWritable() ? getExternalCardKitsCardsDirPath(kitName) : getInternalCardKitsCardsDirPath(kitName);
    }
    /**
     * Once per process, renames an older "cardkits" folder to ".cardkits" if the new one is
     * missing. Once per process, it then makes sure the folder and a .nomedia file exist, so media
     * scanners skip the kit images.
     */
    private String getExternalCardKitsDirPath() {
        String oldpath = PLApp.getAppContext().getExternalFilesDir(null) + File.separator + "cardkits";
        String newpath = PLApp.getAppContext().getExternalFilesDir(null) + File.separator + ".cardkits";
        if (usingOldExternalCardKitsDir) {
            File oldDirFile = new File(oldpath);
            if (oldDirFile.exists()) {
                File newDirFile = new File(newpath);
                if (!newDirFile.exists()) {
                    oldDirFile.renameTo(newDirFile);
                }
            }
            // The move is attempted only once, whether the rename worked or not.
            usingOldExternalCardKitsDir = false;
        }
        if (!externalCardKitsDirHasNoMedia) {
            File newDirFile = new File(newpath);
            if (!newDirFile.exists()) newDirFile.mkdirs();
            File nomedia = new File(newDirFile.getAbsolutePath() + File.separator + ".nomedia");
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag is set even if creating .nomedia threw, so that step is not retried in this
            // process.
            externalCardKitsDirHasNoMedia = true;
        }
        return newpath;
    }
    private String getExternalCardKitsPath(String kitname) {
        return getExternalCardKitsDirPath() + File.separator + kitname;
    }
    private String getExternalCardKitsCardsDirPath(String kitName) {
        return getExternalCardKitsPath(kitName) + File.separator + kDefaultCardKitsCardDirName;
    }
    /**
     * The internal kits folder is <filesDir>/cardkits, used when external storage is not mounted.
     */
    private String getInternalCardKitsDirPath() {
        return PLApp.getAppContext().getFilesDir() + File.separator + kLocalCardKitsPath;
    }
    private String getInternalCardKitsPath(String kitname) {
        return getInternalCardKitsDirPath() + File.separator + kitname;
    }
    private String getInternalCardKitsCardsDirPath(String kitName) {
        return getInternalCardKitsPath(kitName) + File.separator + kDefaultCardKitsCardDirName;
    }
    /**
     * Bundled card images live under assets/cardkits/<kit>/cards.
     */
    private String getDefaultCardKitsCardsDirPath(String kitName) {
        return kDefaultCardKitsPath + File.separator + kitName +
                File.separator + kDefaultCardKitsCardDirName;
    }
    /**
     * Paths starting with "assets/" are checked by listing the parent asset folder. For example,
     * "assets/cardkits/kraft/thumbs" checks whether list("cardkits/kraft") contains "thumbs". Any
     * other path uses File.exists.
     */
    private boolean getDirExists(String path) {
        boolean returnVal;
        if (path.startsWith("assets/")) {
            path = path.replace("assets/","");
            String filename;
            int len = path.lastIndexOf("/");
            if (len != -1) {
                filename = path.substring(len + 1, path.length());
                path = path.substring(0, len);
            } else filename = path;
            try {
                returnVal = Arrays.asList(PLApp.getAppContext().getAssets().list(path)).contains(filename);
            } catch (IOException e1) {
                // A listing failure counts as "does not exist" rather than an error.
                returnVal = false;
                e1.printStackTrace();
            }
        } else {
            File fl = new File(path);
            returnVal = fl.exists();
        }
        return returnVal;
    }

    // checks if external storage is available for read and write
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    /**
     * Also accepts read-only mounted media.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    // zip/unzip helpers
    private String unzip(String zipFilePath, String destDirectory) {
        String err = null;
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            zipFile.extractAll(destDirectory);
        } catch (ZipException e) {
            e.printStackTrace();
            err = e.getMessage();
        }
        return err;
    }
    /**
     * Removes any old target first, then writes a single unsplit archive of the folder's contents
     * without the root folder. It returns null on success or the error message.
     */
    private String zipDir(String dirToZip, String targetFilePath) {
        String err = null;
        // delete old zip file if it exists
        File oldfl = new File(targetFilePath);
        if (oldfl.exists()) oldfl.delete();
        // write zip
        try {
            ZipFile zipFile = new ZipFile(targetFilePath);
            ZipParameters zipParameters = new ZipParameters();
            // Leaving out the root folder keeps entries relative to the folder's contents, so
            // unzipping into any target folder recreates the page directly inside it.
            zipParameters.setIncludeRootFolder(false);
            zipFile.createZipFileFromFolder(dirToZip, zipParameters, false, 65536);
        } catch (ZipException e) {
            e.printStackTrace();
            err = e.getMessage();
        }
        return err;
    }

    // other data
    private String[] editorialSkus = {
            PageBuilder.LAYOUTS_EDITORIAL_SET0A,
            PageBuilder.LAYOUTS_EDITORIAL_SET1A,
            PageBuilder.LAYOUTS_EDITORIAL_SET1B,
            PageBuilder.LAYOUTS_EDITORIAL_SET1C,
            PageBuilder.LAYOUTS_EDITORIAL_SET1D,
            PageBuilder.LAYOUTS_EDITORIAL_SET1E,
            PageBuilder.LAYOUTS_EDITORIAL_SET1F,
            PageBuilder.LAYOUTS_EDITORIAL_SET1G,
            PageBuilder.LAYOUTS_EDITORIAL_SET1H,
            PageBuilder.LAYOUTS_EDITORIAL_SET1I,
            PageBuilder.LAYOUTS_EDITORIAL_SET2A,
            PageBuilder.LAYOUTS_EDITORIAL_SET2B,
            PageBuilder.LAYOUTS_EDITORIAL_SET2C,
            PageBuilder.LAYOUTS_EDITORIAL_SET2D,
            PageBuilder.LAYOUTS_EDITORIAL_SET2E,
            PageBuilder.LAYOUTS_EDITORIAL_SET3A,
            PageBuilder.LAYOUTS_EDITORIAL_SET3B,
            PageBuilder.LAYOUTS_EDITORIAL_SET3C,
            PageBuilder.LAYOUTS_EDITORIAL_SET3D,
            PageBuilder.LAYOUTS_EDITORIAL_SET3E,
            PageBuilder.LAYOUTS_EDITORIAL_SET3F,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1A,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1B,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1C,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2A,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2B,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2C,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_1D,
            PageBuilder.LAYOUTS_EDITORIAL_SET6X8_2D,
    };
}
