/*
 * Shows a card kit's cards as a grid of thumbnails grouped under section headings. setCurCardKit
 * sets the background, scrolls to the top, then runs updateSpan before loadCardKit, so the column
 * count and cell width are settled before any cell binds. loadCardKit rebuilds mCards, which the
 * inner adapter reads. In that list a PageCard with size -1 marks a full-width header. Cells show
 * the card's cached landscape thumbnail, or load it asynchronously and use the holder's current
 * card name to drop decodes that are no longer needed.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKit;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class CardKitPreview extends RecyclerView {

    /**
     * Space in dp added by SpacesItemDecoration, left and right of each cell and below every item;
     * the 12 in updateSpan is this value counted on both sides.
     */
    private final float kDividerDPWidth = 6.0f;

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CELL = 2;

    private CardKit mCurCardKit;
    /**
     * updateSpan lowers this until four columns fit, and nothing shown resets it, so a later kit
     * starts from the reduced width.
     */
    private float mPortraitCellDPWidth = 84f;
    /**
     * Read only when a header holder is created, so a change reaches only headers inflated
     * afterwards.
     */
    private int mHeaderColor = Color.BLACK;

    /**
     * Flat adapter data, with each section header followed by its cards; a card with several flags
     * set appears in each matching section.
     */
    private List<PageCard> mCards = new ArrayList<>();

    public CardKitPreview(Context context) {
        super(context);
        commonInit();
    }

    public CardKitPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CardKitPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }


    public CardKit getCurCardKit() {
        return mCurCardKit;
    }

    /**
     * The kit must be non-null, since its overlays flag is read first.
     */
    public void setCurCardKit(CardKit kit) {
        // Overlay kits get the same gray that overlay cells use behind their thumbnails. Other
        // kits get the lighter gray back.
        if (kit.overlays) {
            setBackgroundColor(Color.rgb(228,228,228));
        } else {
            setBackgroundColor(Color.rgb(245,245,245));
        }
        mCurCardKit = kit;
        getLayoutManager().scrollToPosition(0);
        updateSpan();
        loadCardKit();
    }


    public void setHeaderColor(int color) {
        mHeaderColor = color;
    }


    private void commonInit() {
        setBackgroundColor(Color.rgb(245,245,245));
        // The starting count of 4 is replaced by updateSpan when a kit is set.
        final GridLayoutManager grid = new GridLayoutManager(this.getContext(), 4, LinearLayoutManager.VERTICAL, false);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Headers take the whole row, so each section's cells start on a fresh row.
                int type = getAdapter().getItemViewType(i);
                if (type == TYPE_HEADER) {
                    return grid.getSpanCount();
                } else if (type == TYPE_CELL) {
                    return 1;
                }
                return 1;
            }
        });
        setLayoutManager(grid);
        // No adapter is set in the layout editor, so loadCardKit must not run there.
        if (!isInEditMode()) {
            CardKitPreviewAdapter adapter = new CardKitPreviewAdapter();
            setAdapter(adapter);
        }

        // Horizontal spacing only on cells, bottom spacing on every item
        addItemDecoration(new SpacesItemDecoration((int) PLUtils.dpToPx(kDividerDPWidth, this)));

    }

    /**
     * Uses the current dp width, which updateSpan may have reduced.
     */
    private int getCellWidthPx() {
        return (int) PLUtils.dpToPx(mPortraitCellDPWidth, this);
    }

    private void loadCardKit() {

        mCards.clear();

        List<PageCard> all = mCurCardKit.getAllCards();

        List<PageCard> filler = new ArrayList<>();
        List<PageCard> title = new ArrayList<>();
        List<PageCard> journal = new ArrayList<>();
        List<PageCard> first = new ArrayList<>();
        List<PageCard> last = new ArrayList<>();

        // The flags are checked independently rather than with else-if, so one card can land in
        // several lists.
        for (PageCard card : all) {
            if (card.filler) filler.add(card);
            if (card.title) title.add(card);
            if (card.journal) journal.add(card);
            if (card.first) first.add(card);
            if (card.last) last.add(card);
        }

        if (filler.size() > 0) {
            // A new PageCard with size -1 acts as the section header; getItemViewType recognises
            // headers only by that size.
            PageCard sec = new PageCard();
            sec.name = "Filler Cards";
            sec.size = -1;
            mCards.add(sec);
            mCards.addAll(filler);
        }

        if (title.size() > 0) {
            PageCard sec = new PageCard();
            sec.name = "Title Cards";
            sec.size = -1;
            mCards.add(sec);
            mCards.addAll(title);
        }

        if (journal.size() > 0) {
            PageCard sec = new PageCard();
            sec.name = "Journal Cards";
            sec.size = -1;
            mCards.add(sec);
            mCards.addAll(journal);
        }
        if (first.size() > 0) {
            PageCard sec = new PageCard();
            sec.name = "First Cards";
            sec.size = -1;
            mCards.add(sec);
            mCards.addAll(first);
        }
        if (last.size() > 0) {
            PageCard sec = new PageCard();
            sec.name = "Last Cards";
            sec.size = -1;
            mCards.add(sec);
            mCards.addAll(last);
        }

        // The whole list is replaced, so a full refresh is signalled rather than per-item changes.
        getAdapter().notifyDataSetChanged();
    }


    /**
     * Derives the column count from the display's shorter side, so portrait and landscape get the
     * same count.
     */
    private void updateSpan() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        float width = PLUtils.pxToDp(Math.min(size.x, size.y), this);
        // For a 360dp side with an 84dp cell: 360/96 = 3.75, which truncates to 3.
        int span = (int) (width / (mPortraitCellDPWidth+12));    // 12 = 6dp margin left and right of each cell

        // Continuing that example: the width drops one dp at a time to 78, where 360/90 gives 4. A
        // 411dp side gives 4 at once and leaves the width alone. The loop stops at 1dp.
        while (span < 4 && mPortraitCellDPWidth > 1) {
            mPortraitCellDPWidth -= 1;
            span = (int) (width / (mPortraitCellDPWidth+12));
        }

        ((GridLayoutManager)getLayoutManager()).setSpanCount(span);
    }


    public class CardKitPreviewAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {

            PageCard card = mCards.get(position);
            // The size -1 marker set in loadCardKit is the only thing that makes an entry a
            // header.
            return card.size == -1 ? TYPE_HEADER : TYPE_CELL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

            ViewHolder holder = null;

            switch (type) {

                case TYPE_HEADER: {
                    View itemView= LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_cardpicker_header, null);
                    holder = new CardKitPreviewHeaderHolder(itemView);
                }
                break;

                case TYPE_CELL: {
                    final View itemView= LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_cardpicker_cell, null);
                    holder = new CardKitPreviewCellHolder(itemView);
                }
                break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            PageCard card = mCards.get(position);

            switch (holder.getItemViewType()) {

                case TYPE_HEADER: {
                    ((CardKitPreviewHeaderHolder)holder).title.setText(card.name);
                }
                break;

                case TYPE_CELL: {
                    final CardKitPreviewCellHolder cellholder = (CardKitPreviewCellHolder) holder;
                    // The image height follows the card's aspect. With an 84dp width and Crd_3x4
                    // at 0.75, the height is 112dp.
                    int dim = getCellWidthPx();
                    float aspect = getAspectForCardSize(card.getCardSize());
                    cellholder.imgView.getLayoutParams().width = dim;
                    cellholder.imgView.getLayoutParams().height = (int) (dim / aspect);

                    final String cardName = card.name;
                    // Records which card this holder now shows, so an async load started for an
                    // earlier binding can tell that it is stale.
                    cellholder.curCardName = cardName;  // Used by async dl for cancelling

                    // Clears the recycled holder's old image so a previous card never shows while
                    // the new thumbnail loads.
                    cellholder.imgView.setImageBitmap(null);
                    // Colour journal cards have no thumbnail and show only their colour.
                    if (card.getIsColorJournal()) {
                        cellholder.imgView.setImageResource(android.R.color.transparent);
                        cellholder.imgView.setBackgroundColor(card.getColorInt());

                    } else {
                        if (card.overlay)
                            cellholder.imgView.setBackgroundColor(Color.argb(255, 228,228,228));
                        else
                            cellholder.imgView.setBackgroundColor(Color.WHITE);

                        final CardKitPreviewCellHolder finalHolder = cellholder;

                        // The landscape thumbnail is requested whatever the device orientation.
                        Bitmap bmp = card.getThumbForOrientation(Configuration.ORIENTATION_LANDSCAPE);
                        if (bmp != null) {
                            cellholder.imgView.setImageBitmap(bmp);
                        } else {
                            card.getThumbForOrientationAsync(Configuration.ORIENTATION_LANDSCAPE, new PageCard.CardKitThumbDLListener() {
                                @Override
                                public boolean shouldCancelBitmapDecode() {


                                    // True once the holder has been rebound to a card with a
                                    // different name, which tells the loader to skip the decode.
                                    return !finalHolder.curCardName.equals(cardName);
                                }

                                @Override
                                public void bitmapLoaded(Bitmap bmp) {
                                    finalHolder.imgView.setImageBitmap(bmp);
                                }
                            });

                        }
                    }
                }
                break;
            }
        }


        @Override
        public int getItemCount() {
            return mCards.size();
        }
    }

    public class CardKitPreviewCellHolder extends ViewHolder
    {
        ImageView imgView;
        CardView cardView;
        public String curCardName;

        public CardKitPreviewCellHolder(View v)
        {
            super(v);
            imgView = v.findViewById(R.id.thumbView);
            cardView = v.findViewById(R.id.card);
            // Square corners with no inset for overlap, so the thumbnail fills the card edge to
            // edge.
            cardView.setRadius(0);
            cardView.setPreventCornerOverlap(false);
        }
    }



    public class CardKitPreviewHeaderHolder extends ViewHolder
    {
        TextView title;
        public CardKitPreviewHeaderHolder(View v) {
            super(v);
            title = v.findViewById(R.id.headerText);
            // The header colour is fixed here, at creation, and is not reapplied on bind.
            title.setTextColor(mHeaderColor);
            v.findViewById(R.id.headerBg).setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Returns width divided by height, and onBindViewHolder divides the cell width by it. Sizes
     * not listed get 1, which makes a square cell.
     */
    private float getAspectForCardSize(PageCard.CardSize size) {
        float aspect;
        switch (size) {
            case Crd_3x4:
                aspect = .75f;
                break;
            case Crd_4x6:
                aspect = .667f;
                break;
            default:
                aspect = 1;
        }
        return aspect;
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Cells get horizontal space on both sides, so neighbouring cells sit 12dp apart,
            // which matches the allowance in updateSpan. Headers get only the bottom space.
            int position = parent.getChildAdapterPosition(view);

                int type = parent.getAdapter().getItemViewType(position);
                if (type == TYPE_CELL) {
                    outRect.left = space;
                    outRect.right = space;
                }

            outRect.bottom = space;
        }
    }
}
