/*
 * Hosts the page editor. onCreate either loads a saved page by id or builds a new one from the
 * default layout, then makes this activity the delegate of every picker and panel. The callbacks
 * route user choices into PageView, PocketView and the page's ProjectPage. Panel visibility is the
 * shared UI state: panelOpen blocks pocket drags, and deselectPocket and hidePanels reset it.
 * Photo and purchase flows start other activities and finish in onActivityResult, keyed by the
 * REQ_ codes. Closing saves a thumbnail and the page, clears the open-page preference, and returns
 * home unless the editor was the entry point.
 */
package com.renvilix.projectlife.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.databinding.ActivityPageBinding;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.model.PLImage;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.model.PocketMetaData;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.home.HomeScreenActivity;
import com.renvilix.projectlife.utils.ImageUtil;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The page editor. It joins the PageView with the pickers and panels of activity_page; the editing
 * itself is done by PageView, PocketView, the pickers and ProjectPage.
 * Extras: "loadedPage" (page id), or "isSmallPrint" / "isEditorial" for a new page; "rootApp".
 */
public class PageActivity extends AppCompatActivity implements PageView.PageViewDelegate,
        LayoutPicker.LayoutPickerDelegate, CardPicker.CardPickerListener, CardKitPicker.CardKitPickerListener,
        LayoutColorPalettePicker.LayoutColorPalettePickerListener, PhotoAdjustmentPanel.PhotoAdjustmentListener {

    /**
     * Request codes matched in onActivityResult.
     */
    public static final int REQ_PICK_PHOTO = 100;
    public static final int REQ_PURCHASE_KIT = 101;
    public static final int REQ_PURCHASE_LAYOUT = 102;
    public static final int REQ_PURCHASE_FFT = 103;
    /**
     * Preference key for the id of the page currently open; onCreate writes it and closePage
     * removes it.
     */
    public static final String PREF_OPEN_PAGE = "open_page";
    /**
     * Offset and scale for the photo adjustment sliders: values from -1 to 1 map to slider
     * positions 0 to 200.
     */
    private static final int ADJUST_RANGE = 100;

    private ActivityPageBinding mBinding;
    private PageView mPageView;
    private boolean mIsSmallPrint, mIsEditorial, mRootApp;
    /**
     * Translucent copy of a pocket's contents that follows the finger during a drag; null when no
     * drag is shown.
     */
    private ImageView mDragView;

    /** A BitmapFactory sample size (a power of two, at least 1) that keeps the image at least req size. */
    public static int getImageSampleSize(int reqWidth, int reqHeight, int width, int height) {
        // Doubles only while halving once more still leaves both sides at or above the request.
        // Example: a 4000x3000 image with a 1000x1000 request passes at 2 (2000x1500), but 4 would
        // give 750 high, so 2 is returned.
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** The bitmap scaled down to fit inside maxWidth x maxHeight, keeping its aspect. */
    public static Bitmap rescaleBitmapIfNeeded(Bitmap bmp, int maxWidth, int maxHeight) {
        // Returned as is, not scaled, when it already fits.
        if (bmp.getWidth() <= maxWidth && bmp.getHeight() <= maxHeight) {
            return bmp;
        }
        // The smaller ratio keeps both sides inside. For example, 2000x1500 into 1000x1000 uses
        // min(0.5, 0.667) = 0.5 and gives 1000x750; Math.max keeps each side at least 1 pixel.
        float scale = Math.min(maxWidth / (float) bmp.getWidth(), maxHeight / (float) bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)), Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityPageBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mPageView = mBinding.pageView;
        PageBuilder pb = PageBuilder.getInstance();
        Intent intent = getIntent();
        // Whether the editor was the app's entry point; closePage uses it to decide whether to
        // start the home screen.
        mRootApp = intent.getBooleanExtra("rootApp", false);
        String pageId = intent.getStringExtra("loadedPage");

        mPageView.setDelegate(this);
        mPageView.setPageReady(false);
        // Existing page: its layout must be installed, or the activity shows a toast and finishes
        // before the rest of setup.
        if (pageId != null) {
            ProjectPage page = new ProjectPage(pageId);
            String layoutName = page.getLayoutName();
            if (layoutName == null || !pb.getLayoutIsInstalled(layoutName)) {
                Toast.makeText(this, "This page's layout is not installed", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // Small print and editorial modes come from which layout name list holds the page's
            // layout.
            mIsSmallPrint = pb.getLayoutNamesSmallPrint().contains(layoutName);
            mIsEditorial = pb.getLayoutNamesEditorial().contains(layoutName);
            mPageView.setIsEditorial(mIsEditorial);
            mPageView.setProjectPage(page);
            mPageView.setIsSmallPrint(mIsSmallPrint);
        } else {
            // New page: the modes come from the extras, and the layout is the default for that
            // mode. Corner setting and the "midnight" card kit are the starting values.
            mIsSmallPrint = intent.getBooleanExtra("isSmallPrint", false);
            mIsEditorial = intent.getBooleanExtra("isEditorial", false);
            String name = mIsSmallPrint ? pb.getDefaultSmallPrintDesignSetting()
                    : (mIsEditorial ? pb.getDefaultEditorialLayoutName() : pb.getDefaultPageDesignSetting());
            mPageView.setIsEditorial(mIsEditorial);
            mPageView.setLayout(pb.getLayoutWithName(name));
            mPageView.setHasRoundedCorners(!pb.getDefaultSquareCornersSetting());
            mPageView.setIsSmallPrint(mIsSmallPrint);
            mPageView.setCurCardKit(pb.getCardKitSummaryForName("midnight"));
        }
        // ProjectPage calls this Kotlin function to refresh the undo and redo buttons; it has to
        // return Unit.INSTANCE.
        mPageView.getProjectPage().setRefreshClickListener(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                refreshUndoRedo();
                return kotlin.Unit.INSTANCE;
            }
        });
        // Queued on the main thread so it runs only after onCreate has finished. The page is
        // marked ready then, and the stashed photo is placed into its pocket.
        mPageView.post(new Runnable() {
            @Override
            public void run() {
                mPageView.setPageReady(true);
                takeStashedImage();
            }
        });
        // Records the open page id; closePage removes it.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_OPEN_PAGE, mPageView.getPageID()).apply();

        // pickers
        mBinding.layoutPicker.setIsSmallPrint(mIsSmallPrint, mIsEditorial);
        mBinding.layoutPicker.setHasRoundedCorners(mPageView.getHasRoundedCorners());
        mBinding.layoutPicker.setThumbBgColor(mPageView.getProjectPage().getBgColor());
        mBinding.layoutPicker.setDelegate(this);
        mBinding.colorPalette.setCardKitSummary(mPageView.getCurCardKit());
        mBinding.colorPalette.setHasRoundedCorners(mPageView.getHasRoundedCorners());
        mBinding.colorPalette.setListener(this);
        mBinding.cardPicker.setListener(this);
        mBinding.cardKitPicker.setListener(this);
        mBinding.adjustPhotoPanel.setListener(this);
        hidePanels();
        mBinding.trashView.setVisibility(View.GONE);
        // The help overlays show only when PageBuilder asks for them, and setPageShown then
        // records this visit.
        boolean help = pb.shouldShowPageHelpText();
        for (View v : new View[]{mBinding.helpBackLayouts, mBinding.helpChangeLayout, mBinding.helpExportLayouts, mBinding.helpUndoLayouts}) {
            v.setVisibility(help ? View.VISIBLE : View.GONE);
        }
        pb.setPageShown();
        // A new page opens with the layout picker and colour palette already showing.
        if (pageId == null) {
            showLayoutPicker();
        }
        setupButtons();
        refreshUndoRedo();
    }

    private void setupButtons() {
        ActivityPageBinding b = mBinding;
        for (View v : new View[]{b.closeBtn, b.exportBtn, b.layoutBtn, b.undoBtn, b.redoBtn, b.pickPhotoBtnPhoto, b.pickPhotoBtnCard,
                b.pickCardBtnPhoto, b.pickCardBtnCard, b.editCardBtnPhoto, b.editCardBtnCard, b.rotateBtnPhoto, b.rotateBtnCard,
                b.adjustPhototBtnPhoto, b.adjustPhototBtnCard}) {
            PLUtils.addButtonHighlight(v);
        }
        b.closeBtn.setOnClickListener(v -> closePage());
        b.exportBtn.setOnClickListener(v -> exportPage());
        b.layoutBtn.setOnClickListener(v -> showLayoutPicker());
        // Undo and redo close panels first, then resync pickers, selection and buttons with the
        // restored state.
        b.undoBtn.setOnClickListener(v -> { hidePanels(); mPageView.undo(); afterHistoryChange(); });
        b.redoBtn.setOnClickListener(v -> { hidePanels(); mPageView.redo(); afterHistoryChange(); });
        b.pickPhotoBtnPhoto.setOnClickListener(v -> pickPhoto());
        b.pickPhotoBtnCard.setOnClickListener(v -> pickPhoto());
        b.pickCardBtnPhoto.setOnClickListener(v -> pickCard());
        b.pickCardBtnCard.setOnClickListener(v -> pickCard());
        b.editCardBtnPhoto.setOnClickListener(v -> editText());
        b.editCardBtnCard.setOnClickListener(v -> editText());
        b.rotateBtnPhoto.setOnClickListener(v -> rotateContent());
        b.rotateBtnCard.setOnClickListener(v -> rotateContent());
        b.adjustPhototBtnPhoto.setOnClickListener(v -> showAdjustPanel());
        b.adjustPhototBtnCard.setOnClickListener(v -> showAdjustPanel());
        // The dismiss layer is shown while a pocket is selected; tapping it clears the selection.
        b.dismissLayer.setOnClickListener(v -> deselectPocket());
    }

    private void hidePanels() {
        // Also hides the adjustment value label, which panelOpen does not count as a panel.
        for (View v : new View[]{mBinding.layoutPicker, mBinding.colorPalette, mBinding.cardPicker, mBinding.cardKitPicker,
                mBinding.textEntryPanel, mBinding.adjustPhotoPanel, mBinding.adjustPhotoValLabel}) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * True when any picker or panel is visible. It blocks pocket drags and makes closePage only
     * deselect.
     */
    private boolean panelOpen() {
        for (View v : new View[]{mBinding.layoutPicker, mBinding.colorPalette, mBinding.cardPicker, mBinding.cardKitPicker,
                mBinding.textEntryPanel, mBinding.adjustPhotoPanel}) {
            if (v.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    private void refreshUndoRedo() {
        // a new page has no folder (and so no history) before its first save
        boolean saved = mPageView.getProjectPage() != null && new File(mPageView.getProjectPage().getPageDir()).exists();
        mBinding.undoBtn.setEnabled(saved && mPageView.canUndo());
        mBinding.redoBtn.setEnabled(saved && mPageView.canRedo());
        // Disabled buttons are dimmed to 40% alpha.
        mBinding.undoBtn.setAlpha(mBinding.undoBtn.isEnabled() ? 1f : 0.4f);
        mBinding.redoBtn.setAlpha(mBinding.redoBtn.isEnabled() ? 1f : 0.4f);
    }

    private void afterHistoryChange() {
        // The restored state may carry a different corner setting, so both pickers read it again.
        mBinding.colorPalette.setHasRoundedCorners(mPageView.getHasRoundedCorners());
        mBinding.layoutPicker.setHasRoundedCorners(mPageView.getHasRoundedCorners());
        deselectPocket();
        refreshUndoRedo();
    }

    private void showLayoutPicker() {
        deselectPocket();
        mBinding.layoutPicker.setVisibility(View.VISIBLE);
        mBinding.colorPalette.setVisibility(View.VISIBLE);
    }

    private void deselectPocket() {
        // An open text entry is dismissed before the panels are hidden.
        if (mBinding.textEntryPanel.getVisibility() == View.VISIBLE) {
            mBinding.textEntryPanel.dismiss();
        }
        hidePanels();
        mPageView.setCurPocket(null);
        mBinding.pocketBtnsLayout.setVisibility(View.GONE);
        mBinding.dismissLayer.setVisibility(View.GONE);
        mBinding.baseBtnsLayout.setVisibility(View.VISIBLE);
    }

    /** A photo shared to the app and imported from the home screen goes into the first empty photo pocket. */
    private void takeStashedImage() {
        // Only the first empty photo pocket gets the image. The stash is cleared even when
        // decoding fails, but kept when no empty photo pocket exists.
        if (!PLApp.hasImportedImageFile()) return;
        for (PocketView pv : mPageView.getPockets()) {
            if (pv.getIsPhotoType() && !pv.hasContent()) {
                Bitmap bmp = decodeImage(PLApp.getStashedImageFile(), pv.getMaxPhotoDims());
                if (bmp != null) {
                    pv.setImage(new PLImage(bmp));
                }
                PLApp.clearStashedImageFile();
                return;
            }
        }
    }

    private void pickPhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Choose a photo"), REQ_PICK_PHOTO);
    }

    /** Decodes a picked image at a sample size for maxDim, applies its EXIF orientation and fits it in maxDim. */
    private Bitmap decodeImage(Uri uri, int maxDim) {
        try {
            // The first pass reads only the dimensions. Each pass opens a fresh stream because
            // decoding consumes the stream.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            // Square bound. For example, maxDim 1000 and a 4000x3000 photo decode at sample 2
            // (2000x1500); rescaling then fits it to 1000x750.
            opts.inSampleSize = getImageSampleSize(maxDim, maxDim, opts.outWidth, opts.outHeight);
            opts.inJustDecodeBounds = false;
            Bitmap bmp;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(in, null, opts);
            }
            // A null bitmap means the content could not be decoded; no dialog is shown in that
            // case.
            if (bmp == null) return null;
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            // A failed EXIF read is logged, and the image is kept unrotated.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                PLErrorLog.logException(e);
            }
            bmp = rescaleBitmapIfNeeded(bmp, maxDim, maxDim);
            return orientation == ExifInterface.ORIENTATION_NORMAL ? bmp : PLUtils.rotateBitmap(orientation, bmp);
        } catch (IOException | OutOfMemoryError e) {
            new AlertDialog.Builder(this).setTitle("Image Load Error").setMessage("Unable to load this image")
                    .setPositiveButton("Ok", null).show();
            return null;
        }
    }

    private void pickCard() {
        PocketView pv = mPageView.getCurPocket();
        if (pv == null) return;
        hidePanels();
        // The card's own kit comes first; otherwise the page's current kit is used, and null if
        // there is neither.
        String kit = pv.getCard() != null ? pv.getCard().getKitName() : null;
        if (kit == null && mPageView.getCurCardKit() != null) kit = mPageView.getCurCardKit().name;
        mBinding.cardPicker.setCardSizeAndOrientationAndKit(pv.getCardSize(), pv.getCardOrientation(), kit);
        mBinding.cardPicker.setVisibility(View.VISIBLE);
    }

    private void editText() {
        PocketView pv = mPageView.getCurPocket();
        // The text panel opens only when the pocket reports that editing started.
        if (pv != null && pv.editCardText()) {
            hidePanels();
            mBinding.textEntryPanel.setPocketView(pv);
            mBinding.textEntryPanel.setVisibility(View.VISIBLE);
        }
    }

    private void rotateContent() {
        PocketView pv = mPageView.getCurPocket();
        if (pv == null) return;
        // A photo counts one more quarter turn on its image and reloads it. A card is rotated on a
        // copy with its rotation kept in 0..3 (for example, 3 becomes 0), and the copy is set on
        // the pocket.
        if (pv.hasPhoto() && pv.getImage() != null) {
            PLImage img = pv.getImage();
            img.setRotations(img.getRotations() + 1);
            pv.reloadImage(true);
        } else if (pv.getCard() != null) {
            PageCard copy = new PageCard(pv.getCard());
            copy.rotations = (copy.rotations + 1) % 4;
            pv.setCard(copy);
        }
    }

    /**
     * Maps -1..1 to 0..200 and back. For example, brightness 0.25 becomes 125, and fromSlider(125)
     * returns 0.25.
     */
    private static int toSlider(float v) { return Math.round(v * ADJUST_RANGE) + ADJUST_RANGE; }
    private static float fromSlider(int v) { return (v - ADJUST_RANGE) / (float) ADJUST_RANGE; }

    private void showAdjustPanel() {
        PocketView pv = mPageView.getCurPocket();
        // Only pockets holding a photo image get the sliders; each slider starts at the image's
        // current value.
        if (pv == null || !pv.hasPhoto() || pv.getImage() == null) return;
        hidePanels();
        PLImage img = pv.getImage();
        mBinding.adjustPhotoPanel.setCurBrightnessVal(toSlider(img.getBrightness()));
        mBinding.adjustPhotoPanel.setCurContrastVal(toSlider(img.getContrast()));
        mBinding.adjustPhotoPanel.setCurSaturationVal(toSlider(img.getSaturation()));
        mBinding.adjustPhotoPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPocketTapped(PocketView pv) {
        hidePanels();
        mPageView.setCurPocket(pv);
        // Photo pockets and card pockets have separate button sets; only the set for this pocket's
        // type is shown.
        boolean photo = pv.getIsPhotoType();
        ActivityPageBinding b = mBinding;
        for (View v : new View[]{b.pickPhotoBtnPhoto, b.pickCardBtnPhoto, b.editCardBtnPhoto, b.rotateBtnPhoto, b.adjustPhototBtnPhoto}) {
            v.setVisibility(photo ? View.VISIBLE : View.GONE);
        }
        for (View v : new View[]{b.pickPhotoBtnCard, b.pickCardBtnCard, b.editCardBtnCard, b.rotateBtnCard, b.adjustPhototBtnCard}) {
            v.setVisibility(photo ? View.GONE : View.VISIBLE);
        }
        // Adjust stays visible but is disabled until the pocket has a photo.
        b.adjustPhototBtnPhoto.setEnabled(pv.hasPhoto());
        b.adjustPhototBtnCard.setEnabled(pv.hasPhoto());
        b.pocketBtnsLayout.setVisibility(View.VISIBLE);
        b.dismissLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestDismissKeyboard() {
        mBinding.textEntryPanel.dismiss();
        mBinding.textEntryPanel.setVisibility(View.GONE);
    }

    @Override
    public void onPocketTextActiveEditorChanged() {
        mBinding.textEntryPanel.reload();
    }

    @Override
    public void onCardTextDoneEditing() {
        mBinding.textEntryPanel.setVisibility(View.GONE);
    }

    @Override
    public void onRequestShowFFTPurchase() {
        startActivityForResult(new Intent(this, PurchaseFreeFormTextActivity.class), REQ_PURCHASE_FFT);
    }

    @Override
    public boolean canMovePocketContents() {
        // Dragging pocket contents is refused while any panel is open.
        return !panelOpen();
    }

    @Override
    public void pocketContentsMoveStarted(PocketView pv, Point pt, Bitmap image) {
        // The root must be a FrameLayout to hold the overlay. The trash target stays visible for
        // the whole drag.
        FrameLayout root = (FrameLayout) mBinding.getRoot();
        mDragView = new ImageView(this);
        mDragView.setImageBitmap(image);
        mDragView.setAlpha(0.7f);
        root.addView(mDragView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBinding.trashView.setVisibility(View.VISIBLE);
        // Positioned at once so the copy starts under the finger.
        pocketContentsMove(pv, pt);
    }

    @Override
    public void pocketContentsMove(PocketView pv, Point pt) {
        if (mDragView != null) {
            int[] rootLoc = new int[2];
            mBinding.getRoot().getLocationOnScreen(rootLoc);
            // The screen point is converted into root coordinates, and the copy is centred on it.
            // Before the copy is laid out its size is 0, so it starts with its corner at the
            // point.
            mDragView.setX(pt.x - rootLoc[0] - mDragView.getWidth() / 2f);
            mDragView.setY(pt.y - rootLoc[1] - mDragView.getHeight() / 2f);
        }
        for (PocketView p : mPageView.getPockets()) {
            // Every other pocket under the finger is highlighted as a drop target.
            p.setHoveredOn(p != pv && hit(p, pt));
        }
    }

    @Override
    public void pocketContentsMoveEnded(PocketView source, Point pt) {
        if (mDragView != null) {
            ((ViewGroup) mBinding.getRoot()).removeView(mDragView);
            mDragView = null;
        }
        for (PocketView p : mPageView.getPockets()) {
            p.setHoveredOn(false);
        }
        // Trash wins over any pocket: dropping there empties the source.
        boolean overTrash = hit(mBinding.trashView, pt);
        mBinding.trashView.setVisibility(View.GONE);
        if (overTrash) {
            source.clearPocket();
            return;
        }
        for (PocketView target : mPageView.getPockets()) {
            if (target != source && hit(target, pt)) {
                // A drop on another pocket swaps contents. The source's metadata is read before
                // clearing, and the target's only if it has content, so an empty target leaves the
                // source empty. A drop anywhere else changes nothing.
                PocketMetaData from = source.getMetaData();
                PocketMetaData to = target.hasContent() ? target.getMetaData() : null;
                target.clearPocket();
                target.applyMetaData(from);
                source.clearPocket();
                if (to != null) {
                    source.applyMetaData(to);
                }
                return;
            }
        }
    }

    private static boolean hit(View v, Point pt) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // Bounds are in screen space; Rect.contains excludes the right and bottom edges.
        return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight()).contains(pt.x, pt.y);
    }

    @Override
    public void layoutSelected(LayoutObj layout) {
        mPageView.setLayout(layout, true);
    }

    @Override
    public void unOwnedLayoutSelected(String sku) {
        // An unowned layout opens the purchase screen; a successful REQ_PURCHASE_LAYOUT result
        // refreshes the picker.
        startActivityForResult(new Intent(this, PurchaseLayoutPackActivity.class).putExtra("layoutsku", sku), REQ_PURCHASE_LAYOUT);
    }

    @Override
    public void onCardSelected(PageCard card) {
        PocketView pv = mPageView.getCurPocket();
        if (pv != null) {
            // Overlay cards go through setOverlayCard and others through setCard; the selection
            // closes either way.
            if (card.overlay) {
                pv.setOverlayCard(card);
            } else {
                pv.setCard(card);
            }
        }
        deselectPocket();
    }

    /** Shows the kit picker: kits for cards (of one size, when given) or colour palettes. */
    private void showKitPicker(boolean swatches, PageCard.CardSize cardSize) {
        mBinding.cardKitPicker.setShowSwatches(swatches);
        // A null size clears any earlier size filter, so the picker is not left filtered.
        if (cardSize != null) {
            mBinding.cardKitPicker.setCardSizeFilter(cardSize);
        } else {
            mBinding.cardKitPicker.clearCardSizeFilter();
        }
        mBinding.cardKitPicker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardKitRequested() {
        showKitPicker(false, null);
    }

    @Override
    public void onCardKitRequestedForSize(PageCard.CardSize cardSize) {
        showKitPicker(false, cardSize);
    }

    @Override
    public void onCardPickerDismissed() {
        mBinding.cardKitPicker.setVisibility(View.GONE);
    }

    @Override
    public void ownedCardKitSelected(CardKitSummary summary) {
        PageBuilder pb = PageBuilder.getInstance();
        // A kit that is not downloaded yet starts a download and leaves the kit picker open.
        if (!pb.isCardKitDownloaded(summary.name)) {
            pb.downloadCardKit(summary.name);
            return;
        }
        mBinding.cardPicker.setCurCardKit(pb.getCardKitWithName(summary.name));
        mBinding.cardKitPicker.setVisibility(View.GONE);
    }

    @Override
    public void unownedCardKitSelected(CardKitSummary summary) {
        startActivityForResult(new Intent(this, PurchaseCardKitActivity.class).putExtra("kitname", summary.name), REQ_PURCHASE_KIT);
    }

    @Override
    public void ownedCardKitColorPaletteSelected(CardKitSummary summary) {
        mPageView.setCurCardKit(summary);
        mBinding.colorPalette.setCardKitSummary(summary);
        mBinding.cardKitPicker.setVisibility(View.GONE);
        // Unlike the corner and background changes here, a palette change is saved at once with a
        // history push.
        mPageView.getProjectPage().saveWithHistoryPush(true);
    }

    @Override
    public void kitDownloadError(String errmsg) {
        new AlertDialog.Builder(this).setTitle("Download Error").setMessage(errmsg).setPositiveButton("Ok", null).show();
    }

    @Override
    public void roundedCornersChange(boolean rounded) {
        mPageView.setHasRoundedCorners(rounded);
        mBinding.layoutPicker.setHasRoundedCorners(rounded);
    }

    @Override
    public void backgroundColorChange(int color) {
        mPageView.updateBackgroundColor(color);
        mBinding.layoutPicker.setThumbBgColor(color);
    }

    @Override
    public void requestColorPaletteChange() {
        showKitPicker(true, null);
    }

    @Override
    public void onRotateTapped() {
        rotateContent();
    }

    @Override
    public void onPTGTapped() {
    }

    @Override
    public void onValueChangeStarted() {
        mBinding.adjustPhotoValLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onValueChanging(int newVal) {
        // The label shows the signed offset; for example, slider 125 shows "25".
        mBinding.adjustPhotoValLabel.setText(String.valueOf(newVal - ADJUST_RANGE));
    }

    @Override
    public void onValueChangeEnded(PhotoAdjustmentPanel.ControlMode mode, int newVal) {
        mBinding.adjustPhotoValLabel.setVisibility(View.GONE);
        PocketView pv = mPageView.getCurPocket();
        // The value is applied to the current pocket's image only on release, and then the image
        // is reloaded.
        if (pv == null || pv.getImage() == null) return;
        PLImage img = pv.getImage();
        switch (mode) {
            case MdBright: img.setBrightness(fromSlider(newVal)); break;
            case MdContrast: img.setContrast(fromSlider(newVal)); break;
            case MdSaturation: img.setSaturation(fromSlider(newVal)); break;
        }
        pv.reloadImage(true);
    }

    private Bitmap renderPage(int longSide) {
        // Scales so the longer view side reaches longSide. For example, a 1000x1500 view at 600
        // gives scale 0.4 and a 400x600 bitmap. Empty pockets and dashed boxes are turned off just
        // for this draw and turned back on after it.
        float scale = longSide / (float) Math.max(mPageView.getWidth(), mPageView.getHeight());
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, Math.round(mPageView.getWidth() * scale)), Math.max(1, Math.round(mPageView.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.scale(scale, scale);
        mPageView.setShouldDrawEmptyPockets(false);
        mPageView.setEnableDashedBoxes(false);
        mPageView.draw(c);
        mPageView.setEnableDashedBoxes(true);
        mPageView.setShouldDrawEmptyPockets(true);
        return bmp;
    }

    private void exportPage() {
        // A width of 0 means the page is not laid out yet, so nothing is exported.
        if (mPageView.getWidth() == 0) return;
        File dir = ImageUtil.Companion.getScopedStorageFilesDir(this);
        File out = new File(dir, ImageUtil.Companion.buildFilenameForImageExport());
        try {
            dir.mkdirs();
            // The long side is the layout's maxsize times 150 pixels; for example, maxsize 12
            // gives 1800.
            ImageUtil.Companion.saveBitmapToJpg(renderPage(mPageView.getLayout().maxsize * 150), out, ImageUtil.EXPORTED_BITMAP_DPI);
            Toast.makeText(this, "Page saved to " + out.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            PLErrorLog.logException(e);
            new AlertDialog.Builder(this).setTitle("Export Error").setMessage(e.getMessage()).setPositiveButton("Ok", null).show();
        }
    }

    private void closePage() {
        // With a panel open or a pocket selected, close or Back only clears that first; a second
        // press closes.
        if (panelOpen() || mPageView.getCurPocket() != null) {
            deselectPocket();
            return;
        }
        mBinding.textEntryPanel.dismiss();
        // The 600-pixel thumbnail is skipped for an empty or unmeasured page.
        if (!mPageView.isEmpty() && mPageView.getWidth() > 0) {
            mPageView.savePageThumb(renderPage(600));
        }
        mPageView.savePageOnClose();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().remove(PREF_OPEN_PAGE).apply();
        // When the editor was not the entry point, the home screen is started before finishing.
        if (!mRootApp) {
            startActivity(new Intent(this, HomeScreenActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQ_PICK_PHOTO:
                PocketView pv = mPageView.getCurPocket();
                // The photo goes to the pocket that is selected now. The pocket is deselected once
                // data has arrived, even if decoding failed.
                if (pv != null && data != null && data.getData() != null) {
                    Bitmap bmp = decodeImage(data.getData(), pv.getMaxPhotoDims());
                    if (bmp != null) {
                        pv.setImage(new PLImage(bmp));
                    }
                    deselectPocket();
                }
                break;
            case REQ_PURCHASE_KIT:
                // After a purchase the picker reloads its kits.
                mBinding.cardKitPicker.refreshKits();
                break;
            case REQ_PURCHASE_LAYOUT:
                mBinding.layoutPicker.refreshLayouts();
                break;
        }
    }
}
