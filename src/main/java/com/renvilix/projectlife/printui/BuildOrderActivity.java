/*
 * Assembles a print order from a grid of completed project pages (all of them, or one folder's)
 * and a horizontal strip of the pages already in the order. Tapping a page first checks its card
 * kits, then opens PrintPreview for a result. The rendered bitmap comes back through the app's
 * stash; it is thumbnailed, optionally padded for bleed, and passed to PrintOrderMgr. The order
 * manager reports additions, removals, upload progress, failures and completion through local
 * broadcasts. The activity's receivers turn these into strip refreshes, per-cell progress bars and
 * the Next button's state, and the chosen grid sort is kept in default shared preferences.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.api.PrintOrderMgr.PrintOrder.PrintPhotoMeta;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.PurchaseCardKitActivity;
import com.renvilix.projectlife.utils.PLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts both custom recyclers from its layout, owns the six broadcast receivers and tracks which
 * folder the grid is showing.
 */
public class BuildOrderActivity extends Activity {
    PrintRecycler mPrintRecycler;
    PageRecycler mPageRecycler;
    /**
     * Each receiver is created in onCreate and must be unregistered in onDestroy using the same
     * instance.
     */
    private BroadcastReceiver mPrintPhotoAddedReceiver;
    private BroadcastReceiver mPrintPhotoRemovedReceiver;
    private BroadcastReceiver mPrintPhotoUploadProgressReceiver;
    private BroadcastReceiver mPrintPhotoUploadDoneReceiver;
    private BroadcastReceiver mPrintPhotoUploadFailReceiver;
    private BroadcastReceiver mOrderCompleteReceiver;
    /**
     * Folder picked in the show dialog, or null while all completed pages are shown; only when it
     * is non-null does the sort dialog offer Custom Sort.
     */
    private PagesFolder mFolder;
    /**
     * Request code PageRecycler uses when it starts PrintPreview, matched in onActivityResult to
     * collect the rendered page.
     */
    private static int res_print_preview_dismissed = 2262;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold views of the custom types PrintRecycler and PageRecycler, because
        // the casts below depend on them.
        setContentView(R.layout.activity_build_order);

        final TextView titleView = (TextView)findViewById(R.id.title);
        final Button nextBtn = (Button)findViewById(R.id.nextBtn);
        Button deleteBtn = (Button)findViewById(R.id.deleteBtn);
        mPrintRecycler = (PrintRecycler)findViewById(R.id.printRecycler);
        mPageRecycler = (PageRecycler)findViewById(R.id.pageRecycler);

        titleView.setTypeface(PLApp.getProjectFont());
        nextBtn.setTypeface(PLApp.getProjectFont());
        PLUtils.addButtonHighlight(nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled state is checked again at click time; updateNextBtnState keeps it in
                // line with whether the order has content.
                if(nextBtn.isEnabled()){
                    Intent i = new Intent(BuildOrderActivity.this, PrintCopiesActivity.class);
                    startActivity(i);
                }
            }
        });

        // Sets the initial enabled state and opacity before any add or remove broadcast has
        // arrived.
        updateNextBtnState();

        deleteBtn.setTypeface(PLApp.getProjectFont());
        PLUtils.addButtonHighlight(deleteBtn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BuildOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage("Are you sure you want to delete this order?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The whole order is cancelled in the manager before the screen
                            // closes, so this screen never outlives a cancelled order.
                            PrintOrderMgr.getInstance().cancelOrder();
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
            }
        });


        Button sortBtn = (Button)findViewById(R.id.sortBtn);
        PLUtils.addButtonHighlight(sortBtn);
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BuildOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                // Row indices map to the switch below: 0 modified, 1 creation, 2 event, 3 name; a
                // fifth row, index 4, exists only while a folder is selected.
                ArrayList<String> strings = new ArrayList<String>(Arrays.asList("Modified Date", "Creation Date", "Event Date", "Page Name"));
                if (mFolder != null)
                    strings.add("Custom Sort");
                builder.setItems(strings.toArray(new CharSequence[strings.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 4 can only be picked when Custom Sort was listed, so PgSort_Custom
                        // is set only when a folder was shown at the time the dialog opened.
                        switch (which) {
                            case 0:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Mod);
                                break;
                            case 1:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Create);
                                break;
                            case 2:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Event);
                                break;
                            case 3:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Name);
                                break;
                            case 4:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Custom);
                                break;
                        }
                    }
                });
                builder.setTitle("Sort by");
                builder.show();
            }
        });

        // The label starts at All Completed Pages, matching what PageRecycler loads by itself in
        // its constructor.
        final Button showBtn = (Button)findViewById(R.id.showBtn);
        PLUtils.addButtonHighlight(showBtn);
        showBtn.setText("All Completed Pages");
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BuildOrderActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                final ArrayList<String> strings = new ArrayList<String>();
                // Row 0 is the fixed all-pages entry, so folder rows are offset by one; with three
                // folders, rows 1 to 3 map to folders 0 to 2.
                final ArrayList<PagesFolder> folders = PageBuilder.getInstance().getAllFolders();
                strings.add("All Completed Pages");
                for (PagesFolder folder : folders)
                    strings.add(folder.name);
                builder.setItems(strings.toArray(new CharSequence[strings.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showBtn.setText("All Completed Pages");
                            // setFolder(null) does not reload any pages, so the complete page list
                            // is pushed explicitly through setPages right after.
                            mFolder = null;
                            mPageRecycler.setFolder(null);
                            mPageRecycler.setPages((ArrayList<ProjectPage>) PageBuilder.getInstance().getCompleteProjectPages());
                        }
                        else {
                            // Subtracting one undoes the offset of the fixed first row.
                            mFolder = folders.get(which-1);
                            showBtn.setText(strings.get(which));
                            // setFolder loads this folder's pages and re-sorts them with the
                            // grid's current sort.
                            mPageRecycler.setFolder(mFolder);
                        }
                    }
                });
                builder.show();
            }
        });

        // Additions and removals rebuild the strip from the manager's list and recompute whether
        // Next is allowed.
        mPrintPhotoAddedReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                mPrintRecycler.refreshData();
                updateNextBtnState();
            }
        };
        mPrintPhotoRemovedReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                mPrintRecycler.refreshData();
                updateNextBtnState();
            }
        };
        // Progress broadcasts carry only the photo id; the fraction itself is read back from the
        // manager.
        mPrintPhotoUploadProgressReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if(extras != null && extras.containsKey("print-photo-upload-progress")){
                    String photoid = extras.getString("print-photo-upload-progress");
                    float prog = PrintOrderMgr.getInstance().getUploadProgress(photoid);
                    handleProgressUpdate(photoid, prog);
                }
            }
        };
        mPrintPhotoUploadDoneReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if(extras != null && extras.containsKey("print-photo-upload-complete_photoid")){
                    String photoid = extras.getString("print-photo-upload-complete_photoid");
                    // 1.1 is the value the cells treat as finished: anything above 1.0 makes the
                    // thumbnail fully opaque, and the cover draws no bar at 1.1.
                    handleProgressUpdate(photoid, 1.1f);
                }
            }
        };
        mPrintPhotoUploadFailReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if(extras != null && extras.containsKey("print-photo-upload-failed_photoid")){
                    String photoid = extras.getString("print-photo-upload-failed_photoid");
                    // Zero hides the progress bar and leaves the thumbnail dimmed at 0.3 alpha,
                    // the same look as an upload that has not started.
                    handleProgressUpdate(photoid, 0.0f);
                }
            }
        };
        mOrderCompleteReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completion of the order closes this screen.
                finish();
            }
        };

        // Prices are requested once per screen creation, before the receivers are registered.
        PrintOrderMgr.getInstance().requestUpdatePrices();
        // Receivers are registered on the application context's LocalBroadcastManager, so they
        // keep a reference to this activity until onDestroy unregisters them from that same
        // manager.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPrintPhotoAddedReceiver, new IntentFilter("print-page-added"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPrintPhotoRemovedReceiver, new IntentFilter("print-page-removed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPrintPhotoUploadProgressReceiver, new IntentFilter("print-photo-upload-progress"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPrintPhotoUploadDoneReceiver, new IntentFilter("print-photo-upload-complete"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mPrintPhotoUploadFailReceiver, new IntentFilter("print-photo-upload-failed"));
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).registerReceiver(mOrderCompleteReceiver, new IntentFilter("print-order-complete"));
    }

    @Override
    protected void onDestroy(){
        // Unregisters exactly the instances registered in onCreate, in the same manager; skipping
        // one would keep a finished activity receiving broadcasts.
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoAddedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoRemovedReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadProgressReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadDoneReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mPrintPhotoUploadFailReceiver);
        LocalBroadcastManager.getInstance(PLApp.getAppContext()).unregisterReceiver(mOrderCompleteReceiver);
        super.onDestroy();
    }

    /**
     * The result canvas takes the larger width and the larger height of the two inputs and bmp1's
     * config; for example, 100x50 and 60x80 give a 100x80 result with bmp2 drawn over bmp1 at the
     * given offset.
     */
    public static Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2, float bitmap2LeftPos, float bitmap2TopPos) {
        Bitmap bmOverlay = Bitmap.createBitmap(Math.max(bmp1.getWidth(),bmp2.getWidth()), Math.max(bmp1.getHeight(),bmp2.getHeight()), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, bitmap2LeftPos, bitmap2TopPos, null);
        return bmOverlay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo is added only for RESULT_OK with an intent and a stashed bitmap; a cancelled or
        // empty preview adds nothing.
        if (requestCode == res_print_preview_dismissed) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null){
                    // The full-resolution render travels through the app-level stash rather than
                    // the intent, and reading it clears it, so each render is consumed once.
                    Bitmap fullResBitmap = PLApp.getAndClearStashedBitmap();
                    if (fullResBitmap != null) {
                        String size = data.getStringExtra(PrintPreview.kResPrintSizeKey);
                        boolean isCollage = data.getBooleanExtra(PrintPreview.kResIsCollageKey, false);
                        String layout = data.getStringExtra(PrintPreview.kResLayoutKey);
                        boolean needsBleed = data.getBooleanExtra(PrintPreview.kResNeedsBleed, false);

                        int addedPageThumbDimen = (int) PLUtils.dpToPx(100, getResources());
                        int thumbWidth = addedPageThumbDimen;
                        int thumbHeight = addedPageThumbDimen;

                        // The thumbnail fits a square of 100 dp while keeping the aspect ratio; at
                        // 300 px, a 4000x3000 render has ar 1.333, so the height becomes 225 and
                        // the width stays 300.
                        float ar = (float) fullResBitmap.getWidth() / (float) fullResBitmap.getHeight();
                        if (ar > 1)
                            thumbHeight = (int) ((float) thumbHeight / ar);
                        else if (ar < 1)
                            thumbWidth = (int) ((float) thumbWidth * ar);

                        // The thumbnail is taken from the unpadded render, so the strip never
                        // shows the bleed margin.
                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(fullResBitmap, thumbWidth, thumbHeight, false);
                        Bitmap resBitmap = fullResBitmap;

                        if (needsBleed) {
                            // pad the edges to create bleed
                            System.gc();

                            // The source ends up at this fraction of the padded output, so each
                            // axis grows by the factor 1/bleed; collages get the slightly smaller
                            // margin.
                            float bleed = (isCollage)? 0.985f : 0.98f;

                            int srcWidth = resBitmap.getWidth();
                            int srcHeight = resBitmap.getHeight();

                            // For a source 3000 px wide with bleed 0.98: 3000/0.98 = 3061.2 rounds
                            // to 3061, so dx = 61/2 = 30 and the image sits 30 px in from the
                            // left.
                            int destWidth = (int) Math.round(srcWidth / bleed);
                            int destHeight = (int) Math.round(srcHeight / bleed);

                            int dx = (destWidth - srcWidth) / 2;
                            int dy = (destHeight - srcHeight) / 2;

                            // The padded output is always ARGB_8888, whatever config the source
                            // render had.
                            Bitmap output = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(output);

                            // CLAMP tiling repeats the source's outermost pixels into the margin,
                            // so the bleed continues the page edges instead of leaving a blank
                            // border.
                            BitmapShader shader = new BitmapShader(resBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                            // Translating the shader's local matrix by dx and dy centres the
                            // source in the larger canvas, and drawing the full rect fills the
                            // middle with the image and the margin with clamped edge colour.
                            Matrix matrix = new Matrix();
                            matrix.postTranslate(dx, dy);
                            shader.setLocalMatrix(matrix);

                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                            paint.setShader(shader);
                            canvas.drawRect(0, 0, destWidth, destHeight, paint);

                            resBitmap = output;
                        }

                        // The padded (or unchanged) render and its thumbnail go to the order
                        // manager together with the size and layout returned by the preview.
                        PrintOrderMgr.getInstance().addPhoto(resBitmap, thumbBitmap, 300, size, layout);
                    }
                }
            }
        }
        else if (requestCode == 1001) { // handle purchase result
            // Without an intent there is no purchase payload, so nothing is recorded for this
            // request.
            if (data == null) return;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The payload is parsed as JSON, and its productId is handed to PageBuilder; a
                    // payload without that key throws JSONException, which is printed and leaves
                    // purchases unchanged.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null)
                        PageBuilder.getInstance().handleProductPurchased(sku);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Visits every adapter position but updates only cells that are currently bound; off-screen
     * positions return null and get their progress from onBindViewHolder when they are bound
     * again.
     */
    private void handleProgressUpdate(String photoid, float prog){
        for(int i=0; i<mPrintRecycler.getAdapter().getItemCount(); i++){
            PrintRecycler.AddedPageCellHolder vh = (PrintRecycler.AddedPageCellHolder)mPrintRecycler.findViewHolderForAdapterPosition(i);
            if(vh != null && vh.photoId != null && vh.photoId.equals(photoid)){
                vh.setProgress(prog);
            }
        }
    }

    /**
     * Next is enabled and opaque only while the manager reports an order; otherwise it is disabled
     * and drawn at half opacity.
     */
    private void updateNextBtnState(){
        Button nextBtn = (Button)findViewById(R.id.nextBtn);
        boolean hasOrder = PrintOrderMgr.getInstance().hasOrder();
        nextBtn.setEnabled(hasOrder);
        float opacity = (hasOrder) ? 1f : 0.5f;
        nextBtn.setAlpha(opacity);
    }

    /**
     * Horizontal strip of the order's photos; its list is a snapshot from the manager that
     * refreshData replaces as a whole.
     */
    public static class PrintRecycler extends RecyclerView {
        private List<PrintPhotoMeta> mAddedPages = new ArrayList<PrintPhotoMeta>();

        public PrintRecycler(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            // In the layout editor the manager is not queried, so the strip previews empty.
            if(!isInEditMode())
                mAddedPages = PrintOrderMgr.getInstance().getAllPhotoMeta();
            setAdapter(new AddedPageAdapter());
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            setLayoutManager(lm);
        }
        /**
         * Called by the activity's add and remove receivers, and notifies the adapter that the
         * whole data set changed.
         */
        public void refreshData(){
            mAddedPages = PrintOrderMgr.getInstance().getAllPhotoMeta();
            getAdapter().notifyDataSetChanged();
        }
        public PrintRecycler(Context context){
            this(context, null);
        }
        public PrintRecycler(Context context, AttributeSet attrs){
            this(context, attrs, 0);
        }

        /**
         * Photos still needing upload get a two-item menu offering remove or retry; all others get
         * a yes/no remove confirmation. The strip is redrawn only by the activity's receivers, not
         * here.
         */
        private void handleAddedPhotoTap(final String photoid){
            boolean needsUpload = PrintOrderMgr.getInstance().getPhotoNeedsUpload(photoid);
            if(needsUpload){
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Page Print");
                builder.setItems(new CharSequence[]{"Remove from Order", "Upload Photo"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PrintOrderMgr.getInstance().removedPhoto(photoid);
                                break;
                            case 1:
                                PrintOrderMgr.getInstance().retryPhotoUpload(photoid);
                                break;
                        }
                    }
                });
                builder.show();
            }
            else{
                new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage("Remove from order?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrintOrderMgr.getInstance().removedPhoto(photoid);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        }

        public class AddedPageAdapter extends RecyclerView.Adapter<AddedPageCellHolder>{
            @Override
            public AddedPageCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so the root layout attributes of the cell XML are not
                // applied.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_print_added_page, null);
                final AddedPageCellHolder holder = new AddedPageCellHolder(view);

                PLUtils.addButtonHighlight(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time because the holder may have been
                        // rebound since it was created; a cell being removed reports NO_POSITION
                        // and the tap is ignored.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION)
                            return;
                        PrintPhotoMeta meta = mAddedPages.get(position);
                        String photoid = meta.getPhotoId();
                        handleAddedPhotoTap(photoid);
                    }
                });
                // Strip cells use a light grey band in place of the cover's default white fill.
                holder.cover.setFillColor(0xfff5f5f5);
                return holder;
            }

            @Override
            public void onBindViewHolder(AddedPageCellHolder holder, int position) {
                PrintPhotoMeta meta = mAddedPages.get(position);
                Bitmap thumb = PrintOrderMgr.getThumbBitmap(meta.getPhotoId());
                holder.pageThumbView.setImageBitmap(thumb);
                // The label is the 1-based order position plus the print size; position 0 with
                // size 12x12 gives "#1 12x12".
                holder.cover.setText("#"+(position+1)+" "+meta.getSize());
                holder.photoId = meta.getPhotoId();
                // Photos already uploaded show as finished (1.1); the others show the manager's
                // current fraction.
                float prog = (meta.getIsUploaded()) ? 1.1f : PrintOrderMgr.getInstance().getUploadProgress(meta.getPhotoId());
                holder.setProgress(prog);
            }

            @Override
            public int getItemCount() {
                return mAddedPages.size();
            }
        }
        /**
         * photoId is set at bind time, and it is the value handleProgressUpdate matches incoming
         * broadcasts against.
         */
        public class AddedPageCellHolder extends RecyclerView.ViewHolder {
            public PrintAddedPageCover cover;
            public ImageView pageThumbView;
            public String photoId;
            public void setProgress(float prog){
                // Only values above 1.0, that is the finished value 1.1, make the thumbnail
                // opaque; 1.0 itself still dims it to 0.3.
                float alpha = (prog > 1.0f) ? 1f : 0.3f;
                pageThumbView.setAlpha(alpha);
                cover.setProgress(prog);
            }
            public AddedPageCellHolder(View itemView) {
                super(itemView);
                pageThumbView = (ImageView)itemView.findViewById(R.id.pageThumbView);
                cover = (PrintAddedPageCover)itemView.findViewById(R.id.coverView);
            }
        }
    }

    /**
     * Overlay drawn over each strip thumbnail: a filled band across the bottom quarter holding the
     * centred label, and a thin bar along the band's top edge while an upload is in progress.
     */
    public static class PrintAddedPageCover extends View {
        public PrintAddedPageCover(Context context) {
            this(context, null);
        }

        public PrintAddedPageCover(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Placeholder label shown until the adapter calls setText.
         */
        private String mText = "#1 12x12";
        private float mProgress = 0.0f;
        private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        private Paint mFillPaint = new Paint();
        private Paint mProgPaint = new Paint();
        public void setFillColor(int color){
            mFillPaint.setColor(color);
            invalidate();
        }

        public PrintAddedPageCover(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            mTextPaint.setColor(getResources().getColor(R.color.titlebartext));
            if(!isInEditMode()) {
                mTextPaint.setTypeface(PLApp.getProjectFont());
                mTextPaint.setTextSize(PLUtils.spToPx(12, this));
            }
            mFillPaint.setColor(0xffffffff);
            mProgPaint.setColor(getResources().getColor(R.color.bhblue));
        }
        public void setText(String text){
            this.mText = text;
            invalidate();
        }
        /**
         * Redraws only when the value changes, so repeated broadcasts carrying the same fraction
         * do not invalidate the view.
         */
        public void setProgress(float prog){
            if(this.mProgress != prog){
                this.mProgress = prog;
                invalidate();
            }
        }
        @Override
        protected void onDraw(Canvas canvas) {
            // The band spans the bottom 25% of the view, from 0.75 of the height down to the
            // bottom edge.
            RectF tx = new RectF(0, getHeight()*0.75f, getWidth(), getHeight());
            canvas.drawRect(tx, mFillPaint);
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
            int height = bounds.height();
            int width = bounds.width();
            // Centres the text horizontally from its measured bounds.
            float xPos = ((getWidth() - width) / 2);
            // With a height of 200 and a text height of 20, the band starts at 150 and centring
            // adds (50-20)/2 = 15; the extra 8 dp lowers the baseline, because drawText places
            // text by its baseline.
            float yPos = getHeight()*0.75f + (getHeight()*0.25f - height)/2 + PLUtils.dpToPx(8, this);
            canvas.drawText(mText, xPos, yPos, mTextPaint);

            // Only values strictly between 0 and 1.1 draw a bar, so 0 (not started or failed) and
            // 1.1 (finished) show none.
            if(mProgress > 0.0f && mProgress < 1.1f){
                // draw progress bar
                int progInset = (int)PLUtils.dpToPx(15, this);
                int progHeight = (int)PLUtils.dpToPx(2, this);
                // The bar spans the width minus the inset on both sides, scaled by progress; at
                // 300 px wide, a 45 px inset and progress 0.5 give (300-90)*0.5 = 105 px from x =
                // 45. It is 2 dp tall, at the band's top.
                int destWidth = (getWidth() - progInset*2);
                destWidth = (int)((float)destWidth*mProgress);
                RectF progRect = new RectF(progInset, tx.top, progInset+destWidth, progHeight+tx.top);

                canvas.drawRect(progRect, mProgPaint);
            }
        }
    }
    /**
     * Soft shadow behind a strip cell: a blurred, translucent black rounded rect under the cover's
     * band.
     */
    public static class PrintAddedShadow extends View {
        private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        public PrintAddedShadow(Context context) {
            this(context, null);
        }

        public PrintAddedShadow(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PrintAddedShadow(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            // The view draws on a software layer so that the blur mask filter takes effect.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mShadowPaint.setColor(0x60000000);
            if(!isInEditMode()) {
                // In the layout editor no blur is set, so the shadow previews as a hard-edged
                // rect.
                BlurMaskFilter filter = new BlurMaskFilter(PLUtils.dpToPx(3, this), BlurMaskFilter.Blur.NORMAL);
                mShadowPaint.setMaskFilter(filter);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = PLUtils.dpToPx(4, this);
            float rad = PLUtils.dpToPx(10, this);
            // The shadow starts at 74.5% of the height, just above the cover's 75% band, is inset
            // 4 dp on the sides and bottom, and has 10 dp corners.
            RectF tx = new RectF(inset, getHeight() * 0.745f, getWidth() - inset, getHeight() - inset);
            canvas.drawRoundRect(tx, rad, rad, mShadowPaint);
        }
    }

    /**
     * Grid of pages that can be printed: holds the page list, the current sort and an optional
     * folder, and on each tap checks the page's card kits before opening the preview.
     */
    public static class PageRecycler extends RecyclerView {
        private List<ProjectPage> mPages = new ArrayList<ProjectPage>();
        /**
         * Sorting by event date is the default whenever no stored preference matches.
         */
        private ProjectPage.PageSort mSort = ProjectPage.PageSort.PgSort_Event;
        private PagesFolder mFolder;

        public PageRecycler(Context context, AttributeSet attrs, int defStyle){
            super(context, attrs, defStyle);
            if(!isInEditMode()) {
                // Restores the sort saved by setSort; only Create, Event, Mod and Name are
                // matched, so a stored Custom value leaves the event-date default in place.
                String pref = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).getString("build-order-sort", "");
                if (!pref.isEmpty()){
                    if (pref.equals(ProjectPage.PageSort.PgSort_Create.name()))
                        mSort = ProjectPage.PageSort.PgSort_Create;
                    else if (pref.equals(ProjectPage.PageSort.PgSort_Event.name()))
                        mSort = ProjectPage.PageSort.PgSort_Event;
                    else if (pref.equals(ProjectPage.PageSort.PgSort_Mod.name()))
                        mSort = ProjectPage.PageSort.PgSort_Mod;
                    else if (pref.equals(ProjectPage.PageSort.PgSort_Name.name()))
                        mSort = ProjectPage.PageSort.PgSort_Name;
                }
                mPages = PageBuilder.getInstance().getCompleteProjectPages();
            }
            // The adapter is set before sortPages runs, because sortPages notifies it.
            setAdapter(new PageRecycler.PageAdapter());
            sortPages();
            // Starts with three columns; updateSpan replaces the count from the screen and cell
            // widths.
            GridLayoutManager lm = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            setLayoutManager(lm);
            updateSpan();
        }
        /**
         * Replaces the list and sorts it in place with the current sort.
         */
        public void setPages(ArrayList<ProjectPage> pages){
            this.mPages = pages;
            sortPages();
        }
        /**
         * A null folder keeps the current pages, so the caller supplies the list through setPages;
         * it also makes a Custom sort keep the current order.
         */
        public void setFolder(PagesFolder folder){
            this.mFolder = folder;
            if (folder != null) {
                mPages = folder.getPages();
                sortPages();
            }
        }
        public PageRecycler(Context context){
            this(context, null);
        }
        public PageRecycler(Context context, AttributeSet attrs){
            this(context, attrs, 0);
        }

        /**
         * Sorts first, then saves the sort's enum name synchronously with commit, so the next
         * PageRecycler constructed restores it.
         */
        public void setSort(ProjectPage.PageSort sort){
            mSort = sort;
            sortPages();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("build-order-sort", mSort.name());
            editor.commit();
        }

        /**
         * Sorts the held list in place by the current sort and notifies the adapter; the date
         * sorts put the newest first, and the name sort is alphabetical.
         */
        public void sortPages(){
            switch(mSort){
                case PgSort_Create:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            Date a = lhs.getCreationDate();
                            Date b = rhs.getCreationDate();
                            // Pages without a date sort ahead of all dated pages, and
                            // b.compareTo(a) makes the rest descend; for a null, an older and a
                            // newer date the order becomes null, newer, older.
                            if(a == null && b == null){
                                return 0;
                            }
                            else if(a == null){
                                return -1;
                            }
                            else if(b == null){
                                return 1;
                            }
                            else{
                                return b.compareTo(a);
                            }
                        }
                    });
                    break;
                case PgSort_Event:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            // Same ordering rule as creation date: missing event dates first, then
                            // newest to oldest.
                            Date a = lhs.getEventDate();
                            Date b = rhs.getEventDate();
                            if(a == null && b == null){
                                return 0;
                            }
                            else if(a == null){
                                return -1;
                            }
                            else if(b == null){
                                return 1;
                            }
                            else{
                                return b.compareTo(a);
                            }
                        }
                    });
                    break;
                case PgSort_Mod:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            // Same ordering rule again, applied to modification dates.
                            Date a = lhs.getModDate();
                            Date b = rhs.getModDate();
                            if(a == null && b == null){
                                return 0;
                            }
                            else if(a == null){
                                return -1;
                            }
                            else if(b == null){
                                return 1;
                            }
                            else{
                                return b.compareTo(a);
                            }
                        }
                    });
                    break;
                case PgSort_Name:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            // Names ascend by String.compareTo, which is case-sensitive, so
                            // uppercase letters sort before lowercase; null names go last, so
                            // "beach", null, "Autumn" becomes "Autumn", "beach", null.
                            String a = lhs.getName();
                            String b = rhs.getName();
                            if(a == null && b == null){
                                return 0;
                            }
                            else if(a == null){
                                return 1;
                            }
                            else if(b == null){
                                return -1;
                            }
                            else{
                                return a.compareTo(b);
                            }
                        }
                    });
                    break;
                case PgSort_Custom:
                    // Custom does not sort: it reloads the folder's own page order, and with no
                    // folder the current order is kept.
                    if (mFolder != null)
                        mPages = mFolder.getPages();
                    break;
                default:
                    break;
            }
            // Every branch, including Custom and default, ends with a full data-set notification.
            getAdapter().notifyDataSetChanged();
        }

        /**
         * The span is the shorter screen side divided by one page cell's natural width, with at
         * least 2; 1080 px over a 320 px cell gives 3 columns, and using the shorter side keeps
         * the count the same in both orientations.
         */
        private void updateSpan(){
            if(!isInEditMode()) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                int width = Math.min(size.x, size.y);
                // A throwaway cell is inflated and measured with no constraints, so its natural
                // width can be read.
                View dummy = LayoutInflater.from(getContext()).inflate(R.layout.layout_libpagecell, null);
                dummy.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int dummyWidth = dummy.getMeasuredWidth();
                int padding = (int) PLUtils.dpToPx(0, this);
                int span = width / (dummyWidth + 2 * padding);
                span = Math.max(span, 2);
                ((GridLayoutManager) getLayoutManager()).setSpanCount(span);
            }
        }

        /**
         * Runs three checks in order: the first kit that fails the ownership test brings up a
         * purchase prompt; otherwise, the first kit not downloaded brings up a download prompt;
         * only when both pass does PrintPreview open for a result.
         */
        private void showPage(ProjectPage page){
            Set<String> kitset = page.getUsedCardKitsNames();

            String unUnavailableKit = null;
            for(String kitname : kitset){
                int ownedStamp = PageBuilder.getInstance().getCardKitIsOwned(kitname);

                // a kit counts as owned when its stored stamp is close to the current time stamp
                int timestamp = (int) (System.currentTimeMillis() / 255L);
                // The current millisecond clock is divided by 255 and truncated to int; a stored
                // value whose absolute difference is below 5 passes, and any other value marks
                // this kit and stops the loop.
                int delta = Math.abs(timestamp - ownedStamp);
                if (delta < 5)
                    continue;

                unUnavailableKit = kitname;
                break;
            }
            if(unUnavailableKit != null){
                // Looks up the summary for the failing kit; the dialog shows its display name, and
                // Yes leads to the purchase screen.
                final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(unUnavailableKit);
                new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Missing Card Kit")
                        .setMessage("This page uses the "+summary.dispname+" card kit. Would you like to purchase that card kit?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleCardKitPreviewRequest(summary);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                // Returning here means each tap shows at most one dialog.
                return;
            }

            // if there aren't any kits that we think we don't own, but we're missing them, re download
            String missingKit = null;
            // Reached only when every kit passed the ownership test; the first kit that is not
            // downloaded is offered for download.
            for(String kitname : kitset){
                if (!PageBuilder.getInstance().isCardKitDownloaded(kitname)){
                    missingKit = kitname;
                    break;
                }
            }
            if(missingKit != null){
                final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(missingKit);
                new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Card Kit Missing")
                        .setMessage(summary.dispname+" needs to be re-downloaded. Would you like to download now?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the download starts here; the preview is not opened, so the
                                // user taps the page again once the kit is back.
                                PageBuilder.getInstance().downloadCardKit(summary.name);

                            }
                        })
                        .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }

            // The page is passed by id under "loadedPage"; the context must be an Activity, so
            // that the result returns to the host's onActivityResult under
            // res_print_preview_dismissed.
            Intent i = new Intent(getContext(), PrintPreview.class);
            i.putExtra("loadedPage", page.getPageId());
            ((Activity)getContext()).startActivityForResult(i, res_print_preview_dismissed);
        }
        /**
         * Repeats the ownership test to decide whether the purchase screen also gets "owned" set
         * to "yes"; both paths pass the kit name.
         */
        private void handleCardKitPreviewRequest(CardKitSummary summary){
            int timestamp = (int)(System.currentTimeMillis()/255L);
            int delta = Math.abs(timestamp - PageBuilder.getInstance().getCardKitIsOwned(summary.name));
            boolean ownershipPrevailed = delta < 5;

            if(ownershipPrevailed){
                Intent i = new Intent(getContext(), PurchaseCardKitActivity.class);
                i.putExtra("kitname", summary.name);
                i.putExtra("owned", "yes");
                getContext().startActivity(i);
            }
            else{
                Intent i = new Intent(getContext(), PurchaseCardKitActivity.class);
                i.putExtra("kitname", summary.name);
                getContext().startActivity(i);
            }
        }

        public class PageAdapter extends RecyclerView.Adapter<PageCellHolder>{
            @Override
            public PageCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, the same way as the strip's cells.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_libpagecell, null);
                final PageCellHolder holder = new PageCellHolder(view);

                PLUtils.addButtonHighlight(view);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Uses the layout position at tap time; taps that report NO_POSITION are
                        // ignored.
                        if (holder.getLayoutPosition() == RecyclerView.NO_POSITION) return;
                        final ProjectPage page = mPages.get(holder.getLayoutPosition());
                        showPage(page);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(PageCellHolder holder, int position) {
                ProjectPage page = mPages.get(position);
                // Pages without a thumbnail show a plain white placeholder.
                Bitmap bmp = page.getThumb();
                if(bmp != null)
                    holder.pageThumbView.setImageBitmap(bmp);
                else
                    holder.pageThumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.plain_white_box));

                Date date = null;
                // The label is the name on its own line when it is non-empty, then a date in
                // yyyy-MM-dd that matches the sort: "Created: ", the bare event date, or "Edited:
                // ". Name and Custom sorts show no date, and a null date adds nothing.
                String text = (page.getName() != null && !page.getName().isEmpty()) ? page.getName() + "\n" : "";

                if(mSort != ProjectPage.PageSort.PgSort_Name) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    switch (mSort){
                        case PgSort_Create:
                            date = page.getCreationDate();
                            if (date != null)
                                text += "Created: "+sdf.format(date);
                            break;
                        case PgSort_Event:
                            date = page.getEventDate();
                            if (date != null)
                                text += sdf.format(date);
                            break;
                        case PgSort_Mod:
                            date = page.getModDate();
                            if (date != null)
                                text += "Edited: "+sdf.format(date);
                            break;
                    }
                }

                holder.pageModDateView.setText(text);
            }

            @Override
            public int getItemCount() {
                return mPages.size();
            }
        }
        /**
         * Caches the cell's thumbnail and label views and applies the project font once, when the
         * holder is created.
         */
        public class PageCellHolder extends RecyclerView.ViewHolder {
            public ImageView pageThumbView;
            public TextView pageModDateView;
            public PageCellHolder(View itemView) {
                super(itemView);
                pageThumbView = (ImageView) itemView.findViewById(R.id.pageThumbView);
                pageModDateView = (TextView)itemView.findViewById(R.id.pageModDate);
                pageModDateView.setTypeface(PLApp.getProjectFont());
            }
        }
    }
}
