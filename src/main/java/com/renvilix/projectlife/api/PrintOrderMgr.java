/*
 * Keeps one print-order client per process. It holds account calls, a price table in cents, the
 * prints order being built with its local JPEGs, and the cached past orders, all saved in a
 * private preferences file so they survive restarts. Public requests go through call or
 * uploadPhoto, which queue work on one background thread. There send does the HTTP exchange, and
 * deliver posts the parsed outcome to the main thread, where callbacks and their state changes
 * run. Adding a photo starts uploadPending, which first obtains an order id and then uploads each
 * photo; listeners learn of changes through local broadcasts.
 */
package com.renvilix.projectlife.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's client of the print service: the account, prices, the current prints order with its
 * uploads, photo-book services and past orders. Requests are JSON over HTTP to the base URL in the
 * setting "print-server-base-url" (a system property of that name overrides it); every callback runs
 * on the main thread.
 */
public class PrintOrderMgr {
    /**
     * Key in the app's default preferences holding the service base URL; DEFAULT_SERVER_URL is
     * used when it is unset.
     */
    public static final String PREF_SERVER_URL = "print-server-base-url";
    public static final String DEFAULT_SERVER_URL = "http://localhost:8765";
    /**
     * Codes for fail callbacks: 9000 when no HTTP answer came back (or a photo file could not be
     * read), 9991 when an order call is made before the current order has an id.
     */
    public static final int ERR_NETWORK = 9000;
    public static final int ERR_ORDER_UNKNOWN = 9991;

    /**
     * Local broadcast actions. The upload ones carry the photo id in an extra named after the
     * action plus "_photoid", except progress, whose extra key is the action name itself.
     */
    public static final String BC_PAGE_ADDED = "print-page-added";
    public static final String BC_PAGE_REMOVED = "print-page-removed";
    public static final String BC_UPLOAD_PROGRESS = "print-photo-upload-progress";
    public static final String BC_UPLOAD_COMPLETE = "print-photo-upload-complete";
    public static final String BC_UPLOAD_FAILED = "print-photo-upload-failed";
    public static final String BC_NUMCOPIES_CHANGED = "print-photo-numcopies_changed";
    public static final String BC_ORDER_COMPLETE = "print-order-complete";
    public static final String BC_PAST_ORDERS_UPDATED = "past-orders-updated";

    // callbacks
    public interface LoginCB { void success(); void fail(int errCode, String errMsg); }
    /**
     * fail receives ERR_NETWORK, ERR_ORDER_UNKNOWN, 401 from getBonusKits when logged out, the
     * code from the service's error object, or the HTTP status when that object has no code.
     */
    public interface CreateAccountCB { void success(); void fail(int errCode, String errMsg); }
    public interface AccountDeleteCB { void success(); void fail(int errCode, String errMsg); }
    public interface RequestPWResetCB { void success(); void fail(int errCode, String errMsg); }
    public interface ResetPasswordCB { void success(); void fail(int errCode, String errMsg); }
    public interface SubmitOrderCB { void success(); void fail(int errCode, String errMsg); }
    public interface GetBonusKitsCB { void success(ArrayList<String> kitProdIDs); void fail(int errCode, String errMsg); }
    public interface RequestAddMetaDataCB { void success(PLapiAddMetaDataResult res); void fail(int errCode, String errMsg); }
    public interface RequestOrderIdCB { void success(String orderId, HashMap<String, Integer> priceMap); void fail(int errCode, String errMsg); }
    /**
     * progress gets the fraction of the body written so far, up to 1, always on the main thread.
     */
    public interface UploadPhotoCB { void success(String xmlResult); void fail(int errCode, String errMsg); void progress(float progress); }

    // data types
    public static class PrintOrder {
        public String orderId;
        public ArrayList<PrintPhotoMeta> photos = new ArrayList<>();
        public PrintOrderShippingAddr shippingAddr;
        public String shippingMethod;
        public String promoCode;

        /**
         * uploaded is set only after the service accepts the file and is saved with the order.
         * photoName is the id plus ".jpg": the local file name, the upload name and the past-order
         * thumbnail name.
         */
        public static class PrintPhotoMeta {
            public String photoId;
            public String photoName;
            public String size;
            public int numCopies = 1;
            public String layout;
            public int dpi;
            public boolean uploaded;

            public String getPhotoId() { return photoId; }
            public String getSize() { return size; }
            public int getCopies() { return numCopies; }
            public boolean getIsUploaded() { return uploaded; }
        }

        /**
         * country holds a code such as "US" or "CA", which isShippingAddressIsValid compares
         * against.
         */
        public static class PrintOrderShippingAddr {
            public String name, addr1, addr2, city, state, zip, country, countryname;
        }
    }

    /**
     * Body of the metadata request, serialized by Gson under the key "metadata".
     */
    public static class PrintMetaData {
        public ArrayList<PrintOrder.PrintPhotoMeta> photos;
        public PrintOrder.PrintOrderShippingAddr address;
        public HashMap<String, String> extraInfo;
        public String orderType;
        public String shippingMethod;
    }

    public static class PLapiAddMetaDataResult {
        public String orderid;
        public int finalPrice, subTotal, tax, shipping, subTotalWithPromo;
        public boolean promoApplied;
        public String promoDescription;
    }

    /**
     * Filled by Gson from the past-orders reply and from the cached copy, so field names must
     * match the service's JSON keys.
     */
    public static class PastOrder {
        public String orderNum, whccOrderNum, status, submissionDate, shipDateStr, orderType, orderTypeDetailed;
        public List<String> trackingNums;
        public int payment;
        public PastOrderMetaData metaData;

        /**
         * A missing type falls back to "prints", and a missing detailed type falls back to that.
         */
        public String getOrderType() { return orderType != null ? orderType : "prints"; }
        public String getOrderTypeDetailed() { return orderTypeDetailed != null ? orderTypeDetailed : getOrderType(); }

        public static class PastOrderMetaData {
            public PastOrderShippingAddr shippingAddress;
            public List<PastOrderPhoto> photos = new ArrayList<>();
        }

        public static class PastOrderShippingAddr {
            public String name, address1, address2, city, state, zip, country, countryname;
        }

        public static class PastOrderPhoto {
            public String size, photoName;
            public int numCopies;
        }
    }

    private static PrintOrderMgr instance;
    private static final String PREFS = "PrintOrderMgr";
    private static final Gson gson = new Gson();

    /**
     * mMain posts every callback to the main thread. mNet has one thread, so requests and uploads
     * run one after another in the order they were queued.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final ExecutorService mNet = Executors.newSingleThreadExecutor();
    private final SharedPreferences mPrefs;
    /**
     * Prices in cents by item key, loaded from preferences at start and merged with each table the
     * service sends.
     */
    private final HashMap<String, Integer> mPrices;
    /**
     * Photo ids with an upload in flight, mapped to their last reported fraction. It lives only in
     * memory, so after a restart photos not marked uploaded are simply uploaded again.
     */
    private final HashMap<String, Float> mProgress = new HashMap<>();
    private PrintOrder mOrder;
    private List<PastOrder> mPastOrders;
    /**
     * Last quote kept by addMetaData; null until one succeeds and again after cancelOrder.
     */
    private PLapiAddMetaDataResult mQuote;
    /**
     * mBusy is true only while submitOrder awaits its answer. mRequestingId is true while an
     * order-id request is outstanding, so uploadPending does not ask twice.
     */
    private boolean mBusy;
    private boolean mRequestingId;

    /**
     * Not synchronized. The constructor reads preferences and queues a price request, so the first
     * call needs the app context to be ready.
     */
    public static PrintOrderMgr getInstance() {
        if (instance == null) {
            instance = new PrintOrderMgr();
        }
        return instance;
    }

    private PrintOrderMgr() {
        mPrefs = PLApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key parses "{}" into an empty map; the null check covers a stored JSON null.
        HashMap<String, Integer> prices = gson.fromJson(mPrefs.getString("prices", "{}"), new TypeToken<HashMap<String, Integer>>(){}.getType());
        mPrices = prices != null ? prices : new HashMap<String, Integer>();
        mOrder = gson.fromJson(mPrefs.getString("current-order", null), PrintOrder.class);
        if (mOrder == null) {
            mOrder = new PrintOrder();
        }
        // Null only if the stored text is JSON null; getPastOrders covers that case.
        mPastOrders = gson.fromJson(mPrefs.getString("past-orders", "[]"), new TypeToken<ArrayList<PastOrder>>(){}.getType());
        // the kept price table is used until the fresh one arrives
        requestUpdatePrices();
    }

    /**
     * Outcome of one request, invoked on the main thread by deliver.
     */
    private interface Reply { void ok(JsonElement body); void fail(int code, String msg); }

    private String baseUrl() {
        String url = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).getString(PREF_SERVER_URL, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Token and URL are read on the calling thread when the request is queued, not when it runs.
     * The body is serialized to JSON on the network thread, and a null body sends no content.
     */
    private void call(final String method, final String path, final Object body, final Reply reply) {
        final String token = getLoginToken();
        final String url = baseUrl() + path;
        mNet.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = body == null ? null : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                deliver(send(method, url, token, "application/json", data, null), reply);
            }
        });
    }

    private interface Progress { void at(float p); }

    /** Runs one request on the caller's (network) thread. Returns {code, text}. */
    private Object[] send(String method, String url, String token, String type, byte[] data, Progress progress) {
        // Returns {code, text}. Any IOException, including timeouts of 15 s to connect or 60 s to
        // read, gives code -1 with a user-facing message.
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            if (token != null) {
                con.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (data != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", type);
                // Fixed-length mode streams the body rather than buffering all of it first, so the
                // per-chunk progress follows the writes.
                con.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = con.getOutputStream()) {
                    int chunk = 32768;
                    for (int off = 0; off < data.length; off += chunk) {
                        out.write(data, off, Math.min(chunk, data.length - off));
                        if (progress != null) {
                            // Reports after each 32 KiB chunk, clamped to 1. For 100000 bytes the
                            // reports are 0.328, 0.655, 0.983 and then 1.0 for the last, shorter
                            // chunk.
                            progress.at(Math.min(1f, (off + chunk) / (float) data.length));
                        }
                    }
                }
            }
            int code = con.getResponseCode();
            // Statuses of 400 and above read the error stream so the service's error JSON reaches
            // deliver; a null stream becomes empty text.
            InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
            return new Object[]{code, in == null ? "" : new String(readBytes(in), StandardCharsets.UTF_8)};
        } catch (IOException e) {
            return new Object[]{-1, "The print service can't be reached. Please check your connection and try again."};
        } finally {
            if (con != null) {
                // Runs on success and on failure alike.
                con.disconnect();
            }
        }
    }

    /** Reads the stream to its end and closes it. */
    private static byte[] readBytes(InputStream in) throws IOException {
        // Closes the passed stream even when reading fails, so callers can hand over a freshly
        // opened stream.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Called on the network thread, but all parsing and callback work happens in a Runnable posted
     * to the main thread.
     */
    private void deliver(Object[] res, final Reply reply) {
        final int status = (Integer) res[0];
        final String text = (String) res[1];
        mMain.post(new Runnable() {
            @Override
            public void run() {
                // A negative status marks a failure from send or a file read. It is reported as
                // ERR_NETWORK with the message made there.
                if (status < 0) {
                    reply.fail(ERR_NETWORK, text);
                    return;
                }
                JsonElement body;
                try {
                    // Empty text becomes an empty object so ok handlers that call getAsJsonObject
                    // still work. Text that is not JSON fails with the HTTP status, even on a 2xx
                    // reply.
                    body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    reply.fail(status, "Unexpected answer from the print service");
                    return;
                }
                if (status >= 400) {
                    int code = status;
                    String msg = "The print service refused the request";
                    // A body shaped {"error": {"code": ..., "message": ...}} overrides the status
                    // and default message field by field; a 403 carrying only a message keeps 403
                    // as the code.
                    if (body.isJsonObject() && body.getAsJsonObject().has("error")) {
                        JsonObject err = body.getAsJsonObject().getAsJsonObject("error");
                        code = err.has("code") ? err.get("code").getAsInt() : status;
                        msg = err.has("message") ? err.get("message").getAsString() : msg;
                    }
                    reply.fail(code, msg);
                } else {
                    reply.ok(body);
                }
            }
        });
    }

    /**
     * Builds a JSON body from alternating key and value arguments. Keys must be Strings and the
     * count even; map("email", e, "password", p) gives two entries.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Encodes path segments and query values. UTF-8 is a standard charset, so the raw-text
     * fallback is not reached in practice.
     */
    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process get it;
     * a null extraKey adds no extra.
     */
    private void broadcast(String action, String extraKey, String extraVal) {
        Intent i = new Intent(action);
        if (extraKey != null) {
            i.putExtra(extraKey, extraVal);
        }
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).sendBroadcast(i);
    }

    /**
     * The stored token is the login state: null means logged out, and call sends it as a Bearer
     * header when present.
     */
    public String getLoginToken() { return mPrefs.getString("token", null); }
    public String getLastLoginEmail() { return mPrefs.getString("last-email", null); }

    /**
     * Shared by login and account creation. A successful reply must hold a "token" string, which
     * is saved with the email before the callback runs.
     */
    private Reply loginReply(final String email, final LoginCB cb) {
        return new Reply() {
            public void ok(JsonElement body) {
                mPrefs.edit().putString("token", body.getAsJsonObject().get("token").getAsString())
                        .putString("last-email", email).apply();
                cb.success();
            }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        };
    }

    public void login(String email, String pw, LoginCB cb) {
        call("POST", "/api/account/login", map("email", email, "password", pw), loginReply(email, cb));
    }

    public void createAccount(String email, String pw, final CreateAccountCB cb) {
        // Creating an account also logs in, since the reply token is stored the same way; the
        // wrapper only adapts the callback type.
        call("POST", "/api/account/create", map("email", email, "password", pw), loginReply(email, new LoginCB() {
            public void success() { cb.success(); }
            public void fail(int errCode, String errMsg) { cb.fail(errCode, errMsg); }
        }));
    }

    public void logout(final LoginCB cb) {
        call("POST", "/api/account/logout", null, new Reply() {
            public void ok(JsonElement body) { cb.success(); }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
        // The token is dropped at once, whatever the reply. call has already read it, so the
        // logout request still carries it.
        mPrefs.edit().remove("token").apply();
    }

    public void deleteAccount(final AccountDeleteCB cb) {
        call("POST", "/api/account/delete", null, new Reply() {
            public void ok(JsonElement body) {
                // Only a successful delete clears the token and remembered email; a failure leaves
                // the user logged in.
                mPrefs.edit().remove("token").remove("last-email").apply();
                cb.success();
            }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    public void requestPWReset(String email, final RequestPWResetCB cb) {
        call("POST", "/api/account/password-reset-request", map("email", email), new Reply() {
            public void ok(JsonElement body) { cb.success(); }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    public void resetPassword(String resetToken, String uid, String newPassword, final ResetPasswordCB cb) {
        call("POST", "/api/account/password-reset", map("uid", uid, "resetToken", resetToken, "password", newPassword), new Reply() {
            public void ok(JsonElement body) { cb.success(); }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    public void getBonusKits(final GetBonusKitsCB cb) {
        // Fails at once, on the caller's thread and before any request, when no token is stored.
        if (getLoginToken() == null) {
            cb.fail(401, "Not logged in");
            return;
        }
        call("GET", "/api/account/bonus-kits", null, new Reply() {
            public void ok(JsonElement body) {
                // A missing "kits" key yields an empty list rather than null.
                ArrayList<String> kits = gson.fromJson(body.getAsJsonObject().get("kits"), new TypeToken<ArrayList<String>>(){}.getType());
                cb.success(kits != null ? kits : new ArrayList<String>());
            }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    /**
     * Unknown keys price at 0 cents.
     */
    public int getPriceForItemAsInt(String key) {
        Integer p = mPrices.get(key);
        return p != null ? p : 0;
    }

    /**
     * Converts cents to dollars: 250 gives 2.5.
     */
    public double getPriceForItem(String key) {
        return getPriceForItemAsInt(key) * 0.01;
    }

    /**
     * Merges: keys in the new table overwrite, keys absent from it keep their old price, then the
     * whole table is saved.
     */
    public void updatePrices(HashMap<String, Integer> prices) {
        if (prices != null) {
            mPrices.putAll(prices);
            mPrefs.edit().putString("prices", gson.toJson(mPrices)).apply();
        }
    }

    /**
     * Failures are only logged, leaving the cached table in use. A reply may also carry a
     * "stripeKey", which getStripeKey later returns.
     */
    public void requestUpdatePrices() {
        call("GET", "/api/prices", null, new Reply() {
            public void ok(JsonElement body) {
                JsonObject o = body.getAsJsonObject();
                updatePrices(gson.<HashMap<String, Integer>>fromJson(o.get("prices"), new TypeToken<HashMap<String, Integer>>(){}.getType()));
                if (o.has("stripeKey")) {
                    mPrefs.edit().putString("stripe-key", o.get("stripeKey").getAsString()).apply();
                }
            }
            public void fail(int code, String msg) { PLErrorLog.logMsg("price update failed: " + msg); }
        });
    }

    /** Dollars per copy of a print of that size. */
    public double getPriceForProduct(String size, int copies) {
        // The key is "print" plus the size, so size "4x6" reads "print4x6"; an unpriced size gives
        // 0.
        return getPriceForItemAsInt("print" + size) * 0.01;
    }

    private double getPrintsSubtotal() {
        double total = 0;
        for (PrintOrder.PrintPhotoMeta p : mOrder.photos) {
            // Sums price times copies: two "4x6" photos priced at 39 cents with 3 and 1 copies
            // give 1.17 + 0.39 = 1.56.
            total += getPriceForProduct(p.size, p.numCopies) * p.numCopies;
        }
        return total;
    }

    public double getEstimatedUSOrderTotalPrice() {
        // Adds the flat "shippingprints" price; the international total below adds
        // "shippingprintsintl" instead.
        return getPrintsSubtotal() + getPriceForItemAsInt("shippingprints") * 0.01;
    }

    public double getEstimatedInternationalOrderTotalPrice() {
        return getPrintsSubtotal() + getPriceForItemAsInt("shippingprintsintl") * 0.01;
    }

    public String getStripeKey() { return mPrefs.getString("stripe-key", null); }

    /** True when the photo has at least 100 dpi where it is printed. */
    public boolean imageResCheck(PageView.PageSize imagePx, PageCard.PhotoSize pocketSize, int cardOrientation, PageBuilder.PrintSize printSize) {
        // Longest side of the photo pocket in inches; sizes not listed count as 12.
        double pocketIn;
        switch (pocketSize) {
            case Photo_2x2: pocketIn = 2; break;
            case Photo_3x4: pocketIn = 4; break;
            case Photo_4x4: pocketIn = 4; break;
            case Photo_4x6: pocketIn = 6; break;
            case Photo_6x6: pocketIn = 6; break;
            case Photo_6x8: pocketIn = 8; break;
            default: pocketIn = 12; break;
        }
        String name = printSize.name();
        // Print size in inches, read from the text of the enum name; a name matching none of the
        // patterns counts as 12.
        double printIn = name.contains("12x12") ? 12 : name.contains("10x10") ? 10 : name.contains("8x8") || name.contains("6x8") ? 8 : name.contains("4x6") ? 6 : 12;
        // Scales the pocket to the print relative to a 12-inch page and asks for 100 px per inch.
        // A 4x6 pocket on an 8x8 print needs 6 × 8 / 12 × 100 = 400 px on the image's longer side.
        double neededPx = pocketIn * printIn / 12.0 * 100;
        return Math.max(imagePx.width, imagePx.height) >= neededPx;
    }

    /**
     * Holds each photo as id.jpg and its thumbnail as id_th.jpg; it is created on every call, so
     * writers never find it missing.
     */
    private File orderDir() {
        File d = new File(PLApp.getAppContext().getFilesDir(), "printorder");
        d.mkdirs();
        return d;
    }

    /**
     * apply writes in the background; mOrder in memory is what every method reads.
     */
    private void saveOrder() {
        mPrefs.edit().putString("current-order", gson.toJson(mOrder)).apply();
    }

    public boolean hasOrder() { return !mOrder.photos.isEmpty(); }
    public String getOrderID() { return mOrder.orderId; }
    public List<PrintOrder.PrintPhotoMeta> getAllPhotoMeta() { return mOrder.photos; }
    public boolean isBusyProcessingOrder() { return mBusy; }

    /**
     * True only when an active network reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) PLApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Returns null when the thumbnail file is absent, as after the order is cancelled or the photo
     * removed.
     */
    public static Bitmap getThumbBitmap(String photoId) {
        File f = new File(getInstance().orderDir(), photoId + "_th.jpg");
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    public void addPhoto(Bitmap full, Bitmap thumb, int dpi, String size, String layout) {
        PrintOrder.PrintPhotoMeta meta = new PrintOrder.PrintPhotoMeta();
        // Files and progress entries are keyed by this random UUID.
        meta.photoId = UUID.randomUUID().toString();
        meta.photoName = meta.photoId + ".jpg";
        meta.size = size;
        meta.layout = layout;
        meta.dpi = dpi;
        // Files are written before the photo is listed, so uploadPending never starts on a photo
        // whose file has not been written yet. A failed write is only logged, and the photo is
        // still added.
        writeJpeg(full, new File(orderDir(), meta.photoId + ".jpg"));
        writeJpeg(thumb, new File(orderDir(), meta.photoId + "_th.jpg"));
        mOrder.photos.add(meta);
        saveOrder();
        broadcast(BC_PAGE_ADDED, null, null);
        uploadPending();
    }

    private static void writeJpeg(Bitmap bm, File f) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG quality 95 of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            PLErrorLog.logException(e);
        }
    }

    private PrintOrder.PrintPhotoMeta findPhoto(String photoId) {
        for (PrintOrder.PrintPhotoMeta p : mOrder.photos) {
            if (p.photoId.equals(photoId)) return p;
        }
        return null;
    }

    /**
     * Deletes both files and saves the order. The removed broadcast is sent even when the id is
     * unknown.
     */
    public void removedPhoto(String photoId) {
        PrintOrder.PrintPhotoMeta p = findPhoto(photoId);
        if (p != null) {
            mOrder.photos.remove(p);
            new File(orderDir(), photoId + ".jpg").delete();
            new File(orderDir(), photoId + "_th.jpg").delete();
            saveOrder();
        }
        broadcast(BC_PAGE_REMOVED, null, null);
    }

    /**
     * Unknown ids and unchanged counts cause no save and no broadcast.
     */
    public void updateNumCopies(String photoId, int copies) {
        PrintOrder.PrintPhotoMeta p = findPhoto(photoId);
        if (p != null && p.numCopies != copies) {
            p.numCopies = copies;
            saveOrder();
            broadcast(BC_NUMCOPIES_CHANGED, null, null);
        }
    }

    public boolean getPhotoNeedsUpload(String photoId) {
        PrintOrder.PrintPhotoMeta p = findPhoto(photoId);
        // False while an upload is in flight, so callers do not start a second one.
        return p != null && !p.uploaded && !mProgress.containsKey(photoId);
    }

    public float getUploadProgress(String photoId) {
        PrintOrder.PrintPhotoMeta p = findPhoto(photoId);
        // Uploaded photos report 1.1, above the 1.0 an in-flight upload can reach, so the two
        // states stay apart; unknown or idle photos report 0.
        if (p != null && p.uploaded) return 1.1f;
        Float f = mProgress.get(photoId);
        return f != null ? f : 0f;
    }

    /**
     * An empty order counts as fully uploaded.
     */
    public boolean hasAllPhotosUploaded() {
        for (PrintOrder.PrintPhotoMeta p : mOrder.photos) {
            if (!p.uploaded) return false;
        }
        return true;
    }

    /**
     * Both retry every photo still pending, not just the given one; uploadPending skips photos
     * already in flight.
     */
    public void retryPhotoUpload(String photoId) { uploadPending(); }
    public void retryUnuploadedPhotos() { uploadPending(); }

    public void forceReUploadAllPhotos() {
        // Clearing every flag makes uploadPending send all photos again, except those whose upload
        // is still in flight.
        for (PrintOrder.PrintPhotoMeta p : mOrder.photos) p.uploaded = false;
        saveOrder();
        uploadPending();
    }

    /** Asks for a new order id and uploads every photo to it. */
    public void refreshOrder() {
        // Clearing the id first makes uploadPending fetch a new one before any upload.
        mOrder.orderId = null;
        forceReUploadAllPhotos();
    }

    /**
     * Resets to an empty, saved order and drops the quote, the progress map and all local photo
     * files.
     */
    public void cancelOrder() {
        mOrder = new PrintOrder();
        mQuote = null;
        mProgress.clear();
        PLUtils.recursiveDeleteDir(orderDir());
        saveOrder();
    }

    /** Gets an order id when there is none, then uploads each photo not yet uploaded. */
    private void uploadPending() {
        // Does nothing for an empty order or while an id request is outstanding. Photos added
        // meanwhile are picked up by the call made when the id arrives.
        if (!hasOrder() || mRequestingId) return;
        if (mOrder.orderId == null) {
            mRequestingId = true;
            requestOrderId("prints", new RequestOrderIdCB() {
                public void success(String orderId, HashMap<String, Integer> priceMap) {
                    // The prices sent with the id are merged into the table, then this method runs
                    // again now that the id is set.
                    mRequestingId = false;
                    mOrder.orderId = orderId;
                    updatePrices(priceMap);
                    saveOrder();
                    uploadPending();
                }
                public void fail(int errCode, String errMsg) {
                    mRequestingId = false;
                    // Without an id no upload can start, so each pending photo gets a failure
                    // broadcast and stays pending for a retry.
                    for (PrintOrder.PrintPhotoMeta p : mOrder.photos) {
                        if (!p.uploaded) broadcast(BC_UPLOAD_FAILED, BC_UPLOAD_FAILED + "_photoid", p.photoId);
                    }
                }
            });
            return;
        }
        // Iterates a copy of the list. Photos already uploaded or listed in mProgress are skipped,
        // and the 0 put here marks a photo in flight before its request is even queued.
        for (final PrintOrder.PrintPhotoMeta p : new ArrayList<>(mOrder.photos)) {
            if (p.uploaded || mProgress.containsKey(p.photoId)) continue;
            mProgress.put(p.photoId, 0f);
            uploadPhoto(new File(orderDir(), p.photoId + ".jpg"), p.photoName, mOrder.orderId, new UploadPhotoCB() {
                public void success(String xmlResult) {
                    mProgress.remove(p.photoId);
                    // p is the object held in the order list, so the flag is saved with the order.
                    p.uploaded = true;
                    saveOrder();
                    broadcast(BC_UPLOAD_COMPLETE, BC_UPLOAD_COMPLETE + "_photoid", p.photoId);
                }
                public void fail(int errCode, String errMsg) {
                    // Removing the entry lets a later retry pick the photo up again.
                    mProgress.remove(p.photoId);
                    broadcast(BC_UPLOAD_FAILED, BC_UPLOAD_FAILED + "_photoid", p.photoId);
                }
                public void progress(float progress) {
                    mProgress.put(p.photoId, progress);
                    broadcast(BC_UPLOAD_PROGRESS, BC_UPLOAD_PROGRESS, p.photoId);
                }
            });
        }
    }

    public boolean setShippingAdress(PrintOrder.PrintOrderShippingAddr addr) {
        // An invalid address leaves the order unchanged. A valid one is also stored in the default
        // preferences for getLastUsedShippingAddr.
        if (!isShippingAddressIsValid(addr)) return false;
        mOrder.shippingAddr = addr;
        saveOrder();
        PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit().putString("last-shipping-addr", gson.toJson(addr)).apply();
        return true;
    }

    public PrintOrder.PrintOrderShippingAddr getShippingAddr() { return mOrder.shippingAddr; }

    public PrintOrder.PrintOrderShippingAddr getLastUsedShippingAddr() {
        String s = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).getString("last-shipping-addr", null);
        return s == null ? null : gson.fromJson(s, PrintOrder.PrintOrderShippingAddr.class);
    }

    public void setShippingMethod(String method) { mOrder.shippingMethod = method; saveOrder(); }
    public String getShippingMethod() { return mOrder.shippingMethod; }
    public void setPromoCode(String code) { mOrder.promoCode = code; saveOrder(); }
    public String getPromoCode() { return mOrder.promoCode; }

    /**
     * Values come straight from the last quote and are 0, false or null before one arrives.
     */
    public int getFinalPrice() { return mQuote != null ? mQuote.finalPrice : 0; }
    public int getSubtotal() { return mQuote != null ? mQuote.subTotal : 0; }
    public int getSubTotalWithPromo() { return mQuote != null ? mQuote.subTotalWithPromo : 0; }
    public int getShipping() { return mQuote != null ? mQuote.shipping : 0; }
    public int getTax() { return mQuote != null ? mQuote.tax : 0; }
    public boolean getPromoApplied() { return mQuote != null && mQuote.promoApplied; }
    public String getPromoDescription() { return mQuote != null ? mQuote.promoDescription : null; }

    /** Sends the current prints order's photos, address and shipping and keeps the quote. */
    public void addMetaData(final RequestAddMetaDataCB cb) {
        // The photo list is copied, so photos added or removed after this call do not change the
        // request; the shipping method defaults to "flatrate".
        PrintMetaData data = new PrintMetaData();
        data.photos = new ArrayList<>(mOrder.photos);
        data.address = mOrder.shippingAddr;
        data.extraInfo = new HashMap<>();
        data.orderType = "prints";
        data.shippingMethod = mOrder.shippingMethod != null ? mOrder.shippingMethod : "flatrate";
        // Checked after the data is built. Without an id it fails at once, on the caller's thread,
        // with ERR_ORDER_UNKNOWN.
        if (mOrder.orderId == null) {
            cb.fail(ERR_ORDER_UNKNOWN, "The order has no id yet");
            return;
        }
        addMetaData(mOrder.orderId, data, mOrder.promoCode, new RequestAddMetaDataCB() {
            // Only this overload keeps the quote for the getters; the public one below just hands
            // it to its callback.
            public void success(PLapiAddMetaDataResult res) { mQuote = res; cb.success(res); }
            public void fail(int errCode, String errMsg) { cb.fail(errCode, errMsg); }
        });
    }

    public void addMetaData(String orderId, PrintMetaData data, String promoCode, final RequestAddMetaDataCB cb) {
        // The promo code may be null. The reply is mapped onto PLapiAddMetaDataResult by field
        // name.
        call("POST", "/api/orders/" + enc(orderId) + "/metadata", map("metadata", data, "promoCode", promoCode), new Reply() {
            public void ok(JsonElement body) { cb.success(gson.fromJson(body, PLapiAddMetaDataResult.class)); }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    public void submitOrder(String stripeToken, final SubmitOrderCB cb) {
        if (mOrder.orderId == null) {
            cb.fail(ERR_ORDER_UNKNOWN, "The order has no id yet");
            return;
        }
        // Stays true until the submit reply arrives, for isBusyProcessingOrder.
        mBusy = true;
        // The submitted order is captured, so the success path still sees its photos after
        // cancelOrder replaces mOrder.
        final PrintOrder order = mOrder;
        submitOrder(stripeToken, order.orderId, new SubmitOrderCB() {
            public void success() {
                mBusy = false;
                File dir = new File(getPastOrderDir(order.orderId));
                dir.mkdirs();
                for (PrintOrder.PrintPhotoMeta p : order.photos) {
                    // Each thumbnail is kept under photoName in the past-order folder. This must
                    // run before cancelOrder, which deletes the order folder.
                    copyFile(new File(orderDir(), p.photoId + "_th.jpg"), new File(dir, p.photoName));
                }
                cancelOrder();
                // Listeners are told after the reset. updatePastOrders only queues its request, so
                // the caller's callback runs before the new list arrives.
                broadcast(BC_ORDER_COMPLETE, null, null);
                updatePastOrders();
                cb.success();
            }
            public void fail(int errCode, String errMsg) { mBusy = false; cb.fail(errCode, errMsg); }
        });
    }

    public void submitOrder(String stripeToken, String orderId, final SubmitOrderCB cb) {
        call("POST", "/api/orders/" + enc(orderId) + "/submit", map("stripeToken", stripeToken), new Reply() {
            public void ok(JsonElement body) { cb.success(); }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    /**
     * Always asks for a photo-book order; prints orders get their id from the private form through
     * uploadPending.
     */
    public void requestOrderId(RequestOrderIdCB cb) {
        requestOrderId("photobook", cb);
    }

    private void requestOrderId(String type, final RequestOrderIdCB cb) {
        call("POST", "/api/orders", map("orderType", type), new Reply() {
            public void ok(JsonElement body) {
                JsonObject o = body.getAsJsonObject();
                HashMap<String, Integer> prices = gson.fromJson(o.get("prices"), new TypeToken<HashMap<String, Integer>>(){}.getType());
                // The reply must hold "orderid"; a missing "prices" becomes an empty map.
                cb.success(o.get("orderid").getAsString(), prices != null ? prices : new HashMap<String, Integer>());
            }
            public void fail(int code, String msg) { cb.fail(code, msg); }
        });
    }

    /**
     * Reads the whole file into memory on the network thread, then posts it as image/jpeg with the
     * file name in the query string.
     */
    public void uploadPhoto(final File file, final String fileName, final String orderId, final UploadPhotoCB cb) {
        final String token = getLoginToken();
        // URL and token are fixed when the upload is queued.
        final String url = baseUrl() + "/api/orders/" + enc(orderId) + "/photos?name=" + enc(fileName);
        mNet.execute(new Runnable() {
            @Override
            public void run() {
                Reply reply = new Reply() {
                    // Success receives the reply body re-serialized as JSON text.
                    public void ok(JsonElement body) { cb.success(body.toString()); }
                    public void fail(int code, String msg) { cb.fail(code, msg); }
                };
                byte[] data;
                try {
                    data = readBytes(new FileInputStream(file));
                } catch (IOException e) {
                    // A file read failure takes the same path as a network failure, so the
                    // callback sees ERR_NETWORK with this message.
                    deliver(new Object[]{-1, "The photo file can't be read"}, reply);
                    return;
                }
                deliver(send("POST", url, token, "image/jpeg", data, new Progress() {
                    public void at(final float p) {
                        // Each progress value is posted on its own, and before deliver posts the
                        // outcome, so progress calls reach the main thread before success or fail.
                        mMain.post(new Runnable() { public void run() { cb.progress(p); } });
                    }
                }), reply);
            }
        });
    }

    /**
     * Failures are logged and otherwise ignored, so a missing source leaves no copy.
     */
    private static void copyFile(File from, File to) {
        try (FileInputStream in = new FileInputStream(from)) {
            PLUtils.inputStreamToFile(in, to.getAbsolutePath());
        } catch (IOException e) {
            PLErrorLog.logException(e);
        }
    }

    /** Keeps the book's page thumbnails under the names the service gives the pages (pageId.jpg). */
    public void savePastBookOrderThumbs(PhotoBookOrder order) {
        // Same folder layout as prints orders, keyed by the book's order id.
        File dir = new File(getPastOrderDir(order.orderId));
        dir.mkdirs();
        for (String id : order.pageIds) {
            File thumb = new File(PhotoBookOrder.getThumbPath(id, order.orderId));
            // Pages whose thumbnail is absent are skipped.
            if (thumb.exists()) {
                copyFile(thumb, new File(dir, id + ".jpg"));
            }
        }
    }

    /**
     * Builds files/pastorders/<orderNum> under the app's files folder; the folder is not created
     * here.
     */
    public static String getPastOrderDir(String orderNum) {
        return PLApp.getAppContext().getFilesDir() + File.separator + "pastorders" + File.separator + orderNum;
    }

    /** Oldest first; kept on disk between runs. */
    public List<PastOrder> getPastOrders() {
        // Returns the cached list, or a new empty list when none was ever loaded.
        return mPastOrders != null ? mPastOrders : new ArrayList<PastOrder>();
    }

    public void updatePastOrders() {
        // Skipped silently when logged out, leaving the cached list.
        if (getLoginToken() == null) return;
        call("GET", "/api/orders/past", null, new Reply() {
            public void ok(JsonElement body) {
                // Replaces the whole cached list, then saves and broadcasts it. Failures are only
                // logged and keep the old list.
                mPastOrders = gson.fromJson(body, new TypeToken<ArrayList<PastOrder>>(){}.getType());
                mPrefs.edit().putString("past-orders", gson.toJson(mPastOrders)).apply();
                broadcast(BC_PAST_ORDERS_UPDATED, null, null);
            }
            public void fail(int code, String msg) { PLErrorLog.logMsg("past orders: " + msg); }
        });
    }

    /**
     * Two-digit year. Each method below builds its own SimpleDateFormat, so no instance is shared
     * between threads.
     */
    private static final String DATE_FMT = "yy-MM-dd HH:mm:ss";

    public static String dateStringFromDate(Date d) {
        return new SimpleDateFormat(DATE_FMT, Locale.US).format(d);
    }

    public static Date dateStringToDate(String s) {
        // Null, or text not matching DATE_FMT, gives null rather than an exception.
        if (s == null) return null;
        try {
            return new SimpleDateFormat(DATE_FMT, Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String prettyDateStringFromDate(Date d) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(d);
    }

    public static String getLocalCountryCode() {
        // Falls back to "US" when the locale has no country.
        String c = Locale.getDefault().getCountry();
        return c == null || c.isEmpty() ? "US" : c;
    }

    /**
     * Names and codes are parallel lists: the name at index i belongs to the code at index i, so
     * both must be edited together.
     */
    private static final List<String> COUNTRY_CODES = Arrays.asList("US", "CA", "GB", "AU", "NZ", "IE", "DE", "FR", "NL", "MX");
    private static final List<String> COUNTRY_NAMES = Arrays.asList("United States", "Canada", "United Kingdom", "Australia",
            "New Zealand", "Ireland", "Germany", "France", "Netherlands", "Mexico");
    private static final List<String> STATE_CODES = Arrays.asList("AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA",
            "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ",
            "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY");
    private static final List<String> STATE_NAMES = Arrays.asList("Alabama", "Alaska", "Arizona", "Arkansas", "California",
            "Colorado", "Connecticut", "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois",
            "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota",
            "Mississippi", "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
            "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island", "South Carolina",
            "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming");
    private static final List<String> PROVINCE_CODES = Arrays.asList("AB", "BC", "MB", "NB", "NL", "NS", "NT", "NU", "ON", "PE", "QC", "SK", "YT");
    private static final List<String> PROVINCE_NAMES = Arrays.asList("Alberta", "British Columbia", "Manitoba", "New Brunswick",
            "Newfoundland and Labrador", "Nova Scotia", "Northwest Territories", "Nunavut", "Ontario", "Prince Edward Island",
            "Quebec", "Saskatchewan", "Yukon");

    /**
     * Exact, case-sensitive match on the display name. "Ontario" sits at index 8 of the province
     * names and yields "ON"; an unknown name yields the fallback, which every caller here sets to
     * "".
     */
    private static String lookup(List<String> names, List<String> codes, String name, String fallback) {
        int i = names.indexOf(name);
        return i >= 0 ? codes.get(i) : fallback;
    }

    public static List<String> getCountryDisplayNames() { return COUNTRY_NAMES; }
    public static String getCountryAbrevForDispName(String name) { return lookup(COUNTRY_NAMES, COUNTRY_CODES, name, ""); }
    public static List<String> getStateDisplayNames() { return STATE_NAMES; }
    public static List<String> getStateAbrevNames() { return STATE_CODES; }
    public static String getStateAbrevForDispName(String name) { return lookup(STATE_NAMES, STATE_CODES, name, ""); }
    public static List<String> getCanadaStateDisplayNames() { return PROVINCE_NAMES; }
    public static List<String> getCanadaStateAbrevNames() { return PROVINCE_CODES; }
    public static String getCanadaStateAbrevForDispName(String name) { return lookup(PROVINCE_NAMES, PROVINCE_CODES, name, ""); }

    /** Name, first address line, city, zip and country are required; a state where the country has them. */
    public static boolean isShippingAddressIsValid(PrintOrder.PrintOrderShippingAddr a) {
        if (a == null) return false;
        // Values that are only whitespace count as empty.
        for (String s : new String[]{a.name, a.addr1, a.city, a.zip, a.country}) {
            if (s == null || s.trim().isEmpty()) return false;
        }
        // Compares country codes: a US or Canadian address needs a non-blank state, others do not.
        boolean needsState = a.country.equals("US") || a.country.equals("CA");
        return !needsState || (a.state != null && !a.state.trim().isEmpty());
    }
}
