/*
 * Shows the photo book orders returned by PhotoBookOrder.getAllBookOrders as one scrolling form,
 * and lets the user create, edit, delete and check out orders. The adapter gives each order a
 * fixed block of seven rows, then adds a spacer, an add-order button and a trailing spacer. It
 * maps every list position to an order and a row kind by division and remainder. The activity owns
 * the shared order list and reloads it from PhotoBookOrder after each add and delete, while local
 * broadcasts about page uploads and order changes refresh only the cells on screen. The pages and
 * cover screens are started for a result so the list redraws when they return, and old orders are
 * migrated on a worker thread shortly after creation.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the order list, its Edit toggle, the book type picker and the dialogs that
 * guard cover and page edits.
 */
public class PhotoBookOrdersActivity extends Activity {
    /**
     * Request code for the pages screen; when it returns, every row is rebound, whatever the
     * result code.
     */
    private final static int kActivityRes_addPages = 820;
    /**
     * Request code for the cover designer; it is handled the same way as the pages screen, with a
     * full redraw.
     */
    private final static int kActivityRes_designCover = 821;


    private RecyclerView mRecycler;
    /**
     * When true, each order's header row shows its delete button. The Edit button flips it, and
     * onBindViewHolder reads it.
     */
    private boolean inEditMode = false;
    private Button mEditModeBtn;
    /**
     * Shared order list that the adapter indexes by block number. It is replaced as a whole after
     * adds, deletes and loads, so each replacement must be followed by notifyDataSetChanged to
     * keep positions consistent.
     */
    private ArrayList<PhotoBookOrder> bookOrders = new ArrayList<>();
    private BroadcastReceiver mPageUploadProgressReceiver;      // intent 'photobookorder-page-upload-progress', extra 'photobookorder-page-upload-photoid'
    private BroadcastReceiver mPageUploadDoneReceiver;          // intent 'photobookorder-page-upload-complete', extra 'photobookorder-page-upload-complete-photoid'
    private BroadcastReceiver mPageUploadFailReceiver;          // intent 'photobookorder-page-upload-failed', extra 'photobookorder-page-upload-failed-photoid'
    private BroadcastReceiver mOrderChangedReceiver;            // intent 'photobookorder-order-changed'
    private BroadcastReceiver mOrderCompleteReceiver;           // intent 'photobookorder-order-complete'
    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder switches on. One code
     * can serve several row kinds, e.g. book size and copies both use the action cell.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TEXTENTRY_CELL = 2;
    private static final int TYPE_ACTION_CELL = 3;  // action, number entry, etc. Label on left, editable value on right (book size, book copies, etc)
    private static final int TYPE_BTN_CELL = 4;
    private static final int TYPE_COVER_CELL = 5;
    private static final int TYPE_STATUS_CELL = 6;
    private static final int TYPE_PAGES_CELL = 7;



    /**
     * Sets up the title font, the list and the Edit button, loads the orders, registers five local
     * receivers and schedules the migration check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_book_orders);

        // The title bar uses the app's project font, as every holder below does for its labels.
        TextView tv = (TextView) findViewById(R.id.bookOrdersTitleBar);
        tv.setTypeface(PLApp.getProjectFont());

        mRecycler = (RecyclerView) findViewById(R.id.bookOrdersRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        // View.isInEditMode is the layout preview check and is unrelated to the inEditMode field;
        // the adapter is attached only at run time.
        if (!mRecycler.isInEditMode())
            mRecycler.setAdapter(new PhotoBookOrdersAdapter());
        mEditModeBtn = (Button) findViewById(R.id.editBtn);
        mEditModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the flag alone changes nothing on screen; the full refresh rebinds the
                // header rows so their delete buttons appear or hide.
                inEditMode = !inEditMode;
                mEditModeBtn.setText(inEditMode ? "Done" : "Edit");
                mRecycler.getAdapter().notifyDataSetChanged();
            }
        });
        // The adapter reads this field on every call and keeps no copy, so loading after
        // setAdapter still fills the first layout.
        bookOrders = PhotoBookOrder.getAllBookOrders();

        // BroadcastReceivers to monitor the order process while the user's here...
        mPageUploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                // Broadcasts without the photo id extra are ignored. The progress value is not
                // taken from the intent; it is read back from PhotoBookOrder by id.
                if (b == null || !b.containsKey("photobookorder-page-upload-photoid")) return;
                String photoid = b.getString("photobookorder-page-upload-photoid");
                double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                handleProgressUpdate(photoid, progress);
            }
        };
        // Completion follows the same path as progress; handleProgressUpdate checks the order's
        // uploaded flag to switch the cell to its finished look.
        mPageUploadDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b == null || !b.containsKey("photobookorder-page-upload-complete-photoid")) return;
                String photoid = b.getString("photobookorder-page-upload-complete-photoid");
                double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                handleProgressUpdate(photoid, progress);
            }
        };
        // A failure also just re-reads the stored progress for the photo, so the cell shows
        // whatever value PhotoBookOrder now reports.
        mPageUploadFailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b == null || !b.containsKey("photobookorder-page-upload-failed-photoid")) return;
                String photoid = b.getString("photobookorder-page-upload-failed-photoid");
                double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                handleProgressUpdate(photoid, progress);
            }
        };
        // An order change can alter totals, readiness and upload counts, so handleOrderChanged
        // refreshes the visible status and pages cells in place.
        mOrderChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleOrderChanged();
            }
        };
        // Finishing here removes this screen once the order flow reports completion, even if
        // another screen is in front of it.
        mOrderCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // all done with order flow.  close this activity.
                finish();
            }
        };
        // All five receivers are registered with the application context's LocalBroadcastManager,
        // and each has a matching unregister in onDestroy. An extra receiver added here needs its
        // own unregister there, or it would stay registered and keep a reference to the destroyed
        // activity.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadProgressReceiver,
                new IntentFilter("photobookorder-page-upload-progress"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadDoneReceiver,
                new IntentFilter("photobookorder-page-upload-complete"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadFailReceiver,
                new IntentFilter("photobookorder-page-upload-failed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderChangedReceiver,
                new IntentFilter("photobookorder-order-changed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderCompleteReceiver,
                new IntentFilter("photobookorder-order-complete"));

        // delay checking for old-style photo book orders that need migrating to the new book types.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                migrateOldOrders();
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same five receivers that onCreate registered, before the base class
        // tears the activity down.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadProgressReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadDoneReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadFailReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderChangedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderCompleteReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check for result from Play Billing system after purchase Page credits...
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code whose result carries the INAPP_PURCHASE_DATA extra. The
        // receipt's productId goes to PageBuilder only on RESULT_OK; a missing intent or any other
        // result does nothing.
        if (requestCode == 1001) {
            if (data == null) return;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                JSONObject receipt = null;
                try {
                    // A malformed receipt throws JSONException, which is only printed, so
                    // handleProductPurchased is skipped for that purchase.
                    receipt = new JSONObject(purchaseData);
                    String sku = receipt.getString("productId");
                    if (sku != null)
                        PageBuilder.getInstance().handleProductPurchased(sku);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == kActivityRes_addPages) {
            // The pages and cover screens can change page counts, uploads or the cover, so all
            // rows are rebound on return.
            mRecycler.getAdapter().notifyDataSetChanged();
        } else if (requestCode == kActivityRes_designCover) {
            mRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Finds the orders that need converting, converts them on a worker thread behind a busy
     * dialog, then explains the change. The hard cover message is chosen if any loaded order is an
     * old hard cover, whether or not that order itself needed migration.
     */
    private void migrateOldOrders() {
        // collect the book orders that need migrating to the new book types.
        ArrayList<PhotoBookOrder> ordersToMigrate = new ArrayList<>();
        // E.g. with three orders where one needs migration and a different one is an old hard
        // cover, one order is converted and the hard cover message is shown.
        boolean oldHardCoverBook = false;
        for (PhotoBookOrder bookOrder : bookOrders) {
            if (bookOrder.getNeedsMigration()) {
                ordersToMigrate.add(bookOrder);
            }
            if (bookOrder.isOldHardCover()) {
                oldHardCoverBook = true;
            }
        }
        // With nothing to migrate, no dialog or thread is started at all.
        if (ordersToMigrate.isEmpty()) return;

        // show the 'please wait' dialog box for upgrading old-style book orders...
        final ProgressDialog busy = new ProgressDialog(this);
        // Not cancelable, so the user cannot act on the orders while migrateOldBookOrder runs on
        // the worker thread.
        busy.setCancelable(false);
        busy.show();
        // Created on the main thread so that the runnable posted from the worker runs on the UI
        // thread, where the dialog and the adapter may be touched.
        final Handler handler = new Handler();
        // Copied into a final local so the anonymous runnables can read it.
        final boolean hardCoverMigration = oldHardCoverBook;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // OK, do the upgrade here...
                for (PhotoBookOrder bookOrder : ordersToMigrate) {
                    // Each migration runs one after another on this single worker thread, in list
                    // order.
                    bookOrder.migrateOldBookOrder();
                }
                // all done - switch back to main thread and show dialog box to user.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        busy.dismiss();
                        // The migrated orders are the same objects held in bookOrders, so a redraw
                        // is enough and the list is not reloaded.
                        mRecycler.getAdapter().notifyDataSetChanged();
                        String message;
                        if (hardCoverMigration) {
                            message = "We’re excited to announce that our hard cover photo book option has been replaced by two new hard cover options — standard hard cover and layflat hard cover. " +
                                    "Since our hinged-page hard cover option is no longer available we’ve converted your in-progress order to a standard hard cover book order. " +
                                    "If you’d prefer the layflat book option you’ll need to delete this order and start a new order.";
                        } else {
                            message = "We’re excited to announce that our hard cover photo book option has been replaced by two new hard cover options — standard hard cover and layflat hard cover. " +
                                    "Our soft cover books are still available with some minor, internal changes on formatting, so we've applied those internal changes to your in-progress " +
                                    "soft cover order.";
                        }
                        // The positive button opens the picker with its buttons disabled, so it
                        // only shows the new types and prices and cannot create an order.
                        new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Photo Book Change")
                                .setMessage(message)
                                .setNegativeButton("Close", null)
                                .setPositiveButton("See New Book Types", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // show picker with new book options...
                                        showBookTypePicker(false);
                                    }
                                })
                                .show();
                    }
                });
            }
        }).start();

    }

    /**
     * New orders always go through the picker with its buttons enabled.
     */
    private void addNewOrder() {
        showBookTypePicker(true);
    }

    /**
     * Builds the size and type picker from a custom layout. It fills nine price labels from
     * PrintOrderMgr and wires nine buttons, each of which creates an order with its own size code
     * and then closes the dialog. The enabled flag decides whether those buttons can be pressed.
     */
    private void showBookTypePicker(boolean enabled) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_book_type_picker, null);
        builder.setView(dialogView);
        // The dialog is created before the listeners are set so that each button can dismiss it.
        final AlertDialog dlg = builder.create();
        final TextView layflat8x8Price = (TextView) dialogView.findViewById(R.id.textViewLayflat8x8Price);
        // Prices are printed with two decimals, e.g. 39.5 becomes "$39.50". The price keys passed
        // to PrintOrderMgr differ from the size codes the buttons store on the order.
        layflat8x8Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book8fbaseleather")));
        final TextView layflat10x10Price = (TextView) dialogView.findViewById(R.id.textViewLayflat10x10Price);
        layflat10x10Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book10fbaseleather")));
        final TextView layflat12x12Price = (TextView) dialogView.findViewById(R.id.textViewLayflat12x12Price);
        layflat12x12Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book12fbaseleather")));
        final TextView hardCover8x8Price = (TextView) dialogView.findViewById(R.id.textViewHardCover8x8Price);
        hardCover8x8Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book8hbaseleather")));
        final TextView hardCover10x10Price = (TextView) dialogView.findViewById(R.id.textViewHardCover10x10Price);
        hardCover10x10Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book10hbaseleather")));
        final TextView hardCover12x12Price = (TextView) dialogView.findViewById(R.id.textViewHardCover12x12Price);
        hardCover12x12Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book12hbaseleather")));
        final TextView softCover8x8Price = (TextView) dialogView.findViewById(R.id.textViewSoftCover8x8Price);
        softCover8x8Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book8sbase")));
        final TextView softCover10x10Price = (TextView) dialogView.findViewById(R.id.textViewSoftCover10x10Price);
        softCover10x10Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book10sbase")));
        final TextView softCover12x12Price = (TextView) dialogView.findViewById(R.id.textViewSoftCover12x12Price);
        softCover12x12Price.setText(String.format("$%1.2f", PrintOrderMgr.getInstance().getPriceForItem("book12sbase")));
        Button layflat8x8Button = (Button) dialogView.findViewById(R.id.buttonLayflat8x8);
        layflat8x8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Size codes are the dimensions plus a letter that matches the button: f for
                // layflat, h for hard cover, s for soft cover.
                addOrder("8x8f");
                dlg.dismiss();
            }
        });
        // A disabled button still shows its price, which is how the picker appears after
        // migration.
        layflat8x8Button.setEnabled(enabled);
        Button layflat10x10Button = (Button) dialogView.findViewById(R.id.buttonLayflat10x10);
        layflat10x10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("10x10f");
                dlg.dismiss();
            }
        });
        layflat10x10Button.setEnabled(enabled);
        Button layflat12x12Button = (Button) dialogView.findViewById(R.id.buttonLayflat12x12);
        layflat12x12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("12x12f");
                dlg.dismiss();
            }
        });
        layflat12x12Button.setEnabled(enabled);
        Button hardCover8x8Button = (Button) dialogView.findViewById(R.id.buttonHardCover8x8);
        hardCover8x8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("8x8h");
                dlg.dismiss();
            }
        });
        hardCover8x8Button.setEnabled(enabled);
        Button hardCover10x10Button = (Button) dialogView.findViewById(R.id.buttonHardCover10x10);
        hardCover10x10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("10x10h");
                dlg.dismiss();
            }
        });
        hardCover10x10Button.setEnabled(enabled);
        Button hardCover12x12Button = (Button) dialogView.findViewById(R.id.buttonHardCover12x12);
        hardCover12x12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("12x12h");
                dlg.dismiss();
            }
        });
        hardCover12x12Button.setEnabled(enabled);
        Button softCover8x8Button = (Button) dialogView.findViewById(R.id.buttonSoftCover8x8);
        softCover8x8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("8x8s");
                dlg.dismiss();
            }
        });
        softCover8x8Button.setEnabled(enabled);
        Button softCover10x10Button = (Button) dialogView.findViewById(R.id.buttonSoftCover10x10);
        softCover10x10Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("10x10s");
                dlg.dismiss();
            }
        });
        softCover10x10Button.setEnabled(enabled);
        Button softCover12x12Button = (Button) dialogView.findViewById(R.id.buttonSoftCover12x12);
        softCover12x12Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrder("12x12s");
                dlg.dismiss();
            }
        });
        softCover12x12Button.setEnabled(enabled);
        dlg.show();
    }

    /**
     * Creates and saves the order before reloading the whole list, so bookOrders follows the
     * stored order rather than having newOrder added by hand.
     */
    private void addOrder(String bookSize) {
        PhotoBookOrder newOrder = PhotoBookOrder.addNewOrder();
        newOrder.bookSize = bookSize;
        // The size must be set before saving, or the stored order would have no size and the cover
        // and pages rows would refuse to open.
        newOrder.saveOrder();
        bookOrders = PhotoBookOrder.getAllBookOrders();
        mRecycler.getAdapter().notifyDataSetChanged();
        // Posted after a short delay so the redraw from notifyDataSetChanged has been laid out
        // before the scroll toward the end of the list begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecycler.getAdapter().getItemCount() > 0)
                    mRecycler.smoothScrollToPosition((bookOrders.size() * mRecycler.getAdapter().getItemCount()) - 1);
            }
        }, 100);
    }

    /**
     * Deletes through the model and reloads the list; the rows of every later order then move up
     * by one seven-row block.
     */
    private void rmOrder(PhotoBookOrder bookOrder) {
        bookOrder.deleteOrder();
        bookOrders = PhotoBookOrder.getAllBookOrders();
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens the cover designer for one order, identified by id; its request code triggers a redraw
     * in onActivityResult.
     */
    private void startCoverDesignerActivity(PhotoBookOrder bookOrder) {
        Intent i = new Intent(getBaseContext(), PhotoBookCoverActivity.class);
        i.putExtra("photo-book-order-id", bookOrder.orderId);
        startActivityForResult(i, kActivityRes_designCover);
    }

    /**
     * Walks every adapter position but touches only cover holders that are currently laid out;
     * off-screen cover rows get the current state when they are next bound. 1.1 is the finished
     * sentinel: once the order reports its cover as uploaded, the given progress is replaced by
     * 1.1, so the cell returns to full opacity and draws no bar.
     */
    private void handleProgressUpdate(String photoid, double progress) {
        // refresh the upload status of any visible cover cell showing this photo
        for (int i = 0; i < mRecycler.getAdapter().getItemCount(); i++) {
            PhotoBookOrdersAdapter adapter = (PhotoBookOrdersAdapter) mRecycler.getAdapter();
            RowType rowtype = adapter.getRowType(i);
            switch (rowtype) {
                case RowType_BookCover: {
                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, so those rows are skipped.
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        PhotoBookOrdersCoverCellHolder cell = (PhotoBookOrdersCoverCellHolder) holder;
                        PhotoBookOrder bookOrder = adapter.getBookOrder(i);
                        // Only cover cells whose order has a custom photo cover with this exact
                        // photo id react; stock covers and other orders are left alone.
                        if (bookOrder != null && bookOrder.hasCover() && bookOrder.getCoverIsCustomPhoto()
                                && bookOrder.coverPhotoId.equals(photoid)) {
                            if (bookOrder.getIsBookCoverUploaded())
                                progress = 1.1;
                            // E.g. a broadcast with 0.5 for a cover that is not yet uploaded dims
                            // the thumbnail and draws a bar across half the width.
                            cell.updateCoverUploadStatus((float) progress);
                        }
                    }
                } break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes, in place, only the visible status and pages cells from their orders' current
     * state instead of rebinding the whole list.
     */
    private void handleOrderChanged() {
        // refresh the status and pages cells that are currently visible
        for (int i = 0; i < mRecycler.getAdapter().getItemCount(); i++) {
            PhotoBookOrdersAdapter adapter = (PhotoBookOrdersAdapter) mRecycler.getAdapter();
            RowType rowtype = adapter.getRowType(i);
            switch (rowtype) {
                // Checkout rows use the status holder, so its estimated total, status text and
                // checkout button are rewritten from the order.
                case RowType_Checkout: {
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        PhotoBookOrdersStatusCellHolder cell = (PhotoBookOrdersStatusCellHolder) holder;
                        PhotoBookOrder bookOrder = adapter.getBookOrder(i);
                        if (bookOrder != null)
                            cell.updateStatus(bookOrder);
                    }
                } break;
                // Pages rows recompute their "uploaded / total" text, which changes as page
                // uploads finish.
                case RowType_Pages: {
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        PhotoBookOrdersPagesCellHolder cell = (PhotoBookOrdersPagesCellHolder) holder;
                        PhotoBookOrder bookOrder = adapter.getBookOrder(i);
                        if (bookOrder != null)
                            cell.updatePagesText(bookOrder);
                    }
                } break;
                default:
                    break;
            }
        }
    }

    /**
     * The declaration order matters. getRowType indexes values() by the row within a seven-row
     * block, so the first seven constants are one order's rows in display order.
     * RowType_AddBookOrder, the eighth, is returned only by its explicit check. Reordering the
     * constants reorders every order's rows.
     */
    private enum RowType {
        RowType_Header,
        RowType_BookSize,
        RowType_OrderName,
        RowType_Pages,
        RowType_BookCover,
        RowType_BookCopies,
        RowType_Checkout,
        RowType_AddBookOrder
    }

    /**
     * Turns the flat list of positions into one block of rowsPerSection rows per order, followed
     * by three extra rows. Each holder's listeners look up the order from the holder's position at
     * click time, because a recycled holder may show a different order than when it was created.
     */
    public class PhotoBookOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Must equal the number of RowType constants in one order block. E.g. with two orders,
         * positions 0-6 and 7-13 are the blocks, and 14, 15 and 16 are the spacer, the add button
         * and the trailing spacer.
         */
        public final int rowsPerSection = 7;

        @Override
        public int getItemViewType(int position) {
            int row = getPositionInSection(position);
            // Every RowType has a case below, so each position gets one of the seven TYPE codes
            // and the 0 default is never returned.
            int retval = 0;
            RowType rowtype = getRowType(position);
            switch(rowtype) {
                case RowType_Header:
                    retval = TYPE_HEADER;
                    break;
                case RowType_OrderName:
                    retval = TYPE_TEXTENTRY_CELL;
                    break;
                case RowType_BookSize:
                case RowType_BookCopies:
                    retval = TYPE_ACTION_CELL;
                    break;
                case RowType_AddBookOrder:
                    retval = TYPE_BTN_CELL;
                    break;
                case RowType_BookCover:
                    retval = TYPE_COVER_CELL;
                    break;
                case RowType_Checkout:
                    retval = TYPE_STATUS_CELL;
                    break;
                case RowType_Pages:
                    retval = TYPE_PAGES_CELL;
                    break;
            }
            return retval;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch(viewType) {
                case TYPE_HEADER: {
                    // Inflated with mRecycler as the parent and attachToRoot set to false, so the
                    // layout params come from the list but the list does not add the view itself.
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_header, mRecycler, false);
                    final PhotoBookOrdersHeaderHolder cellHolder = new PhotoBookOrdersHeaderHolder(v);
                    holder = cellHolder;
                    // Spacer rows share this holder type but keep the button hidden, and
                    // getBookOrder returns null for them, so a tap there would do nothing.
                    cellHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time because the holder may now show
                            // another order; NO_POSITION means the row is being removed or
                            // rebound, so the tap is dropped.
                            int pos = cellHolder.getLayoutPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            final PhotoBookOrder bookOrder = getBookOrder(pos);
                            if (bookOrder != null) {
                                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Delete Order")
                                        .setMessage("Are you sure you want to delete this order?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // rmOrder deletes the order, reloads the list and
                                                // redraws it, but only after the user confirms.
                                                rmOrder(bookOrder);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                } break;
                case TYPE_TEXTENTRY_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_textentry_cell, mRecycler, false);
                    final PhotoBookOrdersTextEntryCellHolder cellHolder = new PhotoBookOrdersTextEntryCellHolder(v);
                    holder = cellHolder;
                    // The floating label copies the field's hint color. It is visible only while
                    // the field has text, which is when the hint inside the field is hidden.
                    cellHolder.textHint.setTextColor(cellHolder.textEntry.getCurrentHintTextColor());
                    cellHolder.textHint.setVisibility(cellHolder.textEntry.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    cellHolder.textEntry.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}
                        @Override
                        public void afterTextChanged(Editable s) {
                            // This watcher runs on every text change, including the setText in
                            // onBindViewHolder, so binding also passes the displayed name through
                            // setOrderName, not just the user's typing.
                            cellHolder.textHint.setVisibility(cellHolder.textEntry.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                            // send new order name value to our data model if valid.
                            int pos = cellHolder.getLayoutPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            PhotoBookOrder bookOrder = getBookOrder(pos);
                            if (bookOrder != null) bookOrder.setOrderName(cellHolder.textEntry.getText().toString());
                        }
                    });
                } break;
                case TYPE_ACTION_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_action_cell, mRecycler, false);
                    final PhotoBookOrdersActionCellHolder cellHolder = new PhotoBookOrdersActionCellHolder(v);
                    holder = cellHolder;
                    // Same floating-label rule as the text entry cell, applied to the read-only
                    // value label.
                    cellHolder.textHint.setTextColor(cellHolder.textLabel.getCurrentHintTextColor());
                    cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    cellHolder.textLabel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                    // Taps on the whole row open its action, so the row gets the shared button
                    // highlight.
                    PLUtils.addButtonHighlight(v);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = cellHolder.getLayoutPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            final PhotoBookOrder bookOrder = getBookOrder(pos);
                            // Only RowType_BookCopies has a case here, so a tap on any other row
                            // that uses this holder leads to no action in this listener.
                            RowType rowtype = getRowType(pos);
                            switch (rowtype) {
                                case RowType_BookCopies: {
                                    // show picker with copies
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                                    ArrayList<String> arr = new ArrayList<>();
                                    // Offers 1 to 99 copies. The tapped index starts at zero, so
                                    // index 2 ("3") stores 3 copies.
                                    for (int n = 1; n < 100; n++)
                                        arr.add(Integer.toString(n));
                                    builder.setItems(arr.toArray(new String[arr.size()]), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            bookOrder.bookCopies = which + 1;
                                            bookOrder.saveOrder();
                                            // Saves the new count, then redraws all rows so the
                                            // copies row shows the new value.
                                            notifyDataSetChanged();
                                        }
                                    });
                                    builder.show();
                                } break;
                            }
                        }
                    });
                } break;
                case TYPE_BTN_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_addorder_cell, mRecycler, false);
                    holder = new PhotoBookOrdersAddOrderBtnCellHolder(v);
                    PLUtils.addButtonHighlight(v);
                    // The add-order row opens the enabled book type picker through addNewOrder.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addNewOrder();
                        }
                    });
                } break;
                case TYPE_COVER_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_cover_cell, mRecycler, false);
                    final PhotoBookOrdersCoverCellHolder cellHolder = new PhotoBookOrdersCoverCellHolder(v);
                    holder = cellHolder;
                    // The cover row uses the same hint and value label pair as the action cell,
                    // plus a thumbnail card and a progress bar.
                    cellHolder.textHint.setTextColor(cellHolder.textLabel.getCurrentHintTextColor());
                    cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    cellHolder.textLabel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                    PLUtils.addButtonHighlight(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // open the cover designer.  If they've already designed one, present a confirmation dialog box first!
                            int pos = cellHolder.getAdapterPosition();
                            // This listener uses the adapter position rather than the layout
                            // position; NO_POSITION means an update is pending, so the tap is
                            // dropped.
                            if (pos == RecyclerView.NO_POSITION) return;
                            final PhotoBookOrder bookOrder = getBookOrder(pos);
                            // A cover needs a size first. The order is not checked for null
                            // because cover rows exist only inside order blocks.
                            if (bookOrder.bookSize == null || bookOrder.bookSize.isEmpty()) {
                                // they're not ready yet.
                                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setMessage("You must select a book size before you can design a book cover.")
                                        .setNegativeButton("OK", null)
                                        .show();
                                return;
                            }
                            // An existing cover is replaced only after the user confirms; without
                            // one, the designer opens directly.
                            if (bookOrder.hasCover()) {
                                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Replace Book Cover")
                                        .setMessage("This order already has a book cover. Would you like to replace it?")
                                        .setNegativeButton("Cancel", null)
                                        .setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startCoverDesignerActivity(bookOrder);
                                            }
                                        })
                                        .show();
                            } else {
                                startCoverDesignerActivity(bookOrder);
                            }
                        }
                    });
                } break;
                case TYPE_STATUS_CELL: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_status_cell, mRecycler, false);
                    final PhotoBookOrdersStatusCellHolder cellHolder = new PhotoBookOrdersStatusCellHolder(v);
                    holder = cellHolder;
                    cellHolder.checkoutBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the review screen for this order without a request code, so
                            // returning from it does not trigger the redraw in onActivityResult.
                            if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            PhotoBookOrder order = getBookOrder(cellHolder.getAdapterPosition());
                            Intent i = new Intent(PhotoBookOrdersActivity.this, ReviewPrintPagesActivity.class);
                            i.putExtra("photo-book-order-id", order.orderId);
                            startActivity(i);
                        }
                    });
                } break;
                case TYPE_PAGES_CELL: {
                    // The pages row reuses the action cell layout; its holder adds only the page
                    // count text.
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bookorder_action_cell, mRecycler, false);
                    final PhotoBookOrdersPagesCellHolder cellHolder = new PhotoBookOrdersPagesCellHolder(v);
                    holder = cellHolder;
                    cellHolder.textHint.setTextColor(cellHolder.textLabel.getCurrentHintTextColor());
                    cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    cellHolder.textLabel.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            cellHolder.textHint.setVisibility(cellHolder.textLabel.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                    PLUtils.addButtonHighlight(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = cellHolder.getLayoutPosition();
                            if (pos == RecyclerView.NO_POSITION) return;
                            final PhotoBookOrder order = getBookOrder(pos);
                            // Pages can be added only after a size is chosen, the same rule the
                            // cover row applies.
                            if (order.bookSize == null || order.bookSize.isEmpty()) {
                                // they're not ready yet.
                                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setMessage("You must select a book size before you can add pages.")
                                        .setNegativeButton("OK", null)
                                        .show();
                                return;
                            }
                            // Soft cover and layflat orders that already have a cover are first
                            // warned that changing pages means making a new cover. Hard cover
                            // orders, and orders with no cover, go straight to the pages screen.
                            if ((order.isSoftCover() || order.isLayflat()) && order.hasCover()) {
                                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                        .setTitle("Book Cover Warning")
                                        .setMessage("If you add or remove pages you'll need to create a new book cover.")
                                        .setNegativeButton("Cancel", null)
                                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                Intent intent = new Intent(getBaseContext(), PhotoBookPagesActivity.class);
                                                intent.putExtra("photo-book-order-id", order.orderId);
                                                startActivityForResult(intent, kActivityRes_addPages);
                                            }
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(getBaseContext(), PhotoBookPagesActivity.class);
                                intent.putExtra("photo-book-order-id", order.orderId);
                                startActivityForResult(intent, kActivityRes_addPages);
                            }
                        }
                    });
                } break;
            }
            // getItemViewType returns only the seven handled codes, so holder is always assigned
            // before this return.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // item is null only for the spacer rows past the last block. The non-header cases
            // below use it without a check, which holds because those row kinds appear only inside
            // blocks.
            final PhotoBookOrder item = getBookOrder(position);
            RowType rowtype = getRowType(position);
            int sectionIndex = getSectionIndex(position);
            // True for the two spacer rows, whose header cells get no delete button and an empty
            // label.
            boolean pastEndOfList = sectionIndex >= bookOrders.size();
            switch(rowtype) {
                case RowType_Header: {
                    PhotoBookOrdersHeaderHolder cell = (PhotoBookOrdersHeaderHolder) holder;
                    cell.delBtn.setVisibility((!inEditMode || pastEndOfList) ? View.INVISIBLE : View.VISIBLE);
                    // Real headers show "Order Started: " plus the time since creation as
                    // formatted by PLUtils.getTimeSince.
                    cell.headerLabel.setText(item != null ? "Order Started: " + PLUtils.getTimeSince(item.getCreationDate()) : "");
                } break;
                case RowType_OrderName: {
                    PhotoBookOrdersTextEntryCellHolder cell = (PhotoBookOrdersTextEntryCellHolder) holder;
                    cell.textHint.setText("Order Name (Optional)");
                    cell.textEntry.setHint("Order Name (Optional)");
                    // A null order name binds as empty text, so the floating label hides and the
                    // hint shows.
                    cell.textEntry.setText(item.orderName != null ? item.orderName : "");
                } break;
                case RowType_BookSize: {
                    PhotoBookOrdersActionCellHolder cell = (PhotoBookOrdersActionCellHolder) holder;
                    cell.textHint.setText("Book Size & Type");
                    cell.textLabel.setHint("Book Size & Type");
                    // The size shown comes from getPrintSize, mapped to a display name by
                    // PhotoBookOrder.
                    cell.textLabel.setText(PhotoBookOrder.getBookSizeDispNameForBookSize(item.getPrintSize()));
                } break;
                case RowType_Pages: {
                    PhotoBookOrdersPagesCellHolder cell = (PhotoBookOrdersPagesCellHolder) holder;
                    cell.textHint.setText("Pages");
                    cell.textLabel.setHint("Pages");
                    cell.updatePagesText(item);
                } break;
                case RowType_BookCopies: {
                    PhotoBookOrdersActionCellHolder cell = (PhotoBookOrdersActionCellHolder) holder;
                    cell.textHint.setText("Book Copies");
                    cell.textLabel.setHint("Book Copies");
                    // The copies value is stored as an int and shown as plain digits, e.g. "2".
                    cell.textLabel.setText(Integer.toString(item.bookCopies));
                } break;
                case RowType_BookCover: {
                    PhotoBookOrdersCoverCellHolder cell = (PhotoBookOrdersCoverCellHolder) holder;
                    cell.textHint.setText("Book Cover");
                    cell.textLabel.setHint("Book Cover");
                    // With no cover type the label is empty, so the floating label hides.
                    cell.textLabel.setText(item.coverType != null ? PhotoBookOrder.getPhotoCoverDisplayNameForTypeName(item.coverType) : "");
                    cell.thumbView.setImageBitmap(item.getCoverThumb());
                    // The thumbnail card is hidden when there is no cover. It is dimmed to 0.4
                    // only while a custom photo cover is not yet uploaded, matching what
                    // updateCoverUploadStatus sets during uploads.
                    cell.thumbCardView.setVisibility(!item.hasCover() ? View.INVISIBLE : View.VISIBLE);
                    cell.thumbCardView.setAlpha(!item.getCoverIsCustomPhoto() || item.getIsBookCoverUploaded() ? 1.f : 0.4f);
                } break;
                case RowType_Checkout: {
                    PhotoBookOrdersStatusCellHolder cell = (PhotoBookOrdersStatusCellHolder) holder;
                    // The same update path as handleOrderChanged, so a bound row and a live
                    // refresh look the same.
                    cell.updateStatus(item);
                } break;
            }
        }

        @Override
        public int getItemCount() {
            return (PhotoBookOrdersActivity.this.bookOrders.size() * rowsPerSection) + 3;  // 3 extra rows after the order sections: a spacer, the add book order button and a trailing spacer.
        }

        /**
         * Zero-based order index, e.g. position 10 with seven rows per block belongs to order 1.
         */
        private int getSectionIndex(int absPos) {
            return absPos / rowsPerSection;
        }

        /**
         * Row within the block, e.g. position 10 gives 3, which is the Pages row.
         */
        private int getPositionInSection(int absPos) {
            return absPos % rowsPerSection;
        }

        /**
         * The last two positions are checked before the remainder rule. The first spacer needs no
         * check, because its position (orders times 7) has remainder 0 and so maps to
         * RowType_Header. E.g. with one order there are 10 rows: 7 is the spacer, 8 the add button
         * and 9 the trailing spacer.
         */
        public RowType getRowType(int position) {
            if (position == getItemCount()-1) return RowType.RowType_Header;  // spacer at bottom for scroll & keyboard
            if (position == getItemCount()-2) return RowType.RowType_AddBookOrder;  // add book order
            int posinSect = getPositionInSection(position);
            return RowType.values()[posinSect];
        }

        /**
         * Returns null for any position past the last order block, which covers the three extra
         * rows.
         */
        private PhotoBookOrder getBookOrder(int position) {
            int sectIndex = getSectionIndex(position);
            if (sectIndex < PhotoBookOrdersActivity.this.bookOrders.size()) {
                return PhotoBookOrdersActivity.this.bookOrders.get(sectIndex);
            }
            return null;
        }

        /**
         * Shows advice about adding soft cover pages before the cover whenever PageBuilder says it
         * should. The neutral button records the override in PageBuilder.
         */
        private void showSoftCoverWarningIfNeeded() {
            if (PageBuilder.getInstance().shouldShowSoftCoverWarning()) {
                new AlertDialog.Builder(PhotoBookOrdersActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("Guess what? When creating a soft cover photo book you actually need to add all your pages FIRST, and before you design your cover, since the total number of pages in the soft cover book can affect the cover options.")
                .setTitle("Soft Cover Book Info")
                .setNeutralButton("Don't Show Again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // mark the 'don't show again' flag here
                        PageBuilder.getInstance().setOverriedSoftCoverWarning(true);
                    }
                })
                .setPositiveButton("OK", null)
                .show();
            }
        }
    }

    /**
     * Holder for the checkout row. updateStatus is called both when the row is bound and from
     * handleOrderChanged, so it sets every view from the order each time.
     */
    public static class PhotoBookOrdersStatusCellHolder extends RecyclerView.ViewHolder {
        TextView estimatedTotalText;
        TextView statusText;
        Button checkoutBtn;

        public PhotoBookOrdersStatusCellHolder(View itemView) {
            super(itemView);
            estimatedTotalText = (TextView) itemView.findViewById(R.id.estimatedTotalText);
            statusText = (TextView) itemView.findViewById(R.id.statusText);
            checkoutBtn = (Button) itemView.findViewById(R.id.checkoutBtn);
            PLUtils.addButtonHighlight(checkoutBtn);
        }

        public void updateStatus(PhotoBookOrder bookOrder) {
            statusText.setText(bookOrder.getOrderStatus());
            // Two-decimal dollar text, e.g. a total of 84 gives "Estimated Total: $84.00 (plus
            // tax)".
            String dollarString = String.format("$%1.2f", bookOrder.getEstimatedUSOrderTotalPrice());
            estimatedTotalText.setText("Estimated Total: " + dollarString + " (plus tax)");
            // The checkout button stays invisible, keeping its space in the layout, until the
            // order reports it is ready for checkout.
            checkoutBtn.setVisibility(!bookOrder.getOrderReadyForCheckout() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Holder for the add-order row; it only styles the button title, since the row's click
     * listener is set in onCreateViewHolder.
     */
    public static class PhotoBookOrdersAddOrderBtnCellHolder extends RecyclerView.ViewHolder {
        TextView btnTitle;

        public PhotoBookOrdersAddOrderBtnCellHolder(View itemView) {
            super(itemView);
            btnTitle = (TextView) itemView.findViewById(R.id.btnTitle);
            btnTitle.setTypeface(PLApp.getProjectFont());
        }
    }

    /**
     * Shared by the size and copies rows, and through the subclass by the pages row: a small hint
     * label above a value label, both in the project font.
     */
    public static class PhotoBookOrdersActionCellHolder extends RecyclerView.ViewHolder {
        TextView textHint, textLabel;

        public PhotoBookOrdersActionCellHolder(View itemView) {
            super(itemView);
            textHint = (TextView) itemView.findViewById(R.id.textHint);
            textHint.setTypeface(PLApp.getProjectFont());
            textLabel = (TextView) itemView.findViewById(R.id.textLabel);
            textLabel.setTypeface(PLApp.getProjectFont());
        }
    }

    public static class PhotoBookOrdersPagesCellHolder extends PhotoBookOrdersActionCellHolder {
        public PhotoBookOrdersPagesCellHolder(View itemView) {
            super(itemView);
        }

        /**
         * E.g. 20 pages with 15 uploaded shows "15 / 20 uploaded", and with all 20 uploaded it
         * shows just "20".
         */
        public void updatePagesText(PhotoBookOrder bookOrder) {
            // number of pages vs number of uploaded photos...
            String retval = "";
            int numPages = bookOrder.pageIds.size();
            // Zero pages gives an empty string, so the floating label hides and the value label's
            // hint shows instead.
            if (numPages == 0) {
                retval = "";
            } else {
                int numUploaded = bookOrder.getNumUploadedPages();
                if (numPages == numUploaded) {
                    retval = Integer.toString(numPages);
                } else {
                    retval = Integer.toString(numUploaded) + " / " + numPages + " uploaded";
                }
            }
            textLabel.setText(retval);
        }
    }

    /**
     * Holder for the cover row. Besides the labels it keeps the thumbnail card, which is dimmed
     * during upload, and the progress view that draws the bar.
     */
    public static class PhotoBookOrdersCoverCellHolder extends RecyclerView.ViewHolder {
        TextView textHint, textLabel;
        View thumbCardView;
        ImageView thumbView;
        PhotoBookCoverUploadProgressView progressView;

        public PhotoBookOrdersCoverCellHolder(View itemView) {
            super(itemView);
            textHint = (TextView) itemView.findViewById(R.id.textHint);
            textHint.setTypeface(PLApp.getProjectFont());
            textLabel = (TextView) itemView.findViewById(R.id.textLabel);
            textLabel.setTypeface(PLApp.getProjectFont());
            thumbCardView = itemView.findViewById(R.id.thumbViewCard);
            thumbView = (ImageView) itemView.findViewById(R.id.thumbView);
            progressView = (PhotoBookCoverUploadProgressView) itemView.findViewById(R.id.coverProgress);
        }

        /**
         * Below 1.1 the cover is still uploading, so the thumbnail is dimmed and the bar shows the
         * fraction. At the 1.1 sentinel the thumbnail is opaque and progress is set to 0, which
         * onDraw does not paint. The float 1.1 passed in widens to a double just above 1.1, so the
         * sentinel fails the check as intended.
         */
        public void updateCoverUploadStatus(float progress) {
            thumbCardView.setAlpha(progress < 1.1 ? 0.4f : 1.f);
            progressView.setProgress(progress < 1.1 ? progress : 0.f);
        }
    }

    /**
     * Holder for the order name row, whose editable field feeds setOrderName through the watcher
     * added in onCreateViewHolder.
     */
    public static class PhotoBookOrdersTextEntryCellHolder extends RecyclerView.ViewHolder {
        TextView textHint;
        EditText textEntry;

        public PhotoBookOrdersTextEntryCellHolder(View itemView) {
            super(itemView);
            textHint = (TextView) itemView.findViewById(R.id.textHint);
            textHint.setTypeface(PLApp.getProjectFont());
            textEntry = (EditText) itemView.findViewById(R.id.textEntry);
            textEntry.setTypeface(PLApp.getProjectFont());
        }
    }

    /**
     * Holder for order headers and for both spacer rows; whether delBtn shows is decided in
     * onBindViewHolder.
     */
    public static class PhotoBookOrdersHeaderHolder extends RecyclerView.ViewHolder {
        TextView headerLabel;
        ImageButton delBtn;

        public PhotoBookOrdersHeaderHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView) itemView.findViewById(R.id.headerLabel);
            headerLabel.setTypeface(PLApp.getProjectFont());
            delBtn = (ImageButton) itemView.findViewById(R.id.delBtn);
            PLUtils.addButtonHighlight(delBtn);
        }
    }


    /**
     * Custom view that paints a bar along its bottom edge whose width is the progress fraction of
     * the view's width, in the bhblue color resource.
     */
    public static class PhotoBookCoverUploadProgressView extends View {
        private Paint mProgPaint = new Paint();
        private float mProgress = 0.f;

        public PhotoBookCoverUploadProgressView(Context c) {
            this(c, null);
        }

        public PhotoBookCoverUploadProgressView(Context c, AttributeSet attrs) {
            this(c, attrs, 0);
        }

        public PhotoBookCoverUploadProgressView(Context c, AttributeSet attrs, int defaultstyle) {
            super(c, attrs, defaultstyle);
            mProgPaint.setColor(getResources().getColor(R.color.bhblue));
        }

        /**
         * Invalidates only when the value changes, so repeated broadcasts with the same progress
         * cause no redraw.
         */
        public void setProgress(float p) {
            if (mProgress != p) {
                mProgress = p;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Both 0 and the 1.1 sentinel draw nothing. E.g. 0.25 on a 400 px wide view paints a
            // bar 100 px long and 4 dp tall along the bottom edge.
            if (mProgress > 0.f && mProgress < 1.1f) {
                RectF r = new RectF(0, 0, getWidth(), getHeight());
                // dpToPx converts the 4 dp bar height into pixels for this view.
                int val = (int) PLUtils.dpToPx(4.f, this);
                int wid = (int) (getWidth() * mProgress);
                r = new RectF(0, getHeight()-val, wid, getHeight());
                canvas.drawRect(r, mProgPaint);
            }
        }
    }

}
