/*
 * Shows a checkout screen that lists the order's line items, subtotal, promotion, shipping, tax
 * and address, formats card input as the user types, and sends a card token with the order. The
 * order comes from one of two places: a photo book found by the id passed in the launch extras,
 * or, when no such book is set, the shared print order held by PrintOrderMgr. onCreate reads the
 * extras, wires the views and input watchers, then calls populateDetails to build the summary rows
 * and sets the total. onSubmit checks the fields locally, gets a token (from Stripe, or a fixed
 * one for one fixed card number), and submits it to whichever order is active. The screen closes
 * on success, and the submit button is re-enabled on any failure.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.utils.PLUtils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

public class PrintPayActivity extends Activity {

    /**
     * Photo book being paid for; when null, every price, address and submit call goes to the
     * PrintOrderMgr singleton instead.
     */
    PhotoBookOrder mBookOrder;

    /**
     * Card number field; its watcher keeps the text as groups of four digits separated by single
     * spaces.
     */
    EditText mCardNumberBox;
    /**
     * Expiry field, kept as "MM/YY" by its watcher; onSubmit reads the month from characters 0–1
     * and the year from characters 3–4.
     */
    EditText mExpDateBox;
    EditText mCscBox;
    /**
     * Disabled and dimmed for the whole of a submission, and re-enabled with full opacity on every
     * failure path.
     */
    Button mSubmitBtn;
    /**
     * Container that populateDetails fills, top to bottom, with the order summary rows created in
     * code.
     */
    LinearLayout mDetailsLayout;
    TextView mTotalVal;

    /**
     * Order of setup matters: mBookOrder must be resolved from the extras before populateDetails
     * and the total line, because both choose their data source by whether it is null.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print_pay);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // An unknown or missing id leaves mBookOrder null, which switches the whole screen to
            // the shared print order.
            String photoBookOrderId = extras.getString("photo-book-order-id");
            if (photoBookOrderId != null) {
                mBookOrder = PhotoBookOrder.getBookOrder(photoBookOrderId);
            }

            // An optional message passed in by the caller is shown once in a dialog over this
            // screen.
            final String pendingMsg = extras.getString("set-metadata-msg");
            if (pendingMsg != null) {
                // Posting with a 500 ms delay shows the dialog after onCreate has returned and the
                // layout is on screen, rather than during creation.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setMessage(pendingMsg)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }, 500);
            }
        }

        mCardNumberBox = (EditText)findViewById(R.id.cardNumberBox);
        mExpDateBox = (EditText)findViewById(R.id.expDateBox);
        mCscBox = (EditText)findViewById(R.id.cscBox);
        mSubmitBtn = (Button)findViewById(R.id.submitBtn);
        mDetailsLayout = (LinearLayout)findViewById(R.id.detailsLayout);
        mTotalVal = (TextView)findViewById(R.id.totalVal);

        PLUtils.addButtonHighlight(mSubmitBtn);

        // Clicks are ignored while the button is disabled, so a second tap during a pending
        // submission cannot start another one.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mSubmitBtn.isEnabled()) {
                    onSubmit();
                }
            }
        });

        // Reformats the card number after each edit; the replacement it makes fires this watcher
        // again, which the flag below turns into a no-op.
        mCardNumberBox.addTextChangedListener(new TextWatcher() {
            // True only while this watcher is rewriting the text, so the nested callback caused by
            // s.replace returns at once.
            private boolean mInTextChange = false;
            public void afterTextChanged(Editable s) {

                // ignore if we are triggered while modifying text
                if (mInTextChange) {
                    return;
                }

                // disable the listener
                mInTextChange = true;

                // validity check
                StringBuffer numberBuf = new StringBuffer();
                boolean changeNeeded = false;
                for (int i=0; i<s.length(); i++) {
                    char c = s.charAt(i);
                    // Positions 4, 9, 14 and so on ((i + 1) % 5 == 0) must hold a space; for
                    // example "1234 5678" is left as is, while "12345" has '5' at index 4 and
                    // needs a rewrite.
                    boolean spacePos = (i != 0) && (((i + 1) % 5) == 0);
                    boolean isNumber = Character.isDigit(c);
                    if (spacePos ? (c != ' ') : (!isNumber)) {
                        changeNeeded = true;
                    }
                    if (isNumber) {
                        numberBuf.append(c);
                    }
                }

                // Rewrites only when something is out of place, so normal typing in an already
                // valid string does not move the cursor.
                if (changeNeeded) {
                    StringBuffer fmtBuf = new StringBuffer();
                    // Adds a space each time the buffer reaches 4, 9, 14 characters; digits
                    // "12345" become "1234 5", and a trailing space appears after each full group,
                    // so "1234" becomes "1234 ".
                    for (int i=0; i<numberBuf.length(); i++) {
                        fmtBuf.append(numberBuf.charAt(i));
                        Log.d("test-foo", "mod: " + ((fmtBuf.length() + 1) % 5));
                        if (((fmtBuf.length() + 1) % 5) == 0) {
                            fmtBuf.append(' ');
                        }
                    }

                    String numberStr = fmtBuf.toString();
                    // Input filters, such as a maximum length, are removed during the replace so
                    // the rebuilt text is not cut or rejected, and then restored unchanged.
                    InputFilter[] filter = s.getFilters();
                    s.setFilters(new InputFilter[] {});
                    s.replace(0, s.length(), numberStr);
                    s.setFilters(filter);
                }

                // re-enable listener
                mInTextChange = false;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Keeps the expiry as "MM/YY": a leading 2–9 becomes a zero-padded month, the slash is
        // added after two characters, and longer text is rebuilt from its digits.
        mExpDateBox.addTextChangedListener(new TextWatcher() {
            private boolean mInTextChange = false;
            // Set by onTextChanged for the current edit; true when it removed more characters than
            // it added, so no padding or slash is added while the user is backspacing.
            private boolean mDeleted = false;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before is the count of replaced characters and count the count of new ones; a
                // backspace gives 1 > 0, a typed digit gives 0 > 1, which is false.
                mDeleted = (before > count);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

                // ignore if we are triggered while modifying text
                if (mInTextChange) {
                    return;
                }

                // disable the listener
                mInTextChange = true;

                // validity check
                if (s.length() == 1) {
                    if (((s.charAt(0) != '1') && (s.charAt(0) != '0')) && (!mDeleted)) {
                        // The zero is inserted while the filters are still set; only the slash
                        // append runs with the filters cleared.
                        s.insert(0, "0");
                        InputFilter[] filter = s.getFilters();
                        s.setFilters(new InputFilter[] {});
                        s.append("/");
                        s.setFilters(filter);
                    }
                } else if (s.length() == 2) {
                    if (!mDeleted) {
                        InputFilter[] filter = s.getFilters();
                        s.setFilters(new InputFilter[] {});
                        s.append("/");
                        s.setFilters(filter);
                    }
                }
                else if (s.length() > 2) {

                    StringBuffer numberBuf = new StringBuffer();
                    for (int i=0; i<s.length(); i++) {
                        char c = s.charAt(i);
                        boolean isNumber = Character.isDigit(c);
                        if (isNumber) {
                            numberBuf.append(c);
                        }
                    }

                    StringBuffer fmtBuf = new StringBuffer();
                    for (int i=0; (i<numberBuf.length()) && (fmtBuf.length() < 6); i++) {
                        fmtBuf.append(numberBuf.charAt(i));
                        if (fmtBuf.length() == 2) {
                            fmtBuf.append('/');
                        }
                    }

                    InputFilter[] filter = s.getFilters();
                    s.setFilters(new InputFilter[] {});
                    s.replace(0, s.length(), fmtBuf);
                    s.setFilters(filter);
                }

                // re-enable listener
                mInTextChange = false;
            }
        });


        // Runs after the views are looked up, since it adds rows to mDetailsLayout.
        populateDetails();

        // Prices are whole cents scaled by 0.01 for display; a final price of 2599 shows as
        // "$25.99".
        mTotalVal.setText(String.format("$%1.2f", (mBookOrder == null ? PrintOrderMgr.getInstance().getFinalPrice() : mBookOrder.getFinalPrice()) * 0.01));
    }


    /**
     * Builds the summary top to bottom: product lines, subtotal, an optional promotion, shipping,
     * optional sales tax, then the address block. Every value is read from the book order when it
     * is set, otherwise from the PrintOrderMgr singleton.
     */
    private void populateDetails() {

        final PrintOrderMgr printMgr = PrintOrderMgr.getInstance();
        final PhotoBookOrder bookOrder = mBookOrder;

        // Spacing is given in dp and converted to pixels for this device's density: 2 between
        // rows, 18 before each section, 20 for indented rows.
        int rowMargin = (int)PLUtils.dpToPx(2, getResources());
        int sectionSpacing = (int)PLUtils.dpToPx(18, getResources());
        int indentAmount = (int)PLUtils.dpToPx(20, getResources());

        // A photo book shows one product title line and one indented row with its page count and
        // page price; a print order shows a "Products" heading and one row for each photo entry.
        if (mBookOrder != null) {
            TextView printLine = new TextView(this);
            printLine.setText(PhotoBookOrder.getBookSizeDispNameForBookSize(mBookOrder.getPrintSize()) + " Photo Book (" + PhotoBookOrder.getPhotoCoverDisplayNameForTypeName(mBookOrder.coverType) + ")");

            printLine.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams prodParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            prodParms.setMargins(0, rowMargin, 0, rowMargin);

            mDetailsLayout.addView(printLine, prodParms);

            RelativeLayout innerLayout = new RelativeLayout(this);
            TextView qtyLine = new TextView(this);
            qtyLine.setText(mBookOrder.pageIds.size() + " pages");

            qtyLine.setTextColor(Color.DKGRAY);
            TextView priceLine = new TextView(this);
            String pagePriceStr = String.format("$%1.2f", mBookOrder.getPriceForPages() * 0.01);
            // With more than one copy the per-copy price gets a prefix; 3 copies at 1500 cents
            // show "3 x $15.00".
            if (mBookOrder.bookCopies > 1) {
                pagePriceStr = mBookOrder.bookCopies + " x " + pagePriceStr;
            }
            priceLine.setText(pagePriceStr);

            priceLine.setTextColor(Color.DKGRAY);
            // In each two-column row the label is pinned to the left edge and the amount to the
            // right edge of the same RelativeLayout.
            RelativeLayout.LayoutParams innerPriceParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams qtyParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            qtyParms.setMargins(indentAmount, rowMargin, 0, rowMargin);
            qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            innerLayout.addView(qtyLine, qtyParms);
            innerLayout.addView(priceLine, innerPriceParms);

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDetailsLayout.addView(innerLayout, parms);
        } else {
            TextView productsLine = new TextView(this);
            productsLine.setText("Products");
            productsLine.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams prodParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            prodParms.setMargins(0, rowMargin, 0, rowMargin);

            mDetailsLayout.addView(productsLine, prodParms);

            // One row for each photo entry, reading for example "2 * 4x6 page" on the left.
            for (PrintOrderMgr.PrintOrder.PrintPhotoMeta photoMeta : printMgr.getAllPhotoMeta()) {

                RelativeLayout innerLayout = new RelativeLayout(this);

                TextView qtyLine = new TextView(this);
                String sizeStr = photoMeta.getSize();
                sizeStr += " page";
                qtyLine.setText(photoMeta.getCopies() + " * " + sizeStr);

                qtyLine.setTextColor(Color.DKGRAY);

                TextView priceLine = new TextView(this);
                // The amount is the copy count times getPriceForProduct for that size and count,
                // printed with two decimals.
                priceLine.setText(String.format("$%1.2f", photoMeta.getCopies() * printMgr.getPriceForProduct(photoMeta.getSize(), photoMeta.getCopies())));
                priceLine.setTextColor(Color.DKGRAY);

                RelativeLayout.LayoutParams innerPriceParms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                RelativeLayout.LayoutParams qtyParms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                qtyParms.setMargins(indentAmount, rowMargin, 0, rowMargin);
                qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                innerLayout.addView(qtyLine, qtyParms);
                innerLayout.addView(priceLine, innerPriceParms);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mDetailsLayout.addView(innerLayout, parms);
            }
        }

        // Kept in dollars because both the subtotal row and the promotion amount below use it.
        double subtotal = (bookOrder == null ? printMgr.getSubtotal() : bookOrder.getSubTotal()) * 0.01;

        RelativeLayout innerLayout = new RelativeLayout(this);

        TextView qtyLine = new TextView(this);
        qtyLine.setText("Subtotal");

        qtyLine.setTextColor(Color.DKGRAY);

        TextView priceLine = new TextView(this);
        priceLine.setText(String.format("$%1.2f", subtotal));
        priceLine.setTextColor(Color.DKGRAY);

        RelativeLayout.LayoutParams innerPriceParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout.LayoutParams qtyParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        qtyParms.setMargins((int)PLUtils.dpToPx(0, getResources()), rowMargin, 0, rowMargin);
        qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        innerLayout.addView(qtyLine, qtyParms);
        innerLayout.addView(priceLine, innerPriceParms);

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(0, rowMargin, 0, rowMargin);
        mDetailsLayout.addView(innerLayout, parms);

        boolean hasPromo = (bookOrder == null ? printMgr.getPromoApplied() : bookOrder.getPromoApplied());
        String promoStr = (bookOrder == null ? printMgr.getPromoDescription() : bookOrder.getPromoDescription());

        // Discount in dollars is the subtotal minus the promoted subtotal; 3000 and 2500 cents
        // give 30.00 − 25.00 = 5.00, shown as "-$5.00".
        double promoAmount = subtotal - (bookOrder == null ? printMgr.getSubTotalWithPromo() : bookOrder.getSubTotalWithPromo()) * 0.01;

        // The promotion row is added only when a promo is flagged and it lowers the price, so a
        // promo that saves nothing adds no row.
        if (hasPromo && (promoAmount > 0)) {
            innerLayout = new RelativeLayout(this);

            qtyLine = new TextView(this);
            qtyLine.setText(promoStr);
            qtyLine.setTextColor(Color.DKGRAY);

            priceLine = new TextView(this);
            priceLine.setText(String.format("-$%1.2f", promoAmount));
            priceLine.setTextColor(Color.DKGRAY);

            innerPriceParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            qtyParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            qtyParms.setMargins((int)PLUtils.dpToPx(0, getResources()), rowMargin, 0, rowMargin);
            qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            innerLayout.addView(qtyLine, qtyParms);
            innerLayout.addView(priceLine, innerPriceParms);

            parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(0, sectionSpacing, 0, 0);
            mDetailsLayout.addView(innerLayout, parms);
        }

        // The address is read here and used both for the delivery time label and for the address
        // block at the end.
        PrintOrderMgr.PrintOrder.PrintOrderShippingAddr addr;
        if (bookOrder != null) {
            addr = bookOrder.shippingAddress;
        } else {
            addr = printMgr.getShippingAddr();
        }

        innerLayout = new RelativeLayout(this);

        qtyLine = new TextView(this);
        String shipTypeTxt = "";

        String method = null;
        if (bookOrder != null) {
            method = bookOrder.shippingMethod;
        } else {
            method = printMgr.getShippingMethod();
        }

        // A delivery time is shown only for country "US": a null or "flatrate" method shows 6–14
        // days, "2day" shows 3–5 and "1day" shows 1–2; any other method or country shows
        // "Shipping" alone.
        if (addr.country.equals("US")) {
            if ((method == null) || method.equals("flatrate")) {
                shipTypeTxt = " (6-14 days)";
            } else if (method.equals("2day")) {
                shipTypeTxt = " (3-5 days)";
            } else if (method.equals("1day")) {
                shipTypeTxt = " (1-2 days)";
            }
        }

        qtyLine.setText("Shipping" + shipTypeTxt);

        qtyLine.setTextColor(Color.DKGRAY);

        priceLine = new TextView(this);
        double shippingPrice = (bookOrder == null ? printMgr.getShipping() : bookOrder.getShipping()) * 0.01;
        priceLine.setText(String.format("$%1.2f", shippingPrice));
        priceLine.setTextColor(Color.DKGRAY);

        innerPriceParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        qtyParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        qtyParms.setMargins((int)PLUtils.dpToPx(0, getResources()), rowMargin, 0, rowMargin);
        qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        innerLayout.addView(qtyLine, qtyParms);
        innerLayout.addView(priceLine, innerPriceParms);

        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(0, sectionSpacing, 0, 0);
        mDetailsLayout.addView(innerLayout, parms);

        // The tax row is added only for a non-zero tax amount in cents.
        boolean hasTax = (bookOrder == null ? printMgr.getTax() != 0 : bookOrder.getTax() != 0);

        if (hasTax) {
            innerLayout = new RelativeLayout(this);

            qtyLine = new TextView(this);
            qtyLine.setText("Sales Tax");

            qtyLine.setTextColor(Color.DKGRAY);

            priceLine = new TextView(this);
            double taxPrice = (bookOrder == null ? printMgr.getTax() : bookOrder.getTax()) * 0.01;
            priceLine.setText(String.format("$%1.2f", taxPrice));
            priceLine.setTextColor(Color.DKGRAY);

            innerPriceParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            innerPriceParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            qtyParms = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            qtyParms.setMargins((int)PLUtils.dpToPx(0, getResources()), rowMargin, 0, rowMargin);
            qtyParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            innerLayout.addView(qtyLine, qtyParms);
            innerLayout.addView(priceLine, innerPriceParms);

            parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(0, sectionSpacing, 0, 0);
            mDetailsLayout.addView(innerLayout, parms);
        }

        TextView addrLine = new TextView(this);
        addrLine.setText("Shipping Address");

        addrLine.setTextColor(Color.DKGRAY);
        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(0, sectionSpacing, 0, rowMargin);

        mDetailsLayout.addView(addrLine, parms);

        TextView nameLine = new TextView(this);
        nameLine.setText(addr.name);
        nameLine.setTextColor(Color.DKGRAY);
        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(indentAmount, rowMargin, 0, rowMargin);

        mDetailsLayout.addView(nameLine, parms);

        TextView addr1Line = new TextView(this);
        addr1Line.setText(addr.addr1);
        addr1Line.setTextColor(Color.DKGRAY);
        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(indentAmount, rowMargin, 0, rowMargin);

        mDetailsLayout.addView(addr1Line, parms);

        // The second address line appears only when it is non-null and non-empty.
        if ((addr.addr2 != null) && (addr.addr2.length() > 0)) {
            TextView addr2Line = new TextView(this);
            addr2Line.setText(addr.addr2);
            addr2Line.setTextColor(Color.DKGRAY);
            parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms.setMargins(indentAmount, rowMargin, 0, rowMargin);

            mDetailsLayout.addView(addr2Line, parms);
        }

        // Null parts become empty strings, but the joining spaces stay; a null city with "CA" and
        // "90210" gives " CA 90210".
        String cityStateZipStr = (addr.city != null ? addr.city : "");
        cityStateZipStr += " " + (addr.state != null ? addr.state : "");
        cityStateZipStr += " " + (addr.zip != null ? addr.zip : "");

        TextView cityStateZipLine = new TextView(this);
        cityStateZipLine.setText(cityStateZipStr);
        cityStateZipLine.setTextColor(Color.DKGRAY);
        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.setMargins(indentAmount, rowMargin, 0, rowMargin);

        mDetailsLayout.addView(cityStateZipLine, parms);

        TextView countryLine = new TextView(this);
        countryLine.setText(addr.countryname);
        countryLine.setTextColor(Color.DKGRAY);
        parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The country line closes the section, so it takes the section spacing below it instead of
        // the row margin.
        parms.setMargins(indentAmount, rowMargin, 0, sectionSpacing);

        mDetailsLayout.addView(countryLine, parms);
    }

    /**
     * Checks fields in order (card number present, expiry at least five characters, month 1–12,
     * year, CSC present) and stops at the first problem found. On success it starts an
     * asynchronous submission and leaves the button disabled; otherwise the message shown at the
     * end re-enables it.
     */
    private void onSubmit() {

        // Disabling first blocks repeat taps while checks and network calls run; each path below
        // re-enables it or closes the screen.
        mSubmitBtn.setAlpha(0.5f);
        mSubmitBtn.setEnabled(false);

        String cardNum = mCardNumberBox.getText().toString();
        String csc = mCscBox.getText().toString();

        String message = null;

        // Placeholders only; they are passed to Card.create only after the expiry checks below
        // have set them.
        int mExpMonth = 1;
        int mExpYear = 0;

        if (cardNum.length() == 0) {
            message = "Please enter a credit card number";
        }

        if (message == null) {
            String mExpDateKey = mExpDateBox.getText().toString();

            // Fewer than five characters cannot hold "MM/YY", so the substring reads below only
            // run on text of at least that length.
            if (mExpDateKey.length() < 5) {
                message = "invald expiration date";
            }

            if (message == null) {
                mExpMonth = Integer.valueOf(mExpDateKey.substring(0,2)).intValue();
                if ((mExpMonth < 1) || (mExpMonth > 12)) {
                    message = "invalid expiration month: " + mExpMonth;
                }
            }

            if (message == null) {
                // The two year digits are prefixed with "20"; "07/29" gives month 7 and year 2029.
                mExpYear = Integer.valueOf("20" + mExpDateKey.substring(3,5)).intValue();
                if ((mExpYear < 2000) || (mExpYear > 2099)) {
                    message = "invalid expiration year: " + mExpYear;
                }
            }
        }

        if ((message == null) && (csc.length() == 0)) {
            message = "Please enter a CSC number";
        }

        if (message == null) {

            // Local card check using the Stripe model, run before any network call.
            Card cardToSave = Card.create(cardNum, mExpMonth, mExpYear, csc);

            if (cardToSave.validateCard()) {

                dismissKeyboard();

                // Not cancelable, so the user cannot dismiss it while the order request is in
                // flight; each callback below cancels it.
                final ProgressDialog progressDlg = new ProgressDialog(this);
                progressDlg.setCancelable(false);
                progressDlg.setMessage("sending order... this might take a minute");
                progressDlg.show();

                // For this one fixed card number no Stripe token is requested, and the order is
                // submitted with the fixed token "test-token" instead.
                if (cardNum.equals("5555 5555 5555 4444")) {

                    if (mBookOrder != null) {
                        // success closes this screen; fail shows the error and re-enables the
                        // button so the user can retry.
                        PhotoBookOrder.SubmitPhotoBookOrderCB cb = new PhotoBookOrder.SubmitPhotoBookOrderCB() {
                            public void success() {
                                progressDlg.cancel();
                                finish();
                            }

                            public void fail(int errCode, String errMsg) {
                                progressDlg.cancel();

                                new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Order Submission Error")
                                        .setMessage(errMsg)
                                        .setPositiveButton("OK", null)
                                        .show();
                                mSubmitBtn.setAlpha(1.0f);
                                mSubmitBtn.setEnabled(true);
                            }
                        };

                        String testToken = "test-token";
                        mBookOrder.submitOrder(testToken, cb);
                    } else {
                        PrintOrderMgr.SubmitOrderCB cb = new PrintOrderMgr.SubmitOrderCB() {
                            public void success() {
                                progressDlg.cancel();
                                finish();
                            }

                            public void fail(int errCode, String errMsg) {
                                progressDlg.cancel();

                                new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Order Submission Error")
                                        .setMessage(errMsg)
                                        .setPositiveButton("OK", null)
                                        .show();
                                mSubmitBtn.setAlpha(1.0f);
                                mSubmitBtn.setEnabled(true);
                            }
                        };

                        String testToken = "test-token";

                        PrintOrderMgr.getInstance().submitOrder(testToken, cb);
                    }
                } else {

                    // Creates a Stripe client from the key supplied by PrintOrderMgr and asks it
                    // for a card token; the order is submitted only from the token callback, using
                    // the token's id.
                    try {
                        Stripe stripe = new Stripe(this, PrintOrderMgr.getInstance().getStripeKey());
                        stripe.createCardToken(
                            new CardParams(cardNum, mExpMonth, mExpYear, csc),
                            new ApiResultCallback<Token>() {
                                // Sends the token to the book order when one is set, otherwise to
                                // the shared print order, with the same success and fail handling
                                // as the fixed-token path.
                                public void onSuccess(Token token) {
                                    if (mBookOrder != null) {
                                        PhotoBookOrder.SubmitPhotoBookOrderCB cb = new PhotoBookOrder.SubmitPhotoBookOrderCB() {
                                            public void success() {
                                                progressDlg.cancel();
                                                finish();
                                            }

                                            public void fail(int errCode, String errMsg) {
                                                progressDlg.cancel();

                                                new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                                        .setTitle("Order Submission Error")
                                                        .setMessage(errMsg)
                                                        .setPositiveButton("OK", null)
                                                        .show();
                                                mSubmitBtn.setAlpha(1.0f);
                                                mSubmitBtn.setEnabled(true);
                                            }
                                        };

                                        mBookOrder.submitOrder(token.getId(), cb);
                                    } else {
                                        PrintOrderMgr.SubmitOrderCB cb = new PrintOrderMgr.SubmitOrderCB() {
                                            public void success() {
                                                progressDlg.cancel();
                                                finish();
                                            }

                                            public void fail(int errCode, String errMsg) {
                                                progressDlg.cancel();

                                                new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                                        .setTitle("Order Submission Error")
                                                        .setMessage(errMsg)
                                                        .setPositiveButton("OK", null)
                                                        .show();
                                                mSubmitBtn.setAlpha(1.0f);
                                                mSubmitBtn.setEnabled(true);
                                            }
                                        };

                                        PrintOrderMgr.getInstance().submitOrder(token.getId(), cb);
                                    }
                                }

                                // Token creation failed: the error is logged and shown as a credit
                                // card error, and the button is re-enabled.
                                public void onError(Exception error) {
                                    progressDlg.cancel();
                                    error.printStackTrace();
                                    PLErrorLog.logException(error);
                                    new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                            .setTitle("Credit Card Error")
                                            .setMessage(error.getLocalizedMessage())
                                            .setPositiveButton("OK", null)
                                            .show();
                                    mSubmitBtn.setAlpha(1.0f);
                                    mSubmitBtn.setEnabled(true);
                                }
                            });

                    } catch (Exception e) {
                        PLErrorLog.logException(e);
                        e.printStackTrace();
                        progressDlg.cancel();
                        new AlertDialog.Builder(PrintPayActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Credit Card Error")
                                .setMessage(e.getLocalizedMessage())
                                .setPositiveButton("OK", null)
                                .show();
                        mSubmitBtn.setAlpha(1.0f);
                        mSubmitBtn.setEnabled(true);
                    }
                }
            } else {
                // Reports the first failing part, checked in the order number, expiry month, CSC;
                // if all three pass, the failure is put down to the expiry date.
                if (!cardToSave.validateNumber()) {
                    message = "invalid card number: " + cardNum;
                } else if (!cardToSave.validateExpMonth()) {
                    message = "invalid expiration month: " + mExpMonth;
                } else if (!cardToSave.validateCVC()) {
                    message = "invalid CSC: " + csc;
                } else {
                    message = "unknown error: please check the card's expiration date";
                }
            }
       }

        // Reached with a message only when no submission was started, so this is the one place the
        // button is restored for local validation errors.
        if (message != null) {
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
            mSubmitBtn.setAlpha(1.0f);
            mSubmitBtn.setEnabled(true);
        }
    }

    /**
     * Hides the soft keyboard before the progress dialog appears; does nothing when no view in the
     * window has focus.
     */
    private void dismissKeyboard() {
        View view = getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
