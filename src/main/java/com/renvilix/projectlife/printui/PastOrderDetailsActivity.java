/*
 * Shows the details of one past print order as a single vertical list of header rows and cell
 * rows. onCreate looks through PrintOrderMgr's past orders for the one whose orderNum equals the
 * "orderid" intent extra and hands it to PastOrderDetailsAdapter. The adapter builds five sections
 * (overview, shipping address, prints or pages, payment, support), each led by a header row, plus
 * one trailing header. It maps every list position back to a section and an index within it from
 * the per-section row counts. Tapping the tracking-number cell offers to open a tracking page in a
 * browser, and tapping the support cell opens an email composer prefilled with order and device
 * details.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PastOrderDetailsActivity extends Activity {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * RowType enum is the adapter's own classification, which is mapped onto these codes.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CELL = 2;

    private enum RowType {
        RowType_Header,
        RowType_Cell
    }

    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_past_order_details);

        mRecycler = findViewById(R.id.recycler);

        Intent intent = getIntent();
        // The extra must hold the orderNum of a stored past order; when it is missing or matches
        // nothing, no adapter is attached and the list shows no rows.
        String pastOrderId = intent.getStringExtra("orderid");

        // Set up the views based on this order
        if (pastOrderId != null) {
            // Every past order is checked without stopping at the first match, so if several share
            // the id, the last one's adapter replaces the earlier ones.
            for (PrintOrderMgr.PastOrder order : PrintOrderMgr.getInstance().getPastOrders()) {
                if (order.orderNum.equals(pastOrderId)) {
                    mRecycler.setAdapter(new PastOrderDetailsAdapter(order));
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Row counts are recomputed from the order on every call, so getItemCount, getRowType,
     * getSectionIdx and the getIndexIn*Section helpers must all describe the same layout. For
     * example, with 6 overview rows, 4 address rows and 3 photos: position 0 is a header, 1–6
     * overview, 7 header, 8–11 address, 12 header, 13–15 prints, 16 header, 17 payment, 18 header,
     * 19 support, and 20 the trailing header.
     */
    public class PastOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int kNumSections = 5;     // 5 visible sections

        /**
         * Every count and binding reads this order; metaData, metaData.shippingAddress and
         * metaData.photos are dereferenced directly, so they must be non-null.
         */
        PrintOrderMgr.PastOrder mOrder;

        public PastOrderDetailsAdapter(PrintOrderMgr.PastOrder pastOrder) {
            mOrder = pastOrder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only positions classified as headers get TYPE_HEADER; the default label falls
            // through to the cell case.
            switch(getRowType(position)) {
                case RowType_Header:
                    return TYPE_HEADER;
                default:
                case RowType_Cell:
                    return TYPE_CELL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;

            switch (viewType) {
                case TYPE_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pastorderdetails_cell, null);
                    // Kept final so the click listener below can read the labels of whatever row
                    // this holder is currently bound to.
                    final PastOrderDetailsCellHolder cellVh = new PastOrderDetailsCellHolder(v);
                    vh = cellVh;

                    PLUtils.addButtonHighlight(v);

                    // The listener is attached once, when the holder is created, and holders are
                    // recycled across rows. It therefore decides what to do from the label text at
                    // tap time, so the strings compared here must match those set in
                    // onBindViewHolder exactly.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A row labelled "Tracking Number" exists only when the overview has 6
                            // rows, i.e. trackingNums is non-empty, so the detail text here is the
                            // first tracking number.
                            if (cellVh.textLabel.getText().toString().equals("Tracking Number")) {
                                final String trackingNum = cellVh.detailTextLabel.getText().toString();
                                if (trackingNum != null) {
                                    new AlertDialog.Builder(PastOrderDetailsActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                            .setMessage("Would you like to track your package?")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // figure out what kind of shipping this was
                                                    boolean bUPS = false;
                                                    // A number longer than two characters that starts
                                                    // with "MI" sets bUPS; "MI1234" sets it, while "MI"
                                                    // alone does not, because the length must exceed 2.
                                                    if (trackingNum.length() > 2 && trackingNum.substring(0,2).equals("MI")) {
                                                        bUPS = true;
                                                    }

                                                    boolean bUSPS = false;
                                                    // Any number longer than 20 characters sets bUSPS. A
                                                    // number can set both flags, and bUPS is tested
                                                    // first in the domestic branch.
                                                    if (trackingNum.length() > 20) {
                                                        bUSPS = true;
                                                    }

                                                    boolean bCanada = false;
                                                    // The destination is the country code from the
                                                    // order's shipping address.
                                                    String destCountry = mOrder.metaData.shippingAddress.country;
                                                    if (destCountry != null && destCountry.equals("CA")) {
                                                        bCanada = true;
                                                    }
                                                    boolean bInternational = false;
                                                    // A null country counts as neither Canada nor
                                                    // international and so goes to the domestic branch.
                                                    // "CA" sets both bCanada and bInternational, which
                                                    // is why bCanada is tested first below.
                                                    if (destCountry != null && !destCountry.equals("US")) {
                                                        bInternational = true;
                                                    }

                                                    // The page is picked in this order: Canada, then any
                                                    // other non-US country, then, for US or unknown
                                                    // destinations, by the bUPS and bUSPS flags.
                                                    String url;
                                                    if (bCanada) {
                                                        url="https://www.fedex.com/apps/fedextrack/?action=track&trackingnumber="+ trackingNum +"&cntry_code=us";
                                                    } else if (bInternational) {
                                                        url="https://tools.usps.com/go/TrackConfirmAction?qtc_tLabels1=" + trackingNum;
                                                    } else {
                                                        if (bUPS) {
                                                            // Open a browser with the UPS tracking page for this number
                                                            url = "http://wwwapps.ups.com/WebTracking/processInputRequest?tracknum=" + trackingNum;
                                                        } else if (bUSPS) {
                                                            // open the USPS tracking page for this number
                                                            url = "https://tools.usps.com/go/TrackConfirmAction.action?tRef=fullpage&tLc=1&text28777=&tLabels=" + trackingNum;
                                                        } else {
                                                            // Domestic numbers that match neither pattern use
                                                            // the same tracking page as the Canada branch.
                                                            url = "https://www.fedex.com/apps/fedextrack/?action=track&trackingnumber="+ trackingNum +"&cntry_code=us";
                                                        }
                                                    }
                                                    // ACTION_VIEW on an http(s) URI lets the system
                                                    // choose which app opens the page.
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                    browserIntent.setData(Uri.parse(url));
                                                    startActivity(browserIntent);
                                                }
                                            })
                                            .setNegativeButton("No", null).show();
                                }
                            } else if (cellVh.textLabel.getText().toString().equals("Contact Support")) {
                                // The support row is the single cell of the last section.
                                sendSupportEmail();
                            }
                        }
                    });
                }
                break;

                case TYPE_HEADER: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printopts_header, null);
                    // Header rows reuse PrintOptionsActivity's header layout and holder;
                    // onBindViewHolder fills in its headerLabel.
                    vh = new PrintOptionsActivity.PrintOptsHeaderHolder(v);
                }
                break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Cells find their section by trying each getIndexIn*Section helper in turn until one
            // returns a non-negative index within that section.
            RowType rowType = getRowType(position);

            switch (rowType) {
                case RowType_Cell: {
                    // Default colours. The tracking detail and the support label override them,
                    // and both are applied at the end of every bind, so a recycled view does not
                    // keep another row's blue.
                    int textColor = Color.argb(0xFF, 16, 16, 16);
                    int subTextColor = Color.argb(0xFF, 96, 96, 96);
                    PastOrderDetailsCellHolder vh = (PastOrderDetailsCellHolder)holder;
                    int cellRowIdx = -1;
                    // The thumbnail stays hidden unless a prints row finds its image file on disk.
                    boolean bHideThumb = true;

                    // which value are we displaying here?
                    if ((cellRowIdx = getIndexInOverviewSection(position)) != -1) {
                        String subtext = "";

                        switch (cellRowIdx) {
                            case 0:
                                vh.textLabel.setText("Order Type");
                                vh.detailTextLabel.setText(mOrder.getOrderTypeDetailed());
                                break;

                            case 1:
                                vh.textLabel.setText("Order Number");
                                // A null whccOrderNum shows "pending".
                                vh.detailTextLabel.setText(mOrder.whccOrderNum != null ? mOrder.whccOrderNum : "pending");
                                break;

                            case 2:
                                vh.textLabel.setText("Status");
                                vh.detailTextLabel.setText(mOrder.status != null ? mOrder.status : "unknown");
                                break;

                            case 3: {
                                vh.textLabel.setText("Order Date");
                                if (mOrder.submissionDate != null) {
                                    // example format: '17-08-26 16:20:22'
                                    SimpleDateFormat orderdateFormatter = new SimpleDateFormat("yy-MM-dd hh:mm:ss");

                                    // If parsing fails, subtext stays "" and the Order Date detail
                                    // is blank; without a submissionDate it is blank as well.
                                    try {
                                        // convert the submission date (yy-MM-dd hh:mm:ss) into the locale's date format
                                        Date orderDateTime = orderdateFormatter.parse(mOrder.submissionDate);
                                        // Only the date is kept, in the device locale's default
                                        // date style; the time of day is dropped.
                                        subtext = DateFormat.getDateInstance().format(orderDateTime);
                                    } catch (ParseException e) {
                                         e.printStackTrace();
                                    }
                                }
                                vh.detailTextLabel.setText(subtext);
                            }
                                break;

                            case 4:
                                vh.textLabel.setText("Ship Date");
                                // "pending" contains no space, so it passes the stripping below
                                // unchanged.
                                String dateText = "pending";
                                if (mOrder.shipDateStr != null) {
                                    dateText = mOrder.shipDateStr;
                                }
                                // Strip out the time and timezone info
                                int idx = dateText.indexOf(" ");
                                String datePart = dateText;
                                if (idx != -1) {
                                    datePart = dateText.substring(0, idx);
                                }
                                vh.detailTextLabel.setText(datePart);
                                break;

                            case 5:
                                vh.textLabel.setText("Tracking Number");
                                // Case 5 is reached only when getRowsInOverviewSection returns 6,
                                // which requires a non-empty trackingNums, so the "pending"
                                // fallback does not appear on this row.
                                subtext =  mOrder.trackingNums != null && mOrder.trackingNums.size() > 0 ? mOrder.trackingNums.get(0) : "pending";
                                vh.detailTextLabel.setText(subtext);
                                // Blue detail text for the tracking number; because subTextColor
                                // restarts as grey on each bind, other rows that reuse this view
                                // go back to grey.
                                subTextColor = getResources().getColor(R.color.bhblue);
                                break;
                        }
                    }
                    else if ((cellRowIdx = getIndexInAddressSection(position)) != -1) {
                        PrintOrderMgr.PastOrder.PastOrderShippingAddr shippingAddr = mOrder.metaData.shippingAddress;
                        // Address rows carry no detail text; it is cleared because the view may
                        // still hold a previous row's detail.
                        vh.detailTextLabel.setText("");

                        switch(cellRowIdx) {
                            case 0:
                                vh.textLabel.setText(shippingAddr.name);
                                break;
                            case 1:
                                vh.textLabel.setText(shippingAddr.address1);
                                break;
                            default:
                                // without an address2 row, the remaining rows shift up by one
                                if (shippingAddr.address2 == null || shippingAddr.address2.length() == 0) {
                                    cellRowIdx++;
                                }
                                if (cellRowIdx == 2) {
                                    vh.textLabel.setText(shippingAddr.address2);
                                } else if (cellRowIdx == 3) {
                                    // Missing parts become empty strings but the separating spaces
                                    // stay, so city "A", state null and zip "B" give "A  B".
                                    String address3 = (shippingAddr.city != null ? shippingAddr.city : "") + " " + (shippingAddr.state != null ? shippingAddr.state :"") + " " + (shippingAddr.zip != null ? shippingAddr.zip : "");
                                    vh.textLabel.setText(address3);
                                } else if (cellRowIdx == 4) {
                                    vh.textLabel.setText(shippingAddr.countryname);
                                }
                                break;
                        }
                    }
                    else if ((cellRowIdx = getIndexInPrintsSection(position)) != -1) {
                        // The prints section has exactly one row per photo, so the index within
                        // the section is the index into metaData.photos.
                        PrintOrderMgr.PastOrder.PastOrderPhoto photo = mOrder.metaData.photos.get(cellRowIdx);
                        vh.textLabel.setText(photo.size);
                        // "prints" orders show a copy count; every other order type shows a page
                        // number instead.
                        if (mOrder.getOrderType().equals("prints")) {
                            // Prints just have numCopies
                            vh.detailTextLabel.setText(photo.numCopies + (photo.numCopies > 1 ? " copies" : " copy"));
                        } else {
                            // Page numbers are 1-based: index 0 shows "Page 1".
                            vh.detailTextLabel.setText("Page " + (cellRowIdx+1));
                        }

                        // load up the thumb from the past order dir
                        String thumbLoc = PrintOrderMgr.getPastOrderDir(mOrder.orderNum) + File.separator + photo.photoName;
                        if ((new File(thumbLoc)).exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = BitmapFactory.decodeFile(thumbLoc);
                            vh.thumb.setImageBitmap(bitmap);
                            bHideThumb = false;
                        }
                    }
                    else if ((cellRowIdx = getIndexInPaymentSection(position)) != -1) {
                        vh.textLabel.setText("Payment");
                        // payment is held in cents: 1299 becomes 12.99 and is shown as "$12.99".
                        vh.detailTextLabel.setText(String.format("$%1.2f", (double)mOrder.payment * 0.01));
                    }
                    else if ((cellRowIdx = getIndexInSupportSection(position)) != -1) {
                        vh.textLabel.setText("Contact Support");
                        // The support label is blue and has no detail text.
                        textColor = getResources().getColor(R.color.bhblue);
                        vh.detailTextLabel.setText("");
                    }

                    // Colours and thumbnail visibility are set on every bind so that recycled
                    // views lose the previous row's settings.
                    vh.textLabel.setTextColor(textColor);
                    vh.detailTextLabel.setTextColor(subTextColor);
                    vh.thumb.setVisibility(bHideThumb ? View.GONE : View.VISIBLE);
                }
                break;

                case RowType_Header: {
                    PrintOptionsActivity.PrintOptsHeaderHolder headerHolder = (PrintOptionsActivity.PrintOptsHeaderHolder) holder;
                    // The header text depends on which section this header position starts.
                    headerHolder.headerLabel.setText(getHeaderText(position));
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            // Each of the five sections contributes its rows plus a header, and one extra header
            // ends the list; with 6 overview rows, 4 address rows and 3 photos the total is
            // 7+5+4+2+2+1 = 21.
            int total = getRowsInOverviewSection() +  1 +   // +1 for the header
                        getRowsInAddressSection() + 1 +
                        getRowsInPrintsSection() + 1 +
                        getRowsInPaymentSection() + 1 +
                        getRowsInSupportSection() + 1 +
                        1;  // trailing empty header row
            return total;
        }

        private int getRowsInOverviewSection() {
            // The sixth row, the tracking number, exists only when at least one tracking number is
            // present.
            return mOrder.trackingNums != null && mOrder.trackingNums.size() > 0 ? 6 : 5;
        }

        private int getRowsInAddressSection() {
            if ((mOrder.metaData.shippingAddress.address2 != null && mOrder.metaData.shippingAddress.address2.length() > 0)) {
                return 5;       // name, address1, address2, city/state/zip, country
            }
            return 4;       // name, address1, city/state/zip, country
        }

        private int getRowsInPrintsSection() {
            // One row per photo; with zero photos the section's header is followed directly by the
            // payment header.
            return mOrder.metaData.photos.size();
        }

        private int getRowsInPaymentSection() {
            return 1;
        }

        private int getRowsInSupportSection() {
            return 1;       // just contact support
        }

        /**
         * Walks the sections in order, subtracting each one's rows and then its header. For
         * example, with 6 overview rows, position 7 becomes 6 after the first header, is not below
         * 6, becomes 0 after skipping the overview, and so is a header.
         */
        private RowType getRowType(int position) {
            if (position == 0) {
                return RowType.RowType_Header;
            }

            // Structure should be:
            // [0]      // Header
            // n rows   // Overview
            // [0]      // Header
            // n rows   // Address
            // [0]      // Header
            // n rows   // Prints
            // [0]      // Header
            // n rows   // Payment
            // [0]      // Header
            // n rows   // Support

            // don't need to include the initial header row
            position -= 1;

            if (position < getRowsInOverviewSection()) {
                return RowType.RowType_Cell;
            }
            // skip the rows of the first section
            position -= getRowsInOverviewSection();
            if (position == 0) {
                return RowType.RowType_Header;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInAddressSection()) {
                return RowType.RowType_Cell;
            }
            // skip the rows of the address section
            position -= getRowsInAddressSection();
            if (position == 0) {
                return RowType.RowType_Header;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInPrintsSection()) {
                return RowType.RowType_Cell;
            }
            // skip the rows of prints section
            position -= getRowsInPrintsSection();
            if (position == 0) {
                return RowType.RowType_Header;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInPaymentSection()) {
                return RowType.RowType_Cell;
            }
            // skip the rows of payment section
            position -= getRowsInPaymentSection();
            if (position == 0) {
                return RowType.RowType_Header;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInSupportSection()) {
                return RowType.RowType_Cell;
            }
            // Anything past the support row is the trailing header.
            return RowType.RowType_Header;
        }

        /**
         * Returns the section number (0 overview to 4 support) for a section header position and
         * -1 for cells and the trailing header. For example, with 6 overview rows and 4 address
         * rows, position 12 steps down to 11, 5, 4, then 0 and returns 2.
         */
        private int getSectionIdx(int position) {
            if (position == 0) {
                // this is the initial header
                return 0;
            }

            // don't need to include the initial header row
            position -= 1;
            if (position < getRowsInOverviewSection()) {
                // this is a row within the section
                return -1;
            }
            // skip the rows of the first section
            position -= getRowsInOverviewSection();
            if (position == 0) {
                // this is the header for the address section
                return 1;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInAddressSection()) {
                // this is a row within the section
                return -1;
            }
            // skip the rows of the address section
            position -= getRowsInAddressSection();
            if (position == 0) {
                // this is the header for the prints section
                return 2;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInPrintsSection()) {
                // this is a row within the section
                return -1;
            }
            // skip the rows of prints section
            position -= getRowsInPrintsSection();
            if (position == 0) {
                // this is the header for the payment section
                return 3;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInPaymentSection()) {
                // this is a row within the section
                return -1;
            }
            // skip the rows of payment section
            position -= getRowsInPaymentSection();
            if (position == 0) {
                // this is the header for the support section
                return 4;
            }
            // account for the header row
            position -= 1;

            if (position < getRowsInSupportSection()) {
                // this is a row within the section
                return -1;
            }

            // The trailing header after support lands here and also gets -1.
            return -1;
        }

        private String getHeaderText(int position) {
            String str = "";

            // Only the address and prints sections get a title; the overview, payment, support and
            // trailing headers show an empty label.
            switch (getSectionIdx(position)) {
                case 1:
                    str = "SHIPPING ADDRESS";
                    break;
                case 2:
                    str = mOrder.getOrderType().equals("prints") ? "PRINTS" : "PAGES";
                    break;
                default:
                    break;
            }
            return str;
        }

        // returns idx of this position within the overview section (or -1 if not within that section)
        private int getIndexInOverviewSection(int position) {
            // With 6 overview rows, positions 1–6 return 0–5 and position 7, the next header,
            // returns -1.
            if (position > 0 && position < getRowsInOverviewSection() + 1) {
                return position - 1;
            }
            return -1;
        }

        // returns idx of this position within the address section (or -1 if not within that section)
        private int getIndexInAddressSection(int position) {
            // The address section starts after the first header, the overview rows and its own
            // header: 2 + 6 = 8, and with 4 rows it covers positions 8–11.
            if (position >= (2 + getRowsInOverviewSection()) && position < (2 + getRowsInOverviewSection() + getRowsInAddressSection())) {
                return position - 2 - getRowsInOverviewSection();
            }
            return -1;
        }

        // returns idx of this position within the prints section (or -1 if not within that section)
        private int getIndexInPrintsSection(int position) {
            // where do the prints start?
            // 1 (header) + getRowsInOverviewSection + (1) (header) + getRowsInAddressSection + (1) (header)
            int printsStartIdx = 1 + getRowsInOverviewSection() + 1 + getRowsInAddressSection() + 1;
            // With 6 overview rows and 4 address rows, the prints start at 1+6+1+4+1 = 13; with 3
            // photos the end is 16, so positions 13–15 match.
            int printsEndIdx = printsStartIdx + getRowsInPrintsSection();
            if (position >= printsStartIdx && position < printsEndIdx) {
                return position - printsStartIdx;
            }
            return -1;
        }

        // returns idx of this position within the payment section (or -1 if not within that section)
        private int getIndexInPaymentSection(int position) {
            // where does the payment section start?
            // 1 (header) + getRowsInOverviewSection + (1) (header) + getRowsInAddressSection + (1) (header) + getRowsInPrintsSection + (1) (header)
            int startIdx = 1 + getRowsInOverviewSection() + 1 + getRowsInAddressSection() + 1 + getRowsInPrintsSection() + 1;
            // Continuing that example, the payment row starts at 13+3+1 = 17 and the end is 18.
            int endIdx = startIdx + getRowsInPaymentSection();
            if (position >= startIdx && position < endIdx) {
                return position - startIdx;
            }
            return -1;
        }

        // returns idx of this position within the support section (or -1 if not within that section)
        private int getIndexInSupportSection(int position) {
            // where does the support section start?
            // 1 (header) + getRowsInOverviewSection + (1) (header) + getRowsInAddressSection + (1) (header) + getRowsInPrintsSection + (1) (header) + getRowsInPaymentSection + (1) (header)
            int startIdx = 1 + getRowsInOverviewSection() + 1 + getRowsInAddressSection() + 1 + getRowsInPrintsSection() + 1 + getRowsInPaymentSection() + 1;
            // Continuing, the support row is 17+1+1 = 19; position 20, the trailing header, lies
            // outside every section.
            int endIdx = startIdx + getRowsInSupportSection();
            if (position >= startIdx && position < endIdx) {
                return position - startIdx;
            }
            return -1;
        }

        private void sendSupportEmail() {
            // ACTION_SENDTO with a mailto URI is handled by apps that accept mailto links, with
            // the support address already filled in.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Project Life Printing");

            PackageInfo pInfo = null;
            try {
                // The app's own package info supplies the versionName quoted in the body.
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = pInfo.versionName == null ? "" : pInfo.versionName;
            // Six newlines come before the details. The order number falls back to "pending" when
            // it is null or empty, and Item ID is the local orderNum.
            String modelNum = "\n\n" +
                    "\n\n" +
                    "\n\n" +
                    "Order Number: " + (mOrder.whccOrderNum != null && mOrder.whccOrderNum.length() > 0 ? mOrder.whccOrderNum : "pending") +
                    "\nItem ID: " + mOrder.orderNum +
                    "\n\nPlatform: Android: " + Build.VERSION.RELEASE +
                    "\nDevice: " + Build.BRAND + " - " + Build.MODEL +
                    "\nApp Version: " + version;
            emailIntent.putExtra(Intent.EXTRA_TEXT, modelNum);
            // The chooser lets the user pick which mail app sends it.
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    }

    /**
     * Holds the three views of a cell row, looked up once, and applies the project font to both
     * labels at creation so binds do not need to.
     */
    public static class PastOrderDetailsCellHolder extends RecyclerView.ViewHolder {
        TextView textLabel;
        TextView detailTextLabel;
        ImageView thumb;

        public PastOrderDetailsCellHolder(View itemView) {
            super(itemView);

            textLabel = itemView.findViewById(R.id.textLabel);
            detailTextLabel = itemView.findViewById(R.id.detailsTextLabel);
            thumb = itemView.findViewById(R.id.thumb);

            textLabel.setTypeface(PLApp.getProjectFont());
            detailTextLabel.setTypeface(PLApp.getProjectFont());
        }
    }
}
