/*
 * Shows the cards of the current card kit in a scrolling grid and reports the card the user picks
 * to a listener. Setters for kit, card size and orientation store the new value. Only when
 * something changed do they rebuild mCards through loadCardKit, which flattens the kit into header
 * rows, an optional change-kit row and card cells. CardPickerAdapter then reads mCards by
 * position. updateSpan must run before loading whenever orientation changes, because it sets both
 * the grid's span count and the cell width that binding later uses. SpacesItemDecoration and the
 * span lookup both key off the view types that the adapter derives from placeholder size values.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKit;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class CardPicker extends RelativeLayout {

    // The listener may respond to card selections or the user requesting a card kit
    // to be loaded
    public interface CardPickerListener {
        public void onCardSelected(PageCard card);
        public void onCardKitRequested();
        /**
         * Sent with the picker's current card size when the button in a change-kit row is pressed.
         */
        public void onCardKitRequestedForSize(PageCard.CardSize cardSize);
        /**
         * Sent after the close button has already hidden the picker.
         */
        public void onCardPickerDismissed();
    }

    // Views
    private RecyclerView mRecycler;
    private RelativeLayout mTopBar;
    private TextView mCardKitTitle;

    // Data
    private CardKit mCurCardKit;
    /**
     * Only ever shrinks: updateSpan lowers it in 1 dp steps until at least four portrait cells
     * fit. The reduced value persists for later calls and for getCellWidthPx.
     */
    private float mPortraitCellDPWidth = 84;              // Actual cell size will be based on spacing
    /**
     * Only ever shrinks: updateSpan lowers it in 1 dp steps until at least three landscape cells
     * fit, and the reduced value persists.
     */
    private float mLandscapeCellDPWidth = 114;            // Actual cell size will be based on spacing
    /**
     * Counted on both sides of a cell when computing the span, so each cell costs its width plus
     * 12 dp.
     */
    private final float kDividerDPWidth = 6;             // Spacing for grid items
    /**
     * Any value other than 2 takes the landscape branches in updateSpan and getCellWidthPx, and
     * the value is passed unchanged to the kit's card queries.
     */
    private int mCardOrientation = 2;                    // 2 is the portrait orientation
    private PageCard.CardSize mCardSize = PageCard.CardSize.Crd_Unknown;
    /**
     * Flattened rows rebuilt by loadCardKit and read by position by the adapter, the span lookup
     * and the click handlers. Headers and change-kit rows are placeholder cards marked by size -1
     * and -2.
     */
    private List<PageCard> mCards = new ArrayList<>();

    // Misc
    private CardPickerListener mListener;

    /**
     * Every constructor ends in commonInit, so the layout, views, layout manager and adapter exist
     * before any setter can be called.
     */
    public CardPicker(Context context) {
        super(context);
        commonInit(context);
    }

    public CardPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit(context);
    }

    public CardPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit(context);
    }

    public CardKit getCurCardKit() {
        return mCurCardKit;
    }
    /**
     * Only a kit that differs by equals triggers a reload. The kit is dereferenced for its display
     * name, so callers pass a non-null kit. Scrolling to position 0 makes the new kit open at its
     * top.
     */
    public void setCurCardKit(CardKit kit) {
        if (mCurCardKit == null || !mCurCardKit.equals(kit)) {
            mCurCardKit = kit;
            mCardKitTitle.setText(kit.displayName);
            mRecycler.getLayoutManager().scrollToPosition(0);
            loadCardKit();
        }
    }

    public int getCardOrientation() {
        return mCardOrientation;
    }
    /**
     * updateSpan runs before loadCardKit so the rebinding that follows the reload already sees the
     * new span count and cell width.
     */
    public void setCardOrientation(int cardOrientation) {
        if (mCardOrientation != cardOrientation) {
            mCardOrientation = cardOrientation;

            updateSpan();
            loadCardKit();
        }
    }

    public PageCard.CardSize getCardSize() {
        return mCardSize;
    }
    /**
     * A size change keeps the span, since the span depends only on orientation and screen size.
     */
    public void setCardSize(PageCard.CardSize cardSize) {
        if (mCardSize != cardSize) {
            mCardSize = cardSize;
            loadCardKit();
        }
    }

    /**
     * Same effect as setting both separately, but with a single span update and a single reload.
     */
    public void setCardSizeAndOrientation(PageCard.CardSize cardSize, int orientation) {
        if (mCardSize != cardSize || mCardOrientation != orientation) {
            mCardSize = cardSize;
            mCardOrientation = orientation;

            updateSpan();
            loadCardKit();
        }
    }

    /**
     * Applies size, orientation and kit together and reloads at most once, instead of once per
     * changed value. A null kitName leaves the current kit as it is.
     */
    public void setCardSizeAndOrientationAndKit(PageCard.CardSize cardSize, int orientation, String kitName) {
        boolean needsLoad = false;

        if (mCardSize != cardSize || mCardOrientation != orientation) {
            mCardSize = cardSize;
            mCardOrientation = orientation;

            updateSpan();
            needsLoad = true;
        }

        // The kit is looked up by name once for this comparison and again for the assignment
        // below.
        if (kitName != null &&
                (mCurCardKit == null || !mCurCardKit.equals(PageBuilder.getInstance().getCardKitWithName(kitName)))) {

            mCurCardKit = PageBuilder.getInstance().getCardKitWithName(kitName);
            mCardKitTitle.setText(mCurCardKit.displayName);
            mRecycler.getLayoutManager().scrollToPosition(0);
            needsLoad = true;
        }

        // needsLoad collects both kinds of change, so a call that changes nothing leaves the list
        // and scroll position untouched.
        if (needsLoad) {
            loadCardKit();
        }
    }

    public void setListener(CardPickerListener listener) {
        mListener = listener;
    }

    /**
     * Builds the view tree and its wiring. mRecycler must get its layout manager and adapter here,
     * because the setters and loadCardKit call through both.
     */
    private void commonInit(Context context) {
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.layout_cardpicker, this);

        // Find views from layout
        mRecycler = (RecyclerView)findViewById(R.id.recycler);
        mTopBar = (RelativeLayout)findViewById(R.id.topBar);
        mCardKitTitle = (TextView)findViewById(R.id.cardKitBtn);
        ImageButton closeBtn = (ImageButton)findViewById(R.id.cardPickerCloseBtn);

        // Tint close button with the app's red
        {
            int color = getResources().getColor(R.color.bhred);
            Drawable closeDrawable = getResources().getDrawable(R.drawable.ic_close_black_24dp);
            // mutate gives this drawable its own state, so the color filter does not tint other
            // uses of the same resource.
            closeDrawable.mutate();
            closeDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            closeBtn.setImageDrawable(closeDrawable);
        }

        // Clicking close button closes cardpicker
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hides itself before notifying, so the listener already sees it gone.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onCardPickerDismissed();
                }
            }
        });

        // Add button feedback
        PLUtils.addButtonHighlight(mCardKitTitle);
        // Tapping the kit title asks the listener for another kit without passing a size.
        mCardKitTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCardKitRequested();
                }
            }
        });

        // Use light gray background
        setBackgroundColor(Color.rgb(245,245,245));

        // Setup grid manager to span larger sizes fully, show header names, etc.
        final GridLayoutManager grid = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        // The lookup reads the span count each time, so full-width rows still fill the row after
        // updateSpan changes the count from its initial 4.
        grid.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override public int getSpanSize(int position) {

                        // Headers and "change card kit" items span the whole row.
                        final int viewType = mRecycler.getAdapter().getItemViewType(position);
                        return viewType == TYPE_HEADER || viewType == TYPE_CHANGEKIT
                                ? grid.getSpanCount() : 1;
                    }
                });

        mRecycler.setLayoutManager(grid);

        // In the layout editor no adapter is attached, so the preview shows an empty grid.
        if (!isInEditMode()) {
            CardPickerAdapter adapter = new CardPickerAdapter();
            mRecycler.setAdapter(adapter);
        }

        // Add space between cells
        {
            // Each cell gets this spacing on both sides, so two neighbouring cells end up 12 dp
            // apart.
            float dividerMargin = PLUtils.dpToPx(kDividerDPWidth, this);
            mRecycler.addItemDecoration(new SpacesItemDecoration((int)dividerMargin));
        }
    }

    /**
     * Pads cells on both sides, pads every row below, and pads the first row above by the top
     * bar's height.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // Use a little space between items
            int itemPosition = parent.getChildAdapterPosition(view);
            // The view type comes from the adapter for the view's position, the same way the
            // grid's span lookup gets it.
            int viewType = parent.getAdapter().getItemViewType(itemPosition);
            // Only cells get side padding, so header and change-kit rows run edge to edge across
            // their full span.
            if (viewType == TYPE_CELL) {
                outRect.left = space;
                outRect.right = space;
            }

            outRect.bottom = space;

            // Only adapter position 0 gets top space, equal to the bar's measured height at the
            // time of layout.
            if (itemPosition == 0) {
                // Add a little space between the top of the recycler and the first cell,
                // so it doesn't get clipped by the controls at its top
                outRect.top = mTopBar.getMeasuredHeight();
            }
        }
    }

    /**
     * Fits cells across the shorter screen side, so the span is the same whichever way the device
     * is held. Example with a 360 dp short side in portrait: 360 / (84 + 12) = 3.75 truncates to
     * 3, below 4, so the width drops until 360 / (78 + 12) = 4. In landscape it stops at 108 dp,
     * where 360 / 120 = 3.
     */
    private void updateSpan() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int winWidthPx = Math.min(size.x, size.y);
        float winWidthDp = PLUtils.pxToDp(winWidthPx, this);

        int span;       // Number of cells that will fit on a line

        if (mCardOrientation == 2) {
            span = (int)(winWidthDp / (mPortraitCellDPWidth+(2*kDividerDPWidth)));

            // Make sure we stay above minimal sizes
            while (span < 4 && mPortraitCellDPWidth > 1) {
                mPortraitCellDPWidth -= 1;
                span = (int)(winWidthDp / (mPortraitCellDPWidth+(2*kDividerDPWidth)));
            }
        }
        else {
            span = (int)(winWidthDp / (mLandscapeCellDPWidth+(2*kDividerDPWidth)));

            // Make sure we stay above minimal sizes
            while (span < 3 && mLandscapeCellDPWidth > 1) {
                mLandscapeCellDPWidth -= 1;
                span = (int)(winWidthDp / (mLandscapeCellDPWidth+(2*kDividerDPWidth)));
            }
        }

        GridLayoutManager lm = (GridLayoutManager)mRecycler.getLayoutManager();
        lm.setSpanCount(span);
    }

    /**
     * Returns the width as left by updateSpan, converted to pixels. The divider spacing is not
     * subtracted from it.
     */
    private int getCellWidthPx() {
        float cellWidthDp = mCardOrientation == 2
                ? mPortraitCellDPWidth
                : mLandscapeCellDPWidth;
        return (int)PLUtils.dpToPx(cellWidthDp, this);
    }

    /**
     * Rebuilds mCards from scratch and always notifies the adapter, so with no kit set the grid
     * ends up empty.
     */
    private void loadCardKit() {
        mCards.clear();

        if (mCurCardKit != null) {
            // If this cardkit contains page overlays, make background darker
            {
                // Kits with overlays get a gray of 228 instead of 245. onBindViewHolder uses the
                // same values behind thumbnails.
                int bk = mCurCardKit.overlays ? 245-17 : 245;
                setBackgroundColor(Color.rgb(bk, bk, bk));
            }

            // Card size sections to add, in display order
            List<PageCard.CardSize> cardSizes = new ArrayList<>();
            List<List<PageCard>> cardLists = new ArrayList<>();

            // If available, show the preferred card size first
            List<PageCard> cardsForSize = mCurCardKit.getAllCardsWithOrientationSize(mCardOrientation, mCardSize);

            // If this is a 2x2 page, it may also use 4x4 cards. Add 4x4 cards in a lower block.
            List<PageCard> cardsFor4x4 = new ArrayList<>();
            // 4x4 cards are gathered only for 2x2 pages; for any other size this list stays empty.
            if (mCardSize == PageCard.CardSize.Crd_2x2) {
                cardsFor4x4 = mCurCardKit.getAllCardsWithOrientationSize(mCardOrientation, PageCard.CardSize.Crd_4x4);
            }

            // Fallback when the chosen size has nothing usable: the list starts with a header
            // naming that size and a change-kit row, followed by sections of larger sizes.
            if (cardsForSize.isEmpty() && cardsFor4x4.isEmpty()) {
                // No cards of the selected size: show a header and a prompt to change card kit
                String cardSizeStr = mCardSize.getStringVal();

                // Placeholder cards carry only a name and a sentinel size; the adapter shows them
                // as header or change-kit rows, never as cells.
                PageCard headerDummy = new PageCard();
                headerDummy.name = cardSizeStr + " Cards";
                headerDummy.size = -1;
                mCards.add(headerDummy);

                PageCard changeKitDummy = new PageCard();
                changeKitDummy.size = -2;
                mCards.add(changeKitDummy);

                // Add cards with the next largest size(s)
                PageCard.CardSize fillerSize;
                // Larger sizes offered instead: 2x2 falls back to 3x4, 4x4 to 4x6, and 3x4 to 4x6
                // here and to 4x4 in the second step. Any other size adds nothing, leaving only
                // the header and the change-kit row.
                fillerSize = mCardSize == PageCard.CardSize.Crd_2x2 ? PageCard.CardSize.Crd_3x4
                            : mCardSize == PageCard.CardSize.Crd_4x4 ? PageCard.CardSize.Crd_4x6
                            : mCardSize == PageCard.CardSize.Crd_3x4 ? PageCard.CardSize.Crd_4x6
                            : PageCard.CardSize.Crd_Unknown;
                if (fillerSize != PageCard.CardSize.Crd_Unknown) {
                    cardSizes.add(fillerSize);
                    cardLists.add(mCurCardKit.getAllCardsWithOrientationSize(mCardOrientation, fillerSize));
                }

                fillerSize = mCardSize == PageCard.CardSize.Crd_3x4 ? PageCard.CardSize.Crd_4x4
                        : PageCard.CardSize.Crd_Unknown;
                if (fillerSize != PageCard.CardSize.Crd_Unknown) {
                    cardSizes.add(fillerSize);
                    cardLists.add(mCurCardKit.getAllCardsWithOrientationSize(mCardOrientation, fillerSize));
                }
            }
            else {
                // When the preferred size has cards, they come first, followed by the 4x4 block
                // for 2x2 pages. An empty list adds no section.
                if (!cardsForSize.isEmpty()) {
                    cardSizes.add(mCardSize);
                    cardLists.add(cardsForSize);
                }
                if (!cardsFor4x4.isEmpty()) {
                    cardSizes.add(PageCard.CardSize.Crd_4x4);
                    cardLists.add(cardsFor4x4);
                }
            }

            // For each card size, add sub-sections for title, filler, etc.
            for (int k=0; k<cardSizes.size(); ++k) {
                PageCard.CardSize cardSize = cardSizes.get(k);
                List<PageCard> cards = cardLists.get(k);

                // Sort into sections
                List<PageCard> fillerCards = new ArrayList<>();
                List<PageCard> titleCards = new ArrayList<>();
                List<PageCard> footerCards = new ArrayList<>();
                List<PageCard> firstCards = new ArrayList<>();
                List<PageCard> lastCards = new ArrayList<>();

                // The flags are tested independently, so a card with several flags appears in each
                // matching section, and a card with none of them is not listed.
                for (PageCard card : cards) {
                    if (card.filler) {
                        fillerCards.add(card);
                    }
                    if (card.title) {
                        titleCards.add(card);
                    }
                    if (card.journal) {
                        footerCards.add(card);
                    }
                    if (card.first) {
                        firstCards.add(card);
                    }
                    if (card.last) {
                        lastCards.add(card);
                    }
                }

                String cardSizeStr = cardSize.getStringVal();

                // Add each section of cards, with a heading
                if (fillerCards.size() > 0) {
                    PageCard headerDummy = new PageCard();
                    headerDummy.name = cardSizeStr + " Filler Cards";
                    headerDummy.size = -1;
                    mCards.add(headerDummy);

                    mCards.addAll(fillerCards);
                }

                if (titleCards.size() > 0) {
                    PageCard headerDummy = new PageCard();
                    headerDummy.name = cardSizeStr + " Title Cards";
                    headerDummy.size = -1;
                    mCards.add(headerDummy);

                    mCards.addAll(titleCards);
                }

                if (footerCards.size() > 0) {
                    PageCard headerDummy = new PageCard();
                    headerDummy.name = cardSizeStr + " Journal Cards";
                    headerDummy.size = -1;
                    mCards.add(headerDummy);

                    mCards.addAll(footerCards);
                }

                if (firstCards.size() > 0) {
                    PageCard headerDummy = new PageCard();
                    headerDummy.name = cardSizeStr + " First Cards";
                    headerDummy.size = -1;
                    mCards.add(headerDummy);

                    mCards.addAll(firstCards);
                }

                if (lastCards.size() > 0) {
                    PageCard headerDummy = new PageCard();
                    headerDummy.name = cardSizeStr + " Last Cards";
                    headerDummy.size = -1;
                    mCards.add(headerDummy);

                    mCards.addAll(lastCards);
                }
            }
        }

        // Refresh the list
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * View types derived from mCards, shared by the adapter, the span lookup and the item
     * decoration.
     */
    private static final int TYPE_HEADER = 1;          // Headers separate different types of cards
    private static final int TYPE_CELL = 2;            // Cards
    private static final int TYPE_CHANGEKIT = 3;       // Buttons to show cards of other sizes

    public class CardPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            PageCard card = mCards.get(position);

            // Dummy entries mark headers (size -1) and "change card kit" items (size -2)
            int viewType =
                    card.size == -1 ? TYPE_HEADER
                    : card.size == -2 ? TYPE_CHANGEKIT
                    : TYPE_CELL;
            return viewType;
        }

        // Create a view holder of the appropriate type
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each case inflates with a null parent, so the root's layout_ attributes in the XML
            // are not applied.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_HEADER: {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_cardpicker_header, null);
                    CardPickerHeaderHolder h = new CardPickerHeaderHolder(v);
                    holder = h;
                }
                break;
                case TYPE_CELL: {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_cardpicker_cell, null);
                    // The holder is captured so that the click reads its position at tap time,
                    // which changes as rows are reused or rebuilt.
                    final CardPickerCellHolder c = new CardPickerCellHolder(v);
                    holder = c;

                    v.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition maps the tapped row back into mCards as it is
                            // currently laid out.
                            int idx = c.getLayoutPosition();
                            PageCard card = mCards.get(idx);

                            // Hand out a copy of the selected card
                            CardPicker.this.onCardSelected(new PageCard(card));
                        }
                    });
                }
                break;
                case TYPE_CHANGEKIT: {
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_cardpicker_changekit, null);
                    final CardPickerChangeKitHolder c = new CardPickerChangeKitHolder(v);
                    holder = c;
                    c.btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int idx = c.getLayoutPosition();
                            PageCard card = mCards.get(idx);

                            // The button reports the picker's current size, not anything taken
                            // from the row's placeholder card.
                            CardPicker.this.onCardKitRequestedWithSize();
                        }
                    });
                }
                break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position) {

            PageCard card = mCards.get(position);
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case TYPE_HEADER: {
                    CardPickerHeaderHolder h = (CardPickerHeaderHolder)holder;
                    h.title.setText(card.name);
                }
                break;
                case TYPE_CELL: {
                    CardPickerCellHolder c = (CardPickerCellHolder)holder;

                    // Color journal cards have no image: the cell is filled with the card's color
                    // and sized from its card size. With a 200 px cell, 3x4 gives 200 / 0.75 = 266
                    // px of height, 4x6 gives 200 / 1.5 = 133 px, and any other size stays square.
                    if (card.getIsColorJournal()) {
                        // Set color background
                        c.imgView.setImageResource(android.R.color.transparent);
                        c.imgView.setBackgroundColor(card.getColorInt());

                        // Set cell size to fit into new grid width
                        int px = getCellWidthPx();
                        float ar = card.getCardSize() == PageCard.CardSize.Crd_3x4
                                ? 0.75f
                                : card.getCardSize() == PageCard.CardSize.Crd_4x6
                                ? 1.5f
                                : 1;
                        c.imgView.getLayoutParams().width = px;
                        c.imgView.getLayoutParams().height = (int) (px / ar);
                    } else {
                        // Thumbnail cells take their height from the bitmap's own ratio. For
                        // example, a 300 x 400 thumbnail in a 200 px cell becomes 200 x 266.
                        Bitmap bmp = card.getThumbForOrientation(mCardOrientation);
                        if (bmp != null) {
                            // Set bitmap
                            c.imgView.setImageBitmap(bmp);

                            // Set cell size to fit into new grid width
                            int px = getCellWidthPx();
                            float ar = bmp.getWidth() / (float) bmp.getHeight();
                            c.imgView.getLayoutParams().width = px;
                            c.imgView.getLayoutParams().height = (int) (px / ar);

                            // Match the darker background used for card kits with page overlays
                            int bk = mCurCardKit.overlays ? 245 - 17 : 245;
                            c.imgView.setBackgroundColor(Color.rgb(bk, bk, bk));
                        } else {
                            // No thumbnail: clear what a previously bound card left behind
                            c.imgView.setImageDrawable(null);
                            c.imgView.setBackgroundColor(Color.TRANSPARENT);
                            // A card without a thumbnail still gets a square cell of the current
                            // cell width.
                            int px = getCellWidthPx();
                            c.imgView.getLayoutParams().width = px;
                            c.imgView.getLayoutParams().height = px;
                        }
                    }
                }
                break;
                case TYPE_CHANGEKIT: {
                    CardPickerChangeKitHolder h = (CardPickerChangeKitHolder) holder;

                    // The text names the picker's size, because change-kit rows carry no real size
                    // of their own.
                    String cardSizeName = mCardSize.getStringVal();
                    h.text.setText("The optimal card size here is " + cardSizeName + ".");
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            return mCards.size();
        }
    }

    public class CardPickerHeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CardPickerHeaderHolder(View v) {
            super(v);

            title = (TextView)v.findViewById(R.id.headerText);
        }
    }

    /**
     * Holds the thumbnail and its card frame. The corners are squared once at creation and stay
     * that way when the holder is reused.
     */
    public class CardPickerCellHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        CardView cardView;

        public CardPickerCellHolder(View v) {
            super(v);

            imgView = (ImageView)v.findViewById(R.id.thumbView);
            cardView = (CardView)v.findViewById(R.id.card);

            // Square corners
            cardView.setRadius(0);
            cardView.setPreventCornerOverlap(false);
        }
    }

    public class CardPickerChangeKitHolder extends RecyclerView.ViewHolder {
        TextView text;
        Button btn;

        public CardPickerChangeKitHolder(View v) {
            super(v);

            text = (TextView)v.findViewById(R.id.changeCardKitText);
            btn = (Button)v.findViewById(R.id.changeCardKitBtn);
            PLUtils.addButtonHighlight(btn);
        }
    }

    /**
     * A pick does nothing when the card is null or no listener is set.
     */
    private void onCardSelected(PageCard card) {
        if (card != null && mListener != null) {
            mListener.onCardSelected(card);
        }
    }

    private void onCardKitRequestedWithSize() {
        if (mListener != null) {
            mListener.onCardKitRequestedForSize(mCardSize);
        }
    }

    /**
     * Passes the width spec through unchanged and forces the height to EXACTLY the offered size.
     * This makes the picker fill the height it is given even when the grid's content is shorter.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getRotation();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Keep the width spec and take exactly the available height
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Set the desired measured dimensions
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
