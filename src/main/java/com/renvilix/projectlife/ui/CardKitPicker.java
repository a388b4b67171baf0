/*
 * Shows the available card kits in a vertical grid with a header row and a close button.
 * reloadCardKits pulls summaries from the PageBuilder singleton, optionally filtered by card size.
 * It splits them into owned kits and other kits that are not marked removed. The adapter lays
 * these out as an optional header followed by its cells for each non-empty group, and the three
 * position helpers must keep the same layout arithmetic. Taps, long presses and download callbacks
 * from PageBuilder go to a single CardKitPickerListener, which receives selections and download
 * errors.
 */
package com.renvilix.projectlife.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardKitPicker extends LinearLayout {
    /**
     * View-type codes shared by the adapter, the span lookup and the item decoration: header rows
     * span the whole grid row and get only vertical spacing, while cells take one column.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CELL = 2;

    /**
     * Callbacks for the host. Which selection method fires depends on the ownership check in
     * onSummarySelected and on whether swatches are shown.
     */
    public interface CardKitPickerListener {
        void ownedCardKitSelected(CardKitSummary summary);
        void unownedCardKitSelected(CardKitSummary summary);
        void ownedCardKitColorPaletteSelected(CardKitSummary summary);
        void kitDownloadError(String errmsg);
    }

    private RecyclerView mRecycler;
    private TextView mTitle;
    private CardKitPickerListener mListener;
    /**
     * Not final: updateSpan lowers it in 1dp steps until at least two columns fit, and
     * getCellWidthPx then sizes thumbnails from the reduced value.
     */
    private float mCellDPWidth = 150;
    /**
     * Used both as the per-side item spacing and, doubled, in the width each column needs in
     * updateSpan, so changing it changes the column count too.
     */
    private final float kDividerDPWidth = 19.2f;
    /**
     * Rebuilt by reloadCardKits. All adapter positions are derived from the sizes of these two
     * lists, so notify the adapter after any change to them.
     */
    private List<CardKitSummary> mMyKits = new ArrayList<CardKitSummary>();
    private List<CardKitSummary> mExtraKits = new ArrayList<CardKitSummary>();
    private boolean mShowSwatches = false;
    /**
     * Crd_Unknown means no size filter, so every summary from PageBuilder is listed.
     */
    private PageCard.CardSize mCardSizeFilter = PageCard.CardSize.Crd_Unknown;

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Rebinding every row is what shows or hides the swatch strip, because onBindViewHolder reads
     * this flag on each bind.
     */
    public void setShowSwatches(boolean showSwatches) {
        mShowSwatches = showSwatches;
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * The lists must be rebuilt before the notify call, or the adapter would report counts from
     * the previous filter.
     */
    public void setCardSizeFilter(PageCard.CardSize sizeFilter) {
        mCardSizeFilter = sizeFilter;
        reloadCardKits();
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    public void clearCardSizeFilter() {
        setCardSizeFilter(PageCard.CardSize.Crd_Unknown);
    }

    public void setListener(CardKitPickerListener listener) {
        mListener = listener;
    }

    public CardKitPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commontInit();
    }

    public CardKitPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        commontInit();
    }

    public CardKitPicker(Context context) {
        super(context);
        commontInit();
    }

    /**
     * Order matters: the layout is inflated before its views are looked up, and the adapter must
     * exist before the span lookup or decoration query view types. In the layout editor no adapter
     * is set and PageBuilder is not touched.
     */
    private void commontInit() {
        inflate(getContext(), R.layout.layout_cardkitpicker, this);
        mRecycler = (RecyclerView) findViewById(R.id.cardKitRecycler);
        mTitle = (TextView)findViewById(R.id.cardKitPickerTitle);

        ImageButton btn = (ImageButton)findViewById(R.id.cardKitPickerCloseBtn);
        Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close_black_24dp);
        // mutate gives this drawable its own state, so the white tint does not spread to other
        // users of the same icon resource.
        closeIcon.mutate();
        closeIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        btn.setImageDrawable(closeIcon);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the picker. The host can show it again without rebuilding
                // anything.
                setVisibility(View.GONE);
            }
        });

        // Two columns is only the starting value; updateSpan replaces it from the screen width.
        final GridLayoutManager grid = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = mRecycler.getAdapter();
                int spansize = 1;
                // Header rows take the full span count so each section label sits on its own row.
                if (adapter.getItemViewType(position) == TYPE_HEADER)
                    spansize = grid.getSpanCount();
                return spansize;
            }
        });

        mRecycler.setLayoutManager(grid);
        if (!isInEditMode())
            mRecycler.setAdapter(new CardKitPickerAdapter());

        mRecycler.addItemDecoration(new SpacesItemDecoration((int)PLUtils.dpToPx(kDividerDPWidth, this)));

        updateSpan();

        if (!isInEditMode())
            reloadCardKits();
    }

    /**
     * Public entry point for a reload, such as after ownership changes; unlike reloadCardKits it
     * also rebinds the grid.
     */
    public void refreshKits() {
        reloadCardKits();
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    private void reloadCardKits() {
        mMyKits.clear();
        mExtraKits.clear();

        PageBuilder pb = PageBuilder.getInstance();
        List<CardKitSummary> summaries;
        if (mCardSizeFilter == PageCard.CardSize.Crd_Unknown)
            summaries = pb.getCardKitSummaries();
        else
            summaries = pb.getCardKitSummariesWithCardSize(mCardSizeFilter);

        // The owned test comes first, so a kit that is both owned and in the removed set still
        // appears under my kits. Only unowned removed kits are dropped.
        Set<String> owned = PageBuilder.getInstance().getOwnedCardKitNames();
        Set<String> removed = PageBuilder.getInstance().getRemovedCardKitNames();
        for (CardKitSummary summary : summaries) {
            if (owned.contains(summary.name))
                mMyKits.add(summary);
            else if (!removed.contains(summary.name))
                mExtraKits.add(summary);
        }
    }

    public class CardKitPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Example: 3 owned and 2 other kits put headers at 0 and 4, with cells at 1–3 and 5–6.
            // With no owned kits, the -1 makes the second header land at -1 + 0 + 1 = 0.
            int myKitsHeaderPos = mMyKits.isEmpty() ? -1 : 0;
            int moreKitsHeaderPos = mExtraKits.isEmpty() ? -1 : myKitsHeaderPos + mMyKits.size() + 1;

            boolean isHeader = position == myKitsHeaderPos || position == moreKitsHeaderPos;
            return isHeader ? TYPE_HEADER : TYPE_CELL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case TYPE_HEADER: {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cardkitpicker_header, null);
                    vh = new CardKitPickerHeaderHolder(v);
                }
                break;

                case TYPE_CELL: {
                    // Views are inflated with a null parent, so layout params from the XML root
                    // are not applied against the RecyclerView.
                    final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cardkitpicker_cell, null);
                    final CardKitPickerCellHolder cellHolder = new CardKitPickerCellHolder(v);
                    vh = cellHolder;
                    v.setTag(vh);

                    // Each created cell holder subscribes to download events. Holders are
                    // recycled, so the callbacks look up the current position instead of keeping a
                    // kit.
                    PageBuilder.getInstance().registerDlListener(cellHolder);

                    v.setOnTouchListener(new OnTouchListener() {
                        // The detector separates a confirmed single tap, which is delivered only
                        // once a double tap is ruled out, from a long press. Both restore full
                        // alpha because the touch listener's up handling may not have run yet.
                        GestureDetector mGest = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                v.setAlpha(1.0f);

                                int position = cellHolder.getLayoutPosition();
                                CardKitSummary summary = getSummaryAtPosition(position);
                                // Taps on a kit whose download progress is not -1, meaning a
                                // download is running, are ignored so it cannot be selected
                                // mid-download.
                                if (summary != null && PageBuilder.getInstance().getDownloadProgress(summary.name) == -1)
                                    onSummarySelected(summary);
                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                                v.setAlpha(1.0f);

                                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                                int position = cellHolder.getLayoutPosition();
                                final CardKitSummary summary = getSummaryAtPosition(position);
                                if (summary != null) {
                                    // Same ownership comparison as in onSummarySelected; only kits
                                    // that pass it get the re-download prompt, and other kits
                                    // ignore long presses.
                                    int ts = PageBuilder.getInstance().getCardKitIsOwned(summary.name);
                                    long nowdays = System.currentTimeMillis() / 255;
                                    boolean isOwned = Math.abs((int)nowdays - ts) < 5;

                                    if (isOwned) {
                                        new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                                .setTitle("Re-download Card Kit")
                                                .setMessage("Would you like to re-download this card kit?")
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Starts the download; the progress cover updates
                                                        // through this holder's DLListener callbacks.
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
                                    }
                                }
                            }
                        });

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Half alpha is the pressed state for both the first and any extra
                            // pointer, and it is cleared on up or cancel.
                            switch (motionEvent.getActionMasked()) {
                                case MotionEvent.ACTION_DOWN:
                                    view.setAlpha(.5f);
                                    break;

                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    view.setAlpha(1.0f);
                                    break;

                                case MotionEvent.ACTION_POINTER_DOWN:
                                    view.setAlpha(0.5f);
                                    break;

                                case MotionEvent.ACTION_POINTER_UP:
                                    view.setAlpha(1.0f);
                                    break;
                            }
                            mGest.onTouchEvent(motionEvent);
                            // Consuming every event keeps the gesture stream coming to this view,
                            // which the detector needs to see the up and long-press timing.
                            return true;
                        }
                    });
                }
                break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemViewType = holder.getItemViewType();
            switch (itemViewType) {
                case TYPE_HEADER: {
                    CardKitPickerHeaderHolder headerHolder = (CardKitPickerHeaderHolder)holder;
                    // A header position always yields one of the two section images, so the null
                    // check only guards against the position arithmetic disagreeing.
                    Drawable image = getHeaderImageAtPosition(position);
                    if (image != null)
                        headerHolder.headerImg.setImageDrawable(image);
                }
                break;

                case TYPE_CELL: {
                    CardKitPickerCellHolder cellHolder = (CardKitPickerCellHolder)holder;
                    CardKitSummary summary = getSummaryAtPosition(position);
                    if (summary != null) {
                        Bitmap thumb = summary.getThumb();
                        if (thumb != null) {
                            cellHolder.imgView.setImageBitmap(thumb);

                            // Image width fills the card's content area, and height keeps the
                            // thumbnail's aspect ratio. Example: 300px content and a 400x300 thumb
                            // give ratio 1.333 and height 225px.
                            int cardContentWidth = getCellWidthPx() - cellHolder.cardView.getContentPaddingLeft() - cellHolder.cardView.getContentPaddingRight();
                            float imageAspectRatio = (float)thumb.getWidth() / (float)thumb.getHeight();
                            cellHolder.imgView.getLayoutParams().width = cardContentWidth;
                            cellHolder.imgView.getLayoutParams().height = (int)(cardContentWidth / imageAspectRatio);

                            if (mShowSwatches) {
                                cellHolder.swatchesView.setVisibility(View.VISIBLE);
                                cellHolder.swatchesView.setKit(summary);
                                // The holder may have been laid out without swatches, so both the
                                // strip and the cell are asked to measure again.
                                cellHolder.swatchesView.requestLayout();
                                cellHolder.itemView.requestLayout();
                            } else {
                                cellHolder.swatchesView.setVisibility(View.GONE);
                            }

                            // A running download (progress not -1) shows the cover sized exactly
                            // over the thumbnail, because recycled holders must not keep another
                            // kit's cover.
                            int prog = PageBuilder.getInstance().getDownloadProgress(summary.name);
                            if (prog != -1) {
                                cellHolder.progCover.setVisibility(View.VISIBLE);
                                cellHolder.progCover.setProgress(prog);
                                cellHolder.progCover.getLayoutParams().width = cardContentWidth;
                                cellHolder.progCover.getLayoutParams().height = (int)(cardContentWidth / imageAspectRatio);
                            } else {
                                cellHolder.progCover.setVisibility(View.GONE);
                            }
                        } else {
                            // Without a thumb the holder is reset so a recycled cell does not show
                            // the previous kit's image, swatches or progress.
                            cellHolder.imgView.setImageDrawable(null);
                            cellHolder.swatchesView.setVisibility(View.GONE);
                            cellHolder.progCover.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            // One header per non-empty group plus every kit; two empty lists give a count of zero.
            int headerCount = (mMyKits.isEmpty()?0:1) + (mExtraKits.isEmpty()?0:1);
            int cellCount = mMyKits.size() + mExtraKits.size();
            return cellCount + headerCount;
        }
    }

    private void onSummarySelected(CardKitSummary summary) {
        // a kit counts as owned when its stored value is within 5 of the current time / 255
        int ts = PageBuilder.getInstance().getCardKitIsOwned(summary.name);
        long nowdays = System.currentTimeMillis() / 255;
        boolean isOwned = Math.abs((int)nowdays - ts) < 5;

        // Owned kits go to the palette callback while swatches are shown and to the plain
        // selection callback otherwise; every other kit goes to the unowned callback.
        if (isOwned) {
            if (mListener != null) {
                if (mShowSwatches)
                    mListener.ownedCardKitColorPaletteSelected(summary);
                else
                    mListener.ownedCardKitSelected(summary);
            }
        } else {
            if (mListener != null)
                mListener.unownedCardKitSelected(summary);
        }
    }

    public class CardKitPickerHeaderHolder extends RecyclerView.ViewHolder {
        ImageView headerImg;

        public CardKitPickerHeaderHolder(View itemView) {
            super(itemView);
            headerImg = (ImageView)itemView.findViewById(R.id.headerImage);
        }
    }

    /**
     * Cell views plus a PageBuilder download listener. Each callback applies only when the holder
     * is currently laid out (position not -1) and bound to the kit named in the event.
     */
    public class CardKitPickerCellHolder extends RecyclerView.ViewHolder implements PageBuilder.DLListener {
        ImageView imgView;
        CardView cardView;
        ColorSwatchesView swatchesView;
        CardKitProgressCover progCover;

        public CardKitPickerCellHolder(View itemView) {
            super(itemView);
            imgView = (ImageView)itemView.findViewById(R.id.thumbView);
            cardView = (CardView)itemView.findViewById(R.id.card);
            // Rounded corners with compat padding make CardView add its own content padding;
            // onBindViewHolder subtracts that padding when sizing the thumbnail.
            cardView.setRadius(PLUtils.dpToPx(6.0f, itemView));
            cardView.setPreventCornerOverlap(false);
            cardView.setUseCompatPadding(true);
            swatchesView = (ColorSwatchesView)itemView.findViewById(R.id.colorSwatchesView);
            // Sets the initial swatch visibility from the current flag; onBindViewHolder sets it
            // again on every bind.
            if (!mShowSwatches)
                swatchesView.setVisibility(GONE);
            progCover = (CardKitProgressCover)itemView.findViewById(R.id.kitProgCover);
        }

        @Override
        public void dlStarted(String kitname) {
            int position = getLayoutPosition();
            if (position != -1) {
                CardKitSummary summary = getSummaryAtPosition(position);
                if (summary != null && kitname.equals(summary.name)) {
                    progCover.setVisibility(VISIBLE);
                    progCover.setProgress(0);
                    // The cover is sized from the image view's current measured size rather than
                    // from the aspect-ratio math used in onBindViewHolder.
                    progCover.getLayoutParams().width = imgView.getWidth();
                    progCover.getLayoutParams().height = imgView.getHeight();
                }
            }
        }

        @Override
        public void dlProgress(int prog, String kitname) {
            int position = getLayoutPosition();
           if (position != -1) {
                CardKitSummary summary = getSummaryAtPosition(position);
                if (summary != null && kitname.equals(summary.name)) {
                    progCover.setProgress(prog);
                }
            }
        }

        @Override
        public void dlComplete(String kitname) {
            int position = getLayoutPosition();
            if (position != -1) {
                CardKitSummary summary = getSummaryAtPosition(position);
                if (summary != null && kitname.equals(summary.name)) {
                    // Hides the cover only. Whether the kit now counts as owned is read again on
                    // the next tap or reload.
                    progCover.setVisibility(GONE);
                }
            }
        }

        @Override
        public void dlFailed(String errmsg, String kitname) {
            int position = getLayoutPosition();
            if (position != -1) {
                CardKitSummary summary = getSummaryAtPosition(position);
                if (summary != null && kitname.equals(summary.name)) {
                    progCover.setVisibility(GONE);

                    if (mListener != null) {
                        // Uses the display name in the message shown to the user, and the raw kit
                        // name otherwise.
                        String name = summary != null ? summary.dispname : kitname;
                        String msg = "Error downloading " + name + ": " + errmsg;
                        mListener.kitDownloadError(msg);
                    }
                }
            }
        }
    }

    /**
     * Maps an adapter position to a kit using the same header layout as getItemViewType, and
     * returns null for headers or out-of-range positions. Example with 3 owned and 2 other kits:
     * position 2 gives mMyKits[1], and position 6 gives 6 - 4 - 1 = mExtraKits[1].
     */
    private CardKitSummary getSummaryAtPosition(int position) {
        int myKitsHeaderPos = mMyKits.isEmpty() ? -1 : 0;
        int moreKitsHeaderPos = mExtraKits.isEmpty() ? -1 : myKitsHeaderPos + mMyKits.size() + 1;
        if (position != myKitsHeaderPos && position != moreKitsHeaderPos) {
            // With an owned header at 0, positions 1 through the list size are owned cells, so
            // subtracting one skips the header.
            if (myKitsHeaderPos != -1 && position <= mMyKits.size()) {
                return mMyKits.get(position - 1);
            } else if (position != moreKitsHeaderPos) {
                int ikit = position - moreKitsHeaderPos - 1;
                // When the other-kits list is empty its header position is -1, so this bounds
                // check against the empty list returns null.
                if (ikit < mExtraKits.size() && ikit > -1) {
                    return mExtraKits.get(ikit);
                }
            }
        }

        return null;
    }

    /**
     * Chooses the section image from the same header positions as getItemViewType; positions that
     * are not headers return null.
     */
    private Drawable getHeaderImageAtPosition(int position) {
        int myKitsHeaderPos = mMyKits.isEmpty() ? -1 : 0;
        int moreKitsHeaderPos = mExtraKits.isEmpty() ? -1 : myKitsHeaderPos + mMyKits.size() + 1;
        if (position == myKitsHeaderPos) {
            return getContext().getResources().getDrawable(R.drawable.my_kits);
        } else if (position == moreKitsHeaderPos) {
            return getContext().getResources().getDrawable(R.drawable.more_kits);
        }

        return null;
    }

    private void updateSpan() {
        if (!isInEditMode()) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // The shorter screen side is used, so the column count is the same in portrait and
            // landscape.
            float width = Math.min(size.x, size.y);
            float scrDpWidth = PLUtils.pxToDp(width, this);

            int spanCount = 2;
            float testWidth = mCellDPWidth;
            // Shrinks the cell width by 1dp until two columns fit, counting a divider on each
            // side. Example: on a 360dp screen, 150 + 38.4 fits once, and the loop stops at 141,
            // since 360 / 179.4 gives 2.
            while (true) {
                float realCellWidth = testWidth + kDividerDPWidth * 2;
                spanCount = (int) (scrDpWidth / realCellWidth);
                if (spanCount >= 2)
                    break;
                if ((realCellWidth <= 10))
                    break;
                testWidth = (float) mCellDPWidth - 1;
                mCellDPWidth = testWidth;
            }
            ((GridLayoutManager) mRecycler.getLayoutManager()).setSpanCount(spanCount);
        }
    }

    /**
     * Converts the possibly reduced cell width to pixels; onBindViewHolder uses it for thumbnail
     * and cover sizes.
     */
    private int getCellWidthPx() {
        return (int)PLUtils.dpToPx(mCellDPWidth, this);
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) { this.space = space; }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter().getItemViewType(position) == TYPE_CELL) {
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = (int) (space * 1.4f);
            } else {
                outRect.top = (int) (space * 0.5);
                outRect.bottom = (int) (space * 0.5);
            }
        }
    }
}
