/*
 * Shows a list of print-related options and the user's past print orders, and routes each tapped
 * row to the matching screen, dialog or web page. A RecyclerView adapter maps each row position to
 * a RowType from the current size of mPastOrders, so the order rows sit between a fixed top and a
 * fixed bottom block. Local broadcasts refresh the list: a past-orders update replaces
 * mPastOrders, and a finished order triggers a thank-you dialog and possibly an accessories popup.
 * The receivers are registered in onCreate and unregistered in onDestroy, and the "don't show
 * again" preference is shared between the popup and the order-complete receiver.
 */
package com.renvilix.projectlife.printui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.FaqDlg;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintOptionsActivity extends AppCompatActivity  {
    /**
     * View type ids returned by getItemViewType: header rows use one layout and holder, all other
     * rows use the tappable cell layout.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CELL = 2;
    /**
     * Reversed copy of the manager's past orders; getRowType and getItemCount read its size on
     * every call, so it must be replaced before notifying the adapter.
     */
    private List<PrintOrderMgr.PastOrder> mPastOrders = new ArrayList<>();
    private RecyclerView mRecycler;
    /**
     * Request code passed with the order-building screen; onActivityResult uses it to refresh the
     * rows when that screen returns.
     */
    private final int kActivityRes_buildOrder = 700;
    private final int kActivityRes_bookOrders = 701;
    private final int kActivityRes_blogLanding = 702;
    /**
     * Preference key written by the popup's "don't show again" button and read by the
     * order-complete receiver before it offers the popup.
     */
    private final String kDontShowAppPrintAccGraphicKey = "dont-show-app-print-acc-graphic";
    /**
     * Kinds of rows the adapter can show; getRowType derives one from a position, and both binding
     * and click handling switch on it.
     */
    private enum RowType {
        RowType_Header,
        RowType_Login,
        RowType_PlaceOrder,
        RowType_PlaceBookOrder,
        RowType_Orders,
        RowType_FAQ,
        RowType_Privacy,
        RowType_BookBlogLanding,
        RowType_AppPrintAccessories
    }

    /**
     * Runs on the "past-orders-updated" local broadcast and rebuilds the list from the manager's
     * current orders.
     */
    private BroadcastReceiver mPastOrdersUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new list replaces the field instead of reversing the manager's list in place, so
            // the manager's own order is left untouched.
            mPastOrders = new ArrayList<>(PrintOrderMgr.getInstance().getPastOrders());
            Collections.reverse(mPastOrders);
            mRecycler.getAdapter().notifyDataSetChanged();
        }
    };


    /**
     * Shared by the "print-order-complete" and "photobookorder-order-complete" broadcasts, so both
     * kinds of finished order get the same refresh and thank-you flow.
     */
    private BroadcastReceiver mOrderCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRecycler.getAdapter().notifyDataSetChanged();
            // The preference is read now, before the delay, and captured as a final value for the
            // dialog's button handler.
            final boolean shouldShowAppPrintAccessoriesAd = !PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).getBoolean(kDontShowAppPrintAccGraphicKey, false);
            // refresh the past orders and thank the user after a short delay
            Handler handler = new Handler();
            // After 500 ms the past orders are refetched and the thank-you dialog is shown;
            // pressing OK opens the accessories popup only if the user never chose "don't show
            // again".
            handler.postDelayed(new Runnable() {
                public void run() {
                    PrintOrderMgr.getInstance().updatePastOrders();
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrintOptionsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("Thank you! Your order is being processed.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    if (shouldShowAppPrintAccessoriesAd)
                                        showAppPrintAccessoriesPopup();
                                }
                            })
                            .show();
                }
            }, 500);
        }
    };

    /**
     * Builds a custom dialog with three buttons; every button dismisses the dialog, and only
     * "don't show again" and "shop" have a further effect.
     */
    private void showAppPrintAccessoriesPopup() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // The view is inflated without a parent because the AlertDialog supplies its own
        // container.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_app_print_accessories, null);
        dialogBuilder.setView(dialogView);
        final Dialog dlg = dialogBuilder.create();

        Button b = (Button)dialogView.findViewById(R.id.maybe_later_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // commit() writes the flag synchronously, so a later order-complete broadcast reads it as
        // true and skips this popup.
        b = (Button)dialogView.findViewById(R.id.dont_show_again_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(kDontShowAppPrintAccGraphicKey, true);
                editor.commit();
                dlg.dismiss();
            }
        });

        // Opens the accessories web page before dismissing the dialog.
        b = (Button)dialogView.findViewById(R.id.shop_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPrintAccessories();
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_options);
        ((TextView)this.findViewById(R.id.printOptsTitleBar)).setTypeface(PLApp.getProjectFont());

        // setup recyclerview
        mRecycler = (RecyclerView)this.findViewById(R.id.printOptsRecycler);
        // Vertical list in normal top-to-bottom order, so position 0 is the top header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        mRecycler.setLayoutManager(layoutManager);
        // The layout editor preview gets no adapter, which keeps its rendering away from the app
        // singletons the adapter calls.
        if (!mRecycler.isInEditMode())
            mRecycler.setAdapter(new PrintOptAdapter());

        // load previously downloaded past orders, then fetch more from the server
        mPastOrders = new ArrayList<>(PrintOrderMgr.getInstance().getPastOrders());
        // Cached orders are shown at once, and updatePastOrders asks the manager for fresh data,
        // which the past-orders receiver registered just below applies.
        Collections.reverse(mPastOrders);
        PrintOrderMgr.getInstance().updatePastOrders();

        // listen/respond to past order information
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPastOrdersUpdatedReceiver,
                new IntentFilter("past-orders-updated"));

        // listen/respond to a order being completed
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderCompleteReceiver,
                new IntentFilter("print-order-complete"));
        // The same receiver is registered a second time for photo book orders, so one unregister
        // call in onDestroy covers both filters.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderCompleteReceiver,
                new IntentFilter("photobookorder-order-complete"));
    }

    @Override
    protected void onDestroy() {
        // Both receivers are registered with the app-wide context, so they have to be removed here
        // or they would keep referring to this destroyed activity.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPastOrdersUpdatedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderCompleteReceiver);

        super.onDestroy();
    }

    private void showBeckysCovid19Message() {
        Intent returnIntent = getIntent();
        returnIntent.putExtra("SOMETHING", "EXTRAS");
        setResult(RESULT_OK, returnIntent);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "https://www.instagram.com/p/B-NRJlkhnd2/";
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Shows the printing FAQ as a dialog fragment tagged "faqdialog", loaded from the bundled JSON
     * asset path.
     */
    private void showFAQ() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any FAQ dialog already showing is removed in the same transaction, so repeated taps
        // never stack two copies.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("faqdialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding the transaction to the back stack lets the back button close the dialog.
        ft.addToBackStack(null);
        FaqDlg faqDlg = FaqDlg.newInstance("Printing FAQs", "files/printfaq.json");
        faqDlg.show(ft, "faqdialog");
    }

    /**
     * Opens the privacy policy screen; no result is expected back.
     */
    private void showPrivacyPolicy() {
        Intent i = new Intent(getBaseContext(), PrivacyPolicyActivity.class);
        startActivity(i);
    }

    /**
     * Opens the photo book tips page in whatever app handles ACTION_VIEW for the URL.
     */
    private void showBookBlogLanding() {
        String url = "http://www.brand.example/tips-for-creating-your-project-life-photo-book";
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Opens the accessories shop page; it is reached from the list row and from the popup's shop
     * button.
     */
    private void showAppPrintAccessories() {
        String url = "https://www.shop.example/collections/app-print-accessories";
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Account dialog with three choices: log out, delete account (behind a second confirmation) or
     * cancel.
     */
    private void promptLogoutUser() {
        // ask the user to confirm before logging out
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("Account Options")
                .setPositiveButton("Log Out", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Both logout callbacks are empty and finish() is called right after the
                        // request is made, so the screen closes without waiting for the logout
                        // result.
                        PrintOrderMgr.getInstance().logout(new PrintOrderMgr.LoginCB() {
                            @Override
                            public void success() {
                            }

                            @Override
                            public void fail(int errCode, String errMsg) {
                            }
                        });
                        finish();
                    }})
                .setNeutralButton("Delete Account", new DialogInterface.OnClickListener() {
                    // The first dialog is dismissed before the confirmation opens, so only one
                    // account dialog is on screen.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        new AlertDialog.Builder(PrintOptionsActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setMessage("Permanently delete account and all associated data?")
                                .setPositiveButton("Yes, permanently delete.", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // On success the activity closes; on failure an alert
                                        // shows the server message, or "unknown error" when that
                                        // message is null.
                                        PrintOrderMgr.getInstance().deleteAccount(new PrintOrderMgr.AccountDeleteCB() {
                                            @Override
                                            public void success() {
                                                finish();
                                            }

                                            @Override
                                            public void fail(int errCode, String errMsg) {
                                                new AlertDialog.Builder(PrintOptionsActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                                        .setMessage(errMsg == null ? "unknown error" : errMsg)
                                                        .setPositiveButton("OK", null)
                                                        .show();
                                            }
                                        });
                                    }})
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }})
                                .show();
                    }})
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }})
                .show();
    }

    /**
     * Opens the order-building screen only while no order is being processed; otherwise it just
     * tells the user the order is in progress.
     */
    private void buildOrder() {
        // If the current order is processing, we want to stop the user from going further.
        if (!PrintOrderMgr.getInstance().isBusyProcessingOrder()) {
            // Pending photo uploads are retried before the builder opens.
            PrintOrderMgr.getInstance().retryUnuploadedPhotos();
            Intent i = new Intent(getBaseContext(), BuildOrderActivity.class);
            startActivityForResult(i, kActivityRes_buildOrder);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setMessage("Your order is being processed")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Opens the photo book orders screen with its own request code.
     */
    private void showBookOrders(boolean forceBlogLanding) {
        Intent i = new Intent(getBaseContext(), PhotoBookOrdersActivity.class);
        startActivityForResult(i, kActivityRes_bookOrders);
    }

    /**
     * Opens the details screen for one order, passing the order number under the "orderid" extra.
     */
    private void showPastOrder(String orderid) {
        Intent i = new Intent(this, PastOrderDetailsActivity.class);
        i.putExtra("orderid", orderid);
        startActivity(i);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched on request code; the ones not listed here get no handling in this
        // screen.
        super.onActivityResult(requestCode, resultCode, data);

        // get in-app purchase results
        if (requestCode == 1001) {
            // Request code 1001 results are in-app purchase results, as the comment above says;
            // with no data Intent there is nothing to parse.
            if (null == data) return;

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                try {
                    // The purchase data is parsed as JSON and its "productId" is passed to
                    // PageBuilder; a parse error is only printed and the purchase goes unhandled
                    // here.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null) {
                        PageBuilder.getInstance().handleProductPurchased(sku);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == kActivityRes_buildOrder) {
            // Returning from the order builder rebinds every row, so the Place Order row's label
            // matches whether an order now exists.
            mRecycler.getAdapter().notifyDataSetChanged();
        }
        else if (requestCode == kActivityRes_blogLanding) {
            // RESULT_OK opens the tips page, and any other result opens the photo book orders
            // screen.
            if (resultCode == RESULT_OK)
                showBookBlogLanding();
            else
                showBookOrders(true);
        }
    }







    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Adapter (and holder)
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public class PrintOptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // number of rows  above/below last orders section
        final int numRowsFirstSection = 5;
        /**
         * The first section is header, account, prints order, book order and the "RECENT ORDERS"
         * header (positions 0–4); the last is header, FAQ, privacy, tips, accessories and a
         * closing header.
         */
        final int numRowsLastSection = 6;

        public PrintOptAdapter() {

        }

        /**
         * Only the two view types are used, so the holder cast in onBindViewHolder matches the row
         * type that getRowType reports.
         */
        @Override
        public int getItemViewType(int position) {
            return getRowType(position) == RowType.RowType_Header ? TYPE_HEADER : TYPE_CELL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // viewType is always one of the two constants, so vh is never returned as null.
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printopts_header, null);
                vh = new PrintOptsHeaderHolder(view);
            }
            else if (viewType == TYPE_CELL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_printopts_cell, null);
                // The holder is final so the click listener, made once per view, can ask for its
                // current position when tapped, not the position at creation.
                final PrintOptsCellHolder cellHolder = new PrintOptsCellHolder(view);
                vh = cellHolder;

                // add a highlight to the row, since the user could be placing an order, opening
                // details, etc.
                PLUtils.addButtonHighlight(view);

                // The listener is attached once per created view, and since cell views are
                // recycled across rows it works out the row type again on every tap.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RowType rowType;
                        int pos = cellHolder.getLayoutPosition();
                        // NO_POSITION means the holder is not laid out, for example during a data
                        // change, so the tap is ignored.
                        if (pos == RecyclerView.NO_POSITION) return;

                        rowType = getRowType(pos);
                        switch (rowType) {
                            case RowType_Login:
                                promptLogoutUser();
                                break;
                            case RowType_PlaceOrder:
                                buildOrder();
                                break;
                            case RowType_PlaceBookOrder:
                                showBookOrders( false);
                                break;
                            case RowType_Orders:
                                // When there are no past orders the placeholder "none" row has no
                                // order, getOrderAtPosition returns null and nothing opens.
                                PrintOrderMgr.PastOrder order = getOrderAtPosition(pos);
                                if (null != order) {
                                    showPastOrder( order.orderNum);
                                }
                                break;
                            case RowType_FAQ:
                                showFAQ();
                                break;
                            case RowType_Privacy:
                                showPrivacyPolicy();
                                break;
                            case RowType_BookBlogLanding:
                                showBookBlogLanding();
                                break;
                            case RowType_AppPrintAccessories:
                                showAppPrintAccessories();
                                break;
                        }
                    }
                });
            }
            return vh;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            RowType rowType = getRowType( position);

            if (rowType == RowType.RowType_Header) {
                PrintOptsHeaderHolder hh = (PrintOptsHeaderHolder)holder;
                String headerLabel = null;
                // the header directly above the orders section
                if (position == (numRowsFirstSection - 1)) {
                    // Only position 4 gets a label; the other headers are set to null, which a
                    // TextView shows as empty text, so recycled header views never keep an old
                    // label.
                    headerLabel = "RECENT ORDERS";
                }
                hh.headerLabel.setText( headerLabel);
            } else {
                PrintOptsCellHolder ch = (PrintOptsCellHolder)holder;
                // Default colors are set on every bind because holders are reused; an order row's
                // status color or the grey "none" color would otherwise carry over to other rows.
                int textColor = Color.argb(255, 16, 16, 16);
                int detailsTextColor = Color.argb(255, 96, 96, 96);
                switch (rowType) {
                    default:
                        break;
                    case RowType_Login:
                        ch.textLabel.setText( "Account");
                        ch.detailTextLabel.setText( PrintOrderMgr.getInstance().getLastLoginEmail());
                        break;
                    case RowType_PlaceOrder:
                        ch.textLabel.setText( PrintOrderMgr.getInstance().hasOrder() ? "Current Prints Order" : "Order Prints");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_PlaceBookOrder:
                        ch.textLabel.setText( PhotoBookOrder.getAllBookOrders().isEmpty() ? "Create a Photo Book" : "Current Photo Book Orders");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_FAQ:
                        ch.textLabel.setText( "Printing FAQs");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_Privacy:
                        ch.textLabel.setText( "Privacy Policy");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_BookBlogLanding:
                        ch.textLabel.setText( "Photo Book Tips");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_AppPrintAccessories:
                        ch.textLabel.setText( "App Print Accessories");
                        ch.detailTextLabel.setText( "");
                        break;
                    case RowType_Orders: {
                        // With no orders the single order row becomes a grey "none" placeholder
                        // instead of looking up an order.
                        if (mPastOrders.size() > 0) {
                            PrintOrderMgr.PastOrder order = getOrderAtPosition(position);

                            // The submission date is shown pretty-printed when it parses, and as
                            // the raw string when dateStringToDate returns null.
                            Date submissionDate = PrintOrderMgr.dateStringToDate(order.submissionDate);
                            ch.textLabel.setText(submissionDate != null ? PrintOrderMgr.prettyDateStringFromDate(submissionDate) : order.submissionDate);

                            // A null status is shown as "unknown" and gets the default grey color.
                            String statusStr = order.status != null ? order.status : "unknown";
                            ch.detailTextLabel.setText(statusStr);
                            // "processing" matches in any case and turns blue; the two substring
                            // checks that follow are case-sensitive and turn red.
                            if (statusStr.equalsIgnoreCase( "processing"))
                                detailsTextColor = getResources().getColor(R.color.bhblue);
                            else if (statusStr.contains("upport"))
                                detailsTextColor = getResources().getColor(R.color.bhred);
                            else if (statusStr.contains("ancelled"))
                                detailsTextColor = getResources().getColor(R.color.bhred);
                        } else {
                            ch.textLabel.setText("none");
                            ch.detailTextLabel.setText("");
                            // The placeholder text is a lighter grey so it reads as empty, not as
                            // a real order.
                            textColor = Color.argb(255, 176, 176, 176);
                        }
                        break;
                    }
                }

                // the order rows get extra vertical padding
                ch.textLabel.setPadding(ch.textLabel.getPaddingLeft(), (int)PLUtils.dpToPx((rowType == RowType.RowType_PlaceOrder || rowType == RowType.RowType_PlaceBookOrder) ? 20 : 12, holder.itemView), ch.textLabel.getPaddingRight(), (int)PLUtils.dpToPx((rowType == RowType.RowType_PlaceOrder || rowType == RowType.RowType_PlaceBookOrder) ? 20 : 12, holder.itemView));

                // Padding and colors are applied on every cell bind, so a reused view never keeps
                // values from the row it showed before.
                ch.textLabel.setTextColor( textColor);
                ch.detailTextLabel.setTextColor( detailsTextColor);
            }
        }

        /**
         * Always 11 fixed rows plus the order rows; for example 3 orders give 5 + 6 + 3 = 14 rows,
         * and no orders give 12.
         */
        @Override
        public int getItemCount() {
            return numRowsFirstSection + numRowsLastSection + getNumOrderCells();
        }


        /**
         * An empty order list still takes one row, the "none" placeholder, so the section never
         * collapses to zero rows.
         */
        private int getNumOrderCells() {
            return mPastOrders.size() == 0 ? 1 : mPastOrders.size();
        }

        /**
         * Maps a position to a row type using the live order count. With 3 orders: 0 header, 1
         * account, 2 prints, 3 book, 4 header, 5–7 orders, 8 header, 9 FAQ, 10 privacy, 11 tips,
         * 12 accessories, 13 header.
         */
        private RowType getRowType(int row) {
            if (row == 0 || row == numRowsFirstSection - 1 || row == numRowsFirstSection + getNumOrderCells())
                return RowType.RowType_Header;

            if (row == 1)
                return RowType.RowType_Login;

            if (row == 2)
                return RowType.RowType_PlaceOrder;

            if (row == 3)
                return RowType.RowType_PlaceBookOrder;

            // Rows 0–4 are all handled above, so any row below the header that follows the orders
            // is an order row.
            if (row < numRowsFirstSection + getNumOrderCells())
                return RowType.RowType_Orders;

            // The bottom block is placed by offset from that header, so it moves down one row for
            // each extra order.
            if (row == numRowsFirstSection + getNumOrderCells() + 1)
                return RowType.RowType_FAQ;

            if (row == numRowsFirstSection + getNumOrderCells() + 2)
                return RowType.RowType_Privacy;

            if (row == numRowsFirstSection + getNumOrderCells() + 3)
                return RowType.RowType_BookBlogLanding;

            // The last row (offset +5) falls through to the final return and is a header, matching
            // the sixth row counted in numRowsLastSection.
            if (row == numRowsFirstSection + getNumOrderCells() + 4)
                return RowType.RowType_AppPrintAccessories;

            // else
            return RowType.RowType_Header;
        }

        /**
         * Turns an order row position into an index in mPastOrders, or null when no order is at
         * that index.
         */
        private PrintOrderMgr.PastOrder getOrderAtPosition(int position) {
            // The first order row is position 5, so position 7 maps to index 2.
            int dataIndex = position - (numRowsFirstSection);

            // use the index only if valid
            if (dataIndex < mPastOrders.size()) {
                // The index is checked against the list size so the single "none" row (index 0 of
                // an empty list) returns null instead of throwing.
                return mPastOrders.get( dataIndex);
            }
            return null;
        }
    }

    /**
     * Holds the title and detail labels of a tappable row; the views are looked up and given the
     * project font once, when the holder is created.
     */
    public static class PrintOptsCellHolder extends RecyclerView.ViewHolder {
        TextView textLabel;
        TextView detailTextLabel;

        public PrintOptsCellHolder(View itemView) {
            super(itemView);

            // Both IDs must exist in the cell layout, since the font is set on them with no null
            // check.
            textLabel = (TextView)itemView.findViewById(R.id.textLabel);
            detailTextLabel = (TextView)itemView.findViewById(R.id.detailsTextLabel);
            textLabel.setTypeface(PLApp.getProjectFont());
            detailTextLabel.setTypeface(PLApp.getProjectFont());
        }
    }

    /**
     * Holds the single label of a section header row; its text is set on every bind by the
     * adapter.
     */
    public static class PrintOptsHeaderHolder extends RecyclerView.ViewHolder {
        TextView headerLabel;

        public PrintOptsHeaderHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView)itemView.findViewById(R.id.headerLabel);
            headerLabel.setTypeface(PLApp.getProjectFont());
        }
    }

    // end Adapter (and holder)
}
