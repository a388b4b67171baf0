/*
 * Shows the pages of one photo book order as a vertical list of rows, each row holding a left and
 * a right page, and lets the user add, reorder, remove and re-upload pages or replace the front
 * page. The order's pageIds list drives everything: the row count, each row's view type, and the
 * thumbnails and upload progress shown. Each change to the order is followed by
 * notifyDataSetChanged on the adapter. New pages come back from the print preview screen as a
 * stashed image, which is centred on a page-size bitmap and added to the order. Upload progress
 * arrives through three local broadcasts and refreshes only the row that holds the affected page.
 * A page chooser fragment may sit in the fragment container above the list, and the back key
 * removes it before leaving the screen.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts the page list, the option dialogs for a page, and the page chooser fragment;
 * it needs the "photo-book-order-id" extra to find its order.
 */
public class PhotoBookPagesActivity extends Activity {

    /**
     * Row view types returned by the adapter: two photo pages, front row with its photo, front row
     * with only an add button, one photo plus an add button, and an add button alone.
     */
    public static final int PhotoPhotoViewType = 1;
    public static final int FrontPhotoViewType = 2;
    public static final int FrontAddViewType = 3;
    public static final int PhotoAddViewType = 4;
    public static final int AddViewType = 5;

    /**
     * Request codes that onActivityResult compares against to tell whether the print preview or
     * the page editor returned.
     */
    public static int res_print_preview_dismissed = 3262;
    public static int res_page_edit_dismissed = 3263;

    /**
     * The list of page rows; its adapter is re-read on each refresh, so it must be a
     * PhotoBookPagesAdapter once onCreate has run.
     */
    private RecyclerView mRecycler;
    /**
     * Order looked up from the intent's id in onCreate; every adapter method and option handler
     * reads and changes its pageIds.
     */
    private PhotoBookOrder mOrder;
    /**
     * Receivers for upload progress, completion and failure; they are kept in fields so onDestroy
     * can unregister the same instances.
     */
    private BroadcastReceiver mPageUploadProgressReceiver;
    private BroadcastReceiver mPageUploadDoneReceiver;
    private BroadcastReceiver mPageUploadFailReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_book_pages);

        // The launching intent must carry extras with the order id; getExtras() returns null when
        // there are none, and the chained getString would then throw.
        mOrder = PhotoBookOrder.getBookOrder(getIntent().getExtras().getString("photo-book-order-id"));
        TextView title = (TextView)findViewById(R.id.bookPagesTitleBar);
        title.setTypeface(PLApp.getProjectFont());

        // vertical list of page rows
        mRecycler = (RecyclerView) findViewById(R.id.bookPagesRecycler);
        LinearLayoutManager gm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(gm);
        // The adapter is attached only at runtime and not in the layout editor, where there is no
        // order to read.
        if (!mRecycler.isInEditMode()) {
            mRecycler.setAdapter(new PhotoBookPagesAdapter());
        }

        // Each of the three receivers reads its own extra key, looks up the current progress for
        // that id from PhotoBookOrder, and hands both to handleProgressUpdate; a broadcast without
        // the key is ignored.
        mPageUploadProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("photobookorder-page-upload-photoid")) {
                    String photoid = b.getString("photobookorder-page-upload-photoid");
                    double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                    handleProgressUpdate(photoid, progress);
                }
            }
        };
        mPageUploadDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("photobookorder-page-upload-complete-photoid")) {
                    String photoid = b.getString("photobookorder-page-upload-complete-photoid");
                    double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                    handleProgressUpdate(photoid, progress);
                }
            }
        };
        mPageUploadFailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b != null && b.containsKey("photobookorder-page-upload-failed-photoid")) {
                    String photoid = b.getString("photobookorder-page-upload-failed-photoid");
                    double progress = PhotoBookOrder.getPageUploadProgress(photoid);
                    handleProgressUpdate(photoid, progress);
                }
            }
        };
        // The receivers are registered on the application context's LocalBroadcastManager, which
        // outlives this activity, so they must be removed in onDestroy.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadProgressReceiver, new IntentFilter("photobookorder-page-upload-progress"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadDoneReceiver, new IntentFilter("photobookorder-page-upload-complete"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPageUploadFailReceiver, new IntentFilter("photobookorder-page-upload-failed"));

        // Receivers are already registered here, so progress broadcasts from uploads that this
        // restarts reach the list.
        mOrder.retryUnloadedPhotos();

    }

    @Override
    protected void onDestroy() {
        // Unregistering is needed because the anonymous receivers hold this activity; without it
        // the manager would keep them and keep updating a destroyed list.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadProgressReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadDoneReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPageUploadFailReceiver);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Print preview returned: build a page from its image and add it to the order, or use it
        // in place of the front page.
        if (requestCode == res_print_preview_dismissed) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The image is passed through the app's stash, not the intent; it is taken and
                // cleared here, so a null stash skips the whole branch and nothing is added.
                Bitmap printImage = PLApp.getAndClearStashedBitmap();
                if (printImage != null) {
                    String sizeKey = data.getStringExtra(PrintPreview.kResPrintSizeKey);
                    boolean isCollage = data.getBooleanExtra(PrintPreview.kResIsCollageKey, false);
                    boolean layoutCollage = data.getBooleanExtra(PrintPreview.kResIsLayoutCollageKey, false);
                    String layoutId = data.getStringExtra(PrintPreview.kResLayoutKey);
                    boolean bleed = data.getBooleanExtra(PrintPreview.kResNeedsBleed, false);
                    boolean replaceFront = data.getBooleanExtra(PrintPreview.kResIsFrontPageReplacement, false);
                    int bgColor = data.getIntExtra(PrintPreview.kResBgColor, Color.WHITE);

                    // Collage pages always get a white background, whatever colour the preview
                    // returned; other pages use the returned colour, defaulting to white.
                    if (isCollage) {
                        bgColor = Color.WHITE;
                    }
                    // Fits a thumbnail inside a square of 100 dp: a wide image keeps full width
                    // and scales height, a tall one the reverse, a square one fills it. For
                    // example, with a 300 px square and a 3000 x 2000 image, aspect 1.5 gives 300
                    // x 200.
                    int thumbSize = (int)PLUtils.dpToPx(100, getResources());
                    float aspect = (float) printImage.getWidth() / (float) printImage.getHeight();
                    int w = thumbSize;
                    int h = thumbSize;
                    if (aspect > 1f) {
                        h = (int) ((float) w / aspect);
                    } else if (aspect < 1f) {
                        w = (int) ((float) h * aspect);
                    }
                    Bitmap printThumb = Bitmap.createScaledBitmap(printImage, w, h, false);
                    // Asks for a garbage collection before the full-page ARGB_8888 bitmap is
                    // allocated below, at 4 bytes per pixel.
                    System.gc();

                    // create a page-size image
                    w = printImage.getWidth();
                    h = printImage.getHeight();
                    // The page size in pixels comes from the order's print size, and the image is
                    // centred on it. For example, a 2000 x 2400 image on a 2400 x 2400 page gives
                    // offsets 200 and 0. An image larger than the page gets negative offsets and
                    // its edges are clipped.
                    Point ps = PhotoBookOrder.getPagePixelSize(mOrder.getPrintSize());
                    int pageW = ps.x;
                    int pageH = ps.y;
                    int cp_x = (pageW - w) / 2;
                    int cp_y = (pageH - h) / 2;

                    // At 4 bytes per pixel, a 2400 x 2400 page takes about 23 MB.
                    Bitmap page = Bitmap.createBitmap(pageW, pageH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(page);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    paint.setColor(bgColor);
                    // The page is filled with the background colour first, so any area the centred
                    // image does not cover shows that colour.
                    canvas.drawRect(new RectF(0, 0, pageW, pageH), paint);
                    canvas.drawBitmap(printImage, cp_x, cp_y, paint);

                    // The preview's front-page flag decides whether this page replaces the front
                    // page or is appended.
                    if (replaceFront) {
                        mOrder.replaceFrontPage(page, printThumb);
                    } else {
                        mOrder.addPage(page, printThumb);
                    }
                    // The row count and types depend on pageIds, so the whole list is rebound
                    // after the order changes.
                    mRecycler.getAdapter().notifyDataSetChanged();

                    // dismiss the page chooser fragment
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment != null) {
                        getFragmentManager().beginTransaction().remove(fragment).commit();
                    }

                }
            }
        } else if (requestCode == 1001) {
            // we're getting the result from purchasing an in-app billing product
            if (data != null) {
                // The purchase result carries a JSON string; its productId is passed to
                // PageBuilder only when the result is OK. A JSON parse failure is printed and
                // otherwise ignored.
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == RESULT_OK) {
                    try {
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
        } else if (requestCode == res_page_edit_dismissed) {
            // page editing was dismissed; refresh the page chooser fragment if it is showing
            Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);
            // The container is only ever filled with a BookOrderPageChooserFragment by this
            // activity, which is what makes this cast hold.
            if (f != null) {
                ((BookOrderPageChooserFragment) f).refresh();
            }
        }
    }

    /**
     * Opens the page chooser for adding pages. A non-cancelable "loading..." dialog is shown at
     * once and the fragment is added 100 ms later on this thread's handler, so the dialog is on
     * screen first. The dialog closes only when the fragment calls onInitialized.
     */
    private void showPageChooser() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("loading...");
        dialog.setCancelable(false);
        dialog.show();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = PhotoBookPagesActivity.this.getFragmentManager();
                // The false flag opens the chooser in add mode; replaceFrontPage passes true.
                BookOrderPageChooserFragment f = BookOrderPageChooserFragment.newInstance(mOrder.orderId, false);
                f.setListener(new BookOrderPageChooserFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onInitialized() {
                        dialog.cancel();
                    }
                });
                fm.beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .add(R.id.fragment_container, f)
                        .commit();
            }
        }, 100);


    }

    /**
     * Same flow as showPageChooser, but opens the chooser with the flag set to true, the mode used
     * to replace the front page.
     */
    private void replaceFrontPage() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("loading...");
        dialog.setCancelable(false);
        dialog.show();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = PhotoBookPagesActivity.this.getFragmentManager();
                BookOrderPageChooserFragment f = BookOrderPageChooserFragment.newInstance(mOrder.orderId, true);
                f.setListener(new BookOrderPageChooserFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onInitialized() {
                        dialog.cancel();
                    }
                });
                fm.beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .add(R.id.fragment_container, f)
                        .commit();
            }
        }, 100);

    }

    private void retryUpload(String pageid) {

    }

    /**
     * Builds and shows the option list for the page at pageIdx, an index into pageIds: the adapter
     * passes 2 x row - 1 for a left page and 2 x row for a right one. Only the options that apply
     * are listed, and the click handler finds the chosen one by its label, so each label string
     * here must match its comparison exactly.
     */
    private void showPageOptions(int pageIdx) {
        final int pageNum = pageIdx;
        final String pageId = mOrder.pageIds.get(pageNum);
        AlertDialog.Builder b = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        final List<String> items = new ArrayList<String>();
        // Layflat orders treat each entry as a spread. Whether it can move is asked of the order,
        // and the first spread can't be removed but offers a front-page replacement.
        if (mOrder.isLayflat()) {
            boolean isFrontSpread = (pageNum == 0);
            boolean canMoveForward = mOrder.canMoveSpreadForward(pageId);
            boolean canMoveBack = mOrder.canMoveSpreadBack(pageId);
            boolean canDelete = !isFrontSpread;
            // A page counts as uploaded if the order has it uploaded or an upload is still
            // running; only when neither holds is "Retry Upload" offered.
            boolean isUploaded = mOrder.getIsPageUploaded(pageId) || PhotoBookOrder.getPageIsUploading(pageId);
            boolean canRetryUpload = !isUploaded;

            // if this is the front-most spread, add an option to replace the front page
            if (isFrontSpread) {
                items.add("Replace Front Page");
            }
            if (canMoveForward) {
                items.add("Move Spread Forward");
            }
            if (canMoveBack) {
                items.add("Move Spread Back");
            }
            if (canRetryUpload) {
                items.add("Retry Upload");
            }
            if (canDelete) {
                items.add("Remove Spread");
            }

            // The index passed to onClick is a position in the filtered items list, so the label
            // is looked up from that list, not from a fixed menu.
            b.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String str = items.get(id);
                    final Activity a = PhotoBookPagesActivity.this;
                    if (str.equals("Replace Front Page")) {
                        replaceFrontPage();
                    } else if (str.equals("Move Spread Forward")) {
                        mOrder.movePageForward(pageId);
                        mRecycler.getAdapter().notifyDataSetChanged();
                    } else if (str.equals("Move Spread Back")) {
                        mOrder.movePageBack(pageId);
                        mRecycler.getAdapter().notifyDataSetChanged();
                    } else if (str.equals("Retry Upload")) {
                        // Retry goes straight to the order; progress then arrives through the
                        // registered receivers.
                        mOrder.retryUpload(pageId);
                    } else if (str.equals("Remove Spread")) {
                        (new AlertDialog.Builder(a, AlertDialog.THEME_HOLO_LIGHT))
                                .setMessage("Are you sure you want to remove this spread from the order?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mOrder.removePage(pageId);
                                        mRecycler.getAdapter().notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    }
                }
            });

        } else {
            // For ordinary pages, movement is limited by position alone: the first page can't move
            // back and the last can't move forward, and every page may be removed. With a single
            // page, neither move is offered.
            boolean canMoveForward = pageNum != mOrder.pageIds.size() -1;
            boolean canMoveBack = pageNum != 0;
            boolean canDelete = true;
            boolean isUploaded = mOrder.getIsPageUploaded(pageId) || PhotoBookOrder.getPageIsUploading(pageId);
            boolean canRetryUpload = !isUploaded;

            // add the available options
            if (canMoveBack) {
                items.add("Move Page Back");
            }
            if (canMoveForward) {
                items.add("Move Page Forward");
            }
            if (canRetryUpload) {
                items.add("Retry Upload");
            }
            if (canDelete) {
                items.add("Remove Page");
            }
            b.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String str = items.get(id);
                    final Activity a = PhotoBookPagesActivity.this;
                    if (str.equals("Move Page Back")) {
                        mOrder.movePageBack(pageId);
                        mRecycler.getAdapter().notifyDataSetChanged();
                    } else if (str.equals("Move Page Forward")) {
                        mOrder.movePageForward(pageId);
                        mRecycler.getAdapter().notifyDataSetChanged();
                    } else if (str.equals("Retry Upload")) {
                        mOrder.retryUpload(pageId);
                    } else if (str.equals("Remove Page")) {
                        (new AlertDialog.Builder(a, AlertDialog.THEME_HOLO_LIGHT))
                                .setMessage("Are you sure you want to remove this page from the order?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mOrder.removePage(pageId);
                                        mRecycler.getAdapter().notifyDataSetChanged();
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    }
                }
            });
        }
        // The dialog is shown for both branches; its item list is never empty for non-layflat
        // pages because "Remove Page" is always present.
        b.show();
    }

    @Override
    public void onBackPressed() {
        // When the chooser fragment is showing, back removes it with a fade and stays on this
        // screen; otherwise the activity closes as usual.
        Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (f != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .remove(f)
                    .commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key after removing the fragment. With no fragment showing,
        // the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);
            if (f != null) {
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .remove(f)
                        .commit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All three upload receivers end here; the adapter re-reads the page's state from the order
     * instead of using the value passed in.
     */
    private void handleProgressUpdate(String photoid, double progress) {
        PhotoBookPagesAdapter adapter = (PhotoBookPagesAdapter)mRecycler.getAdapter();
        adapter.updateUploadProgress(photoid);
    }




    /**
     * Lays pages out like an open book. Row 0 holds only page index 0 on the right. Row r after
     * that holds index 2r - 1 on the left and 2r on the right. The last row always holds an add
     * button, either beside an unpaired left page or on its own.
     */
    public class PhotoBookPagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public PhotoBookPagesAdapter() {
            super();

        }

        /**
         * Picks each row's layout from the page count. For example, with 0 pages there is one row,
         * FrontAddViewType. With 1 page, row 0 is FrontPhotoViewType and row 1 is AddViewType.
         * With 2 pages, row 1 is PhotoAddViewType, holding index 1 on the left. With 3 pages, row
         * 1 is PhotoPhotoViewType and row 2 is AddViewType.
         */
        @Override
        public int getItemViewType(int pos) {
            int posType = PhotoPhotoViewType;
            if (pos == 0) { // first page is blank
                if (mOrder.pageIds.isEmpty())
                    posType = FrontAddViewType;
                else
                    posType = FrontPhotoViewType;
            } else {
                int nPages = mOrder.pageIds.size();
                int n = pos;
                // Same formula as getItemCount, so this compares against the last row; an even
                // page count leaves the last row's left slot filled, an odd one leaves it empty.
                int nRows = (nPages + 1) / 2 + 1;
                if (n == nRows-1) {
                    if (nPages % 2 == 0) {
                        posType = PhotoAddViewType;
                    } else {
                        posType = AddViewType;
                    }
                }
            }
            return posType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Click listeners are attached once per holder here. They read the holder's current
            // adapter position at click time, so they stay correct after rows shift.
            RecyclerView.ViewHolder holder = null;
            if (i == PhotoPhotoViewType) {

                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bookpages_pairphotophoto_cell, mRecycler, false);
                final PhotoBookPagesPairPhotoPhotoCell cellHolder = new PhotoBookPagesPairPhotoPhotoCell(itemView);
                holder = cellHolder;
                cellHolder.leftCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A holder that has been removed or not yet laid out reports NO_POSITION;
                        // the click is dropped, because the row-to-index arithmetic would give a
                        // wrong page.
                        if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Left page of row r is index 2r - 1; for row 2 that is index 3.
                        int pos = 2 * cellHolder.getAdapterPosition() - 1;
                        showPageOptions(pos);
                    }
                });
                cellHolder.rightCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Right page of row r is index 2r; on the front row this is index 0.
                        int pos = 2 * cellHolder.getAdapterPosition();
                        showPageOptions(pos);
                    }
                });
            } else if (i == FrontPhotoViewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bookpages_pairfrontphoto_cell, mRecycler, false);
                final PhotoBookPagesPairFrontPhotoCell cellHolder = new PhotoBookPagesPairFrontPhotoCell(itemView);
                holder = cellHolder;
                cellHolder.rightCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        int pos = 2 * cellHolder.getAdapterPosition();
                        showPageOptions(pos);
                    }
                });
            } else if (i == FrontAddViewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bookpages_pairfrontadd_cell, mRecycler, false);
                PhotoBookPagesPairFrontAddCell cellHolder = new PhotoBookPagesPairFrontAddCell(itemView);
                holder = cellHolder;
                cellHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageChooser();
                    }
                });

            } else if (i == PhotoAddViewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bookpages_pairphotoadd_cell, mRecycler, false);
                final PhotoBookPagesPairPhotoAddCell cellHolder = new PhotoBookPagesPairPhotoAddCell(itemView);
                holder = cellHolder;
                cellHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageChooser();
                    }
                });
                cellHolder.leftCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cellHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        int pos = 2 * cellHolder.getAdapterPosition() - 1;
                        showPageOptions(pos);
                    }
                });

            } else if (i == AddViewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bookpages_singleadd_cell, mRecycler, false);
                PhotoBookPagesSingleAddCell cellHolder = new PhotoBookPagesSingleAddCell(itemView);
                holder = cellHolder;
                cellHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPageChooser();
                    }
                });
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The type is recomputed from the position. The add-only layouts need no binding
            // because they show just a button.
            int t = getItemViewType(i);
            if (t == PhotoPhotoViewType) {
                final PhotoBookPagesPairPhotoPhotoCell cellHolder = (PhotoBookPagesPairPhotoPhotoCell)viewHolder;
                cellHolder.leftThumb.setImageBitmap(getLeftThumb(i));
                cellHolder.rightThumb.setImageBitmap(getRightThumb(i));
                // The text shows the one-based page number: the left slot of row 2 holds index 3
                // and reads "#4".
                cellHolder.leftPageText.setText("#" + Integer.toString(getLeftPageNum(i)));
                cellHolder.rightPageText.setText("#" + Integer.toString(getRightPageNum(i)));
                double leftProg = getLeftUploadedProgress(i);
                double rightProg = getRightUploadedProgress(i);
                cellHolder.updateUploadProgress(leftProg, rightProg);

            } else if (t == FrontPhotoViewType) {
                final PhotoBookPagesPairFrontPhotoCell cellHolder = (PhotoBookPagesPairFrontPhotoCell)viewHolder;
                cellHolder.rightThumb.setImageBitmap(getRightThumb(i));
                cellHolder.rightPageText.setText("#" + Integer.toString(getRightPageNum(i)));
                double rightProg = getRightUploadedProgress(i);
                cellHolder.updateUploadProgress(rightProg);

            } else if (t == PhotoAddViewType) {
                final PhotoBookPagesPairPhotoAddCell cellHolder = (PhotoBookPagesPairPhotoAddCell)viewHolder;
                cellHolder.leftThumb.setImageBitmap(getLeftThumb(i));
                cellHolder.leftPageText.setText("#" + Integer.toString(getLeftPageNum(i)));
                double leftProg = getLeftUploadedProgress(i);
                cellHolder.updateUploadProgress(leftProg);

            }
        }

        /**
         * One front row, plus one row per pair of remaining slots, with an extra row for the add
         * button. For example, 0 pages gives 1 row, 1 gives 2, 2 gives 2, 3 gives 3 and 4 gives 3.
         */
        @Override
        public int getItemCount() {
            int n = mOrder.pageIds.size();
            return (n + 1)/ 2 + 1;
        }


        /**
         * One-based number of the left page, one more than its index 2 x pos - 1.
         */
        private int getLeftPageNum(int pos) {
            return 2*pos;
        }

        /**
         * One-based number of the right page, one more than its index 2 x pos.
         */
        private int getRightPageNum(int pos) {
            return 2*pos + 1;
        }

        /**
         * Returns null when the left slot has no page: row 0 gives index -1, and the last row of
         * an odd count gives an index past the end. A null bitmap leaves the image view empty.
         */
        private Bitmap getLeftThumb(int pos) {
            Bitmap thumb = null;
            int index = 2*pos - 1;
            if (index > -1 && index < mOrder.pageIds.size()) {
                String pageId = mOrder.pageIds.get(index);
                thumb = mOrder.getPageThumb(pageId);
            }
            return thumb;
        }

        /**
         * Positions are never negative here, so only the upper bound is checked; past the end this
         * returns null.
         */
        private Bitmap getRightThumb(int pos) {
            Bitmap thumb = null;
            int index = 2*pos;
            if (index < mOrder.pageIds.size()) {
                String pageId = mOrder.pageIds.get(index);
                thumb = mOrder.getPageThumb(pageId);
            }
            return thumb;
        }

        /**
         * Refreshes the progress of one page, found by its id in pageIds; an unknown id does
         * nothing. Only an attached holder is updated, and rows off screen pick up the current
         * progress when next bound.
         */
        public void updateUploadProgress(String pageid) {
            int index = mOrder.pageIds.indexOf(pageid);
            if (index != -1) {
                // row 0 holds page 0 on the right; every later row holds two pages
                int rowPos = (index % 2 == 1) ? index + 1 : index;
                rowPos = rowPos / 2;
                RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(rowPos);
                if (holder != null) {
                    // The row's type decides which holder class to cast to and which sides to
                    // update; add-only rows have no progress to show.
                    int t = getItemViewType(rowPos);
                    if (t == PhotoPhotoViewType) {
                        PhotoBookPagesPairPhotoPhotoCell cellHolder = (PhotoBookPagesPairPhotoPhotoCell) holder;
                        cellHolder.updateUploadProgress(getLeftUploadedProgress(rowPos), getRightUploadedProgress(rowPos));

                    } else if (t == FrontPhotoViewType) {
                        PhotoBookPagesPairFrontPhotoCell cellHolder = (PhotoBookPagesPairFrontPhotoCell) holder;
                        cellHolder.updateUploadProgress(getRightUploadedProgress(rowPos));

                    } else if (t == PhotoAddViewType) {
                        PhotoBookPagesPairPhotoAddCell cellHolder = (PhotoBookPagesPairPhotoAddCell) holder;
                        cellHolder.updateUploadProgress(getLeftUploadedProgress(rowPos));

                    }
                }
            }
        }

        /**
         * Returns 2 for a page the order marks as uploaded, the value the cells and the progress
         * bar treat as done. Otherwise it returns the page's current upload progress, or 0 when
         * the left slot is empty.
         */
        private double getLeftUploadedProgress(int pos) {
            double progress = 0;
            int index = 2*pos - 1;
            if (index > -1 && index < mOrder.pageIds.size()) {
                String pageId = mOrder.pageIds.get(index);
                if (mOrder.getIsPageUploaded(pageId)) {
                    progress = 2; // uploaded, special value
                } else {
                    progress = PhotoBookOrder.getPageUploadProgress(pageId);
                }
            }
            return progress;
        }

        /**
         * Same rule as the left side, for index 2 x pos.
         */
        private double getRightUploadedProgress(int pos) {
            double progress = 0;
            int index = 2*pos;
            if (index > -1 && index < mOrder.pageIds.size()) {
                String pageId = mOrder.pageIds.get(index);
                if (mOrder.getIsPageUploaded(pageId)) {
                    progress = 2;
                } else {
                    progress = PhotoBookOrder.getPageUploadProgress(pageId);
                }

            }
            return progress;
        }
    }

    /**
     * Holder for the last row when it holds only the add button.
     */
    public static class PhotoBookPagesSingleAddCell extends RecyclerView.ViewHolder {
        ImageView addBtn;

        public PhotoBookPagesSingleAddCell(View itemView) {
            super(itemView);
            addBtn = (ImageView)itemView.findViewById(R.id.imgView);
            PLUtils.addButtonHighlight(addBtn);

        }

    }

    /**
     * Holder for the last row when it has an unpaired left page beside the add button.
     */
    public static class PhotoBookPagesPairPhotoAddCell extends RecyclerView.ViewHolder {
        ImageView leftThumb;
        ImageView addBtn;
        TextView leftPageText;
        CardView leftCard;
        PhotoBookPageUploadProgressView leftProgress;

        public PhotoBookPagesPairPhotoAddCell(View itemView) {
            super(itemView);
            leftThumb = (ImageView)itemView.findViewById(R.id.thumbViewLeft);
            addBtn = (ImageView)itemView.findViewById(R.id.imgView);
            leftPageText = (TextView)itemView.findViewById(R.id.pageTextLeft);
            leftCard = (CardView)itemView.findViewById(R.id.cardLeft);
            leftProgress = (PhotoBookPageUploadProgressView) itemView.findViewById(R.id.leftProgress);
            PLUtils.addButtonHighlight(addBtn);
        }

        /**
         * The card stays dimmed at 0.4 opacity until progress equals 2, the uploaded value. The
         * bar view then draws nothing for that value.
         */
        public void updateUploadProgress(double leftProg) {
            leftCard.setAlpha((leftProg == 2) ? 1f : 0.4f);
            leftProgress.setProgress((float)leftProg);
        }
    }

    /**
     * Holder for row 0 when the order has no pages yet, holding only an add button.
     */
    public static class PhotoBookPagesPairFrontAddCell extends RecyclerView.ViewHolder {
        ImageView addBtn;

        public PhotoBookPagesPairFrontAddCell(View itemView) {
            super(itemView);
            addBtn = (ImageView)itemView.findViewById(R.id.imgView);
            PLUtils.addButtonHighlight(addBtn);
        }

    }

    /**
     * Holder for row 0 when the front page exists; it has only a right side.
     */
    public static class PhotoBookPagesPairFrontPhotoCell extends RecyclerView.ViewHolder {
        ImageView rightThumb;
        TextView rightPageText;
        CardView rightCard;
        PhotoBookPageUploadProgressView rightProgress;

        public PhotoBookPagesPairFrontPhotoCell(View itemView) {
            super(itemView);
            rightThumb = (ImageView)itemView.findViewById(R.id.thumbViewRight);
            rightPageText = (TextView)itemView.findViewById(R.id.pageTextRight);
            rightCard = (CardView)itemView.findViewById(R.id.cardRight);
            rightProgress = (PhotoBookPageUploadProgressView)itemView.findViewById(R.id.rightProgress);

        }

        public void updateUploadProgress(double rightProg) {
            rightCard.setAlpha((rightProg == 2) ? 1f : 0.4f);
            rightProgress.setProgress((float)rightProg);
        }

    }

    /**
     * Holder for a full row with a page on each side, each with its own card, text and progress
     * bar.
     */
    public static class PhotoBookPagesPairPhotoPhotoCell extends RecyclerView.ViewHolder {
        ImageView leftThumb;
        ImageView rightThumb;
        TextView leftPageText;
        TextView rightPageText;
        CardView leftCard;
        CardView rightCard;
        PhotoBookPageUploadProgressView leftProgress;
        PhotoBookPageUploadProgressView rightProgress;

        public PhotoBookPagesPairPhotoPhotoCell(View itemView) {
            super(itemView);
            leftThumb = (ImageView)itemView.findViewById(R.id.thumbViewLeft);
            rightThumb = (ImageView)itemView.findViewById(R.id.thumbViewRight);
            leftPageText = (TextView)itemView.findViewById(R.id.pageTextLeft);
            rightPageText = (TextView)itemView.findViewById(R.id.pageTextRight);
            leftCard = (CardView)itemView.findViewById(R.id.cardLeft);
            rightCard = (CardView)itemView.findViewById(R.id.cardRight);
            leftProgress = (PhotoBookPageUploadProgressView) itemView.findViewById(R.id.leftProgress);
            rightProgress = (PhotoBookPageUploadProgressView) itemView.findViewById(R.id.rightProgress);

        }

        /**
         * Each side is dimmed and drawn on its own, so one page can show as uploaded while the
         * other is still in progress.
         */
        public void updateUploadProgress(double leftProg, double rightProg) {
            leftCard.setAlpha((leftProg == 2) ? 1f : 0.4f);
            leftProgress.setProgress((float)leftProg);
            rightCard.setAlpha((rightProg == 2) ? 1f : 0.4f);
            rightProgress.setProgress((float)rightProg);

        }

    }

    /**
     * Thin progress bar drawn along the bottom of a page thumbnail, with its colour taken from
     * resources when it is created.
     */
    public static class PhotoBookPageUploadProgressView extends View {

        private Paint mProgPaint = new Paint();
        private float mProgress = 0;

        public PhotoBookPageUploadProgressView(Context context) {
            // The shorter constructors pass null attributes and style 0 to the full one, so the
            // paint colour is always set.
            this(context, null);
        }

        public PhotoBookPageUploadProgressView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PhotoBookPageUploadProgressView(Context context, AttributeSet attrs, int style) {
            super(context, attrs, style);
            mProgPaint.setColor(getResources().getColor(R.color.bhblue));
        }

        /**
         * Redraws only when the value changes, so repeated broadcasts with the same progress cause
         * no extra invalidation.
         */
        public void setProgress(float prog) {
            if (mProgress != prog) {
                mProgress = prog;
                invalidate();
            }
        }

        /**
         * Draws a bar only for progress above 0 and below 1.1, so both 0 and the uploaded value 2
         * leave the view blank.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            // draw the 'bar'

            if (mProgress > 0 && mProgress < 1.1f) {
                RectF r = new RectF(0, 0, getWidth(), getHeight());
                // The bar is 4 dp tall along the bottom edge, and its width scales with progress.
                // For example, a 200 px wide view at 0.5 gets a 100 px bar.
                int h = (int)PLUtils.dpToPx(4, this);
                int w = (int)(getWidth() * mProgress);
                float y = getHeight() - h;
                canvas.drawRect(new RectF(0, y, w, y + h), mProgPaint);
            }
        }
    }

}
