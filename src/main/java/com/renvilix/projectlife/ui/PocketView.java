/*
 * Shows one pocket of a page as a RelativeLayout. It paints a photo or card bitmap through a
 * BitmapShader on mBgPaint and can lay an overlay card bitmap over it, with a CardTextView for
 * card journaling and a stack of FreeFormTextView layers as child views. Touches pass through an
 * OnTouchListener to a GestureDetector (tap, long-press drag, one-finger pan) and a
 * PLScaleGestureDetector (pinch zoom); both edit the shader's local matrix inside clamps. Loading
 * is asynchronous: each load callback rebuilds the shader via loadBitmap, then either restores
 * zoom and centre from PocketMetaData or writes the current state back through
 * updateMetaDataSilent. That method copies scale, unit centre, card, overlay and FFT JSON into
 * mMetaData and notifies the delegate unless silenced. Journal setters and getters act on the card
 * text while its editor is active, otherwise on a free-form text layer.
 */
package com.renvilix.projectlife.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PLImage;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.model.PocketMetaData;
import com.renvilix.projectlife.model.PocketObj;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.Optional;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A photo and a card share mBitmap and mBgPaint. setBitmap clears mCard and its text view, and
 * setCard clears mImage, so the pocket holds either photo content or card content. The shader's
 * local matrix is the one record of pan and zoom: getZoomScale, getPaintTranslation, the clamp
 * helpers and updateMetaDataSilent all read it back from mBgPaint.
 */
public class PocketView extends RelativeLayout {
    private PLScaleGestureDetector mScaleDetector;
    private GestureDetector mTapDetector;
    /**
     * Gates both pinch zoom and one-finger pan. When false, the gesture listeners leave the shader
     * matrix alone.
     */
    private boolean mScrollable;
    /**
     * Content bitmap painted through mBgPaint's shader. For cards it is the orientation-matched
     * image, possibly turned by quarter turns. hasContent treats a non-null value as content.
     */
    private Bitmap mBitmap;
    /**
     * Its colour is the pocket colour (getPocketColor/setPocketColor). Its shader carries the
     * pan/zoom matrix that the zoom and translation getters read.
     */
    private Paint mBgPaint = new Paint();
    /**
     * Drawn over the whole pocket while mHoveredOn is set.
     */
    private Paint mHoverPaint = new Paint();
    /**
     * setPocket recolours it by pocket type: bhblue for photo pockets, bhred for any other type.
     */
    private Paint mDashedCoverPaint = new Paint();
    /**
     * Strokes the ruled placeholder lines that onDraw draws in empty editorial card pockets.
     */
    private Paint mEditorialTextCardPaint = new Paint();
    /**
     * Draws the centred "TITLE" placeholder in empty editorial title-card pockets.
     */
    private Paint mEditorialTitleCardPaint = new Paint();
    /**
     * Radius used by every round rect drawn in onDraw.
     */
    private float mCornerRadius = 0f;
    private PageCard mCard;
    /**
     * Overlay card drawn above the main content. It is also copied into mMetaData.overlaycard so
     * it is saved with the pocket.
     */
    private PageCard mOverlayCard;
    /**
     * Overlay image after loading. loadOverlayBitmap turns it into mOverlayPaint.
     */
    private Bitmap mOverlayBitmap;
    /**
     * Null when there is no overlay. When set, onDraw paints it after mBgPaint.
     */
    private Paint mOverlayPaint;
    /**
     * White backing painted under mBgPaint when the main card itself is an overlay card. setBitmap
     * and a null setCard reset it to null.
     */
    private Paint mOverlayBgPaint;
    /**
     * Photo source for photo pockets. setCard sets it to null, and updateMetaDataSilent copies it
     * into the metadata.
     */
    private PLImage mImage;
    /**
     * Saved pan/zoom, card, overlay and FFT state of the pocket. It is created lazily by
     * updateMetaDataSilent or replaced by applyMetaData.
     */
    private PocketMetaData mMetaData;
    private PocketObj mPocket;
    private PocketViewDelegate mDelegate;
    /**
     * Cover-fit scale computed by loadBitmap; getAllowedScaleFrom will not let a pinch go below
     * it. loadOverlayBitmap also writes it with the overlay's fit scale.
     */
    private float mMinScale;
    /**
     * Set while a one-finger pan is under way, so that ACTION_UP commits the metadata once at the
     * end of the pan.
     */
    private boolean mScrolling = false;
    /**
     * Set by a long press. While it is set, ACTION_MOVE and ACTION_UP are reported to the delegate
     * as a content move.
     */
    private boolean mDragging = false;
    private boolean mHoveredOn = false;
    /**
     * Load callbacks copy this at request time. When true, metadata updates run without notifying
     * the delegate.
     */
    private boolean mForceIgnoreSaves = false;
    private String mPocketID = UUID.randomUUID().toString(); // temp ID
    /**
     * Stays -1 until the owner assigns a number with setPocketNum.
     */
    private int mPocketNum = -1;
    /**
     * List order follows child z-order. onActivated moves a layer to the end, so the last element
     * is the topmost and most recently activated layer; several methods rely on that.
     */
    private ArrayList<FreeFormTextView> mFreeFormTextLayers = new ArrayList<>();
    private CardTextView mCardText; // filled only when a card has a journal text component
    /**
     * Editorial mode switches setCard to a text-only card with no bitmap and enables the
     * empty-pocket placeholders in onDraw.
     */
    private boolean mIsEditorial;
    private boolean mEnableDashedBox = true;
    
    /**
     * When false, onDraw draws nothing beyond the superclass for a pocket with no content.
     */
    private boolean mShouldDrawIfEmpty = true;

    /**
     * Package-private switch for pan and zoom, read by the scale and scroll listeners.
     */
    void setScrollable(boolean scroll) {
        mScrollable = scroll;
    }


    public boolean isEditorial() {
        return mIsEditorial;
    }

    public void setIsEditorial(boolean editorial) {
        this.mIsEditorial = editorial;
    }

    public void setForceIgnoreSaves(boolean ignoreSaves) {
        mForceIgnoreSaves = ignoreSaves;
    }

    // temporary identifier for this pocket
    public String getPocketID() {
        return mPocketID;
    }

    // allow setting pocket id
    public void setPocketID(String pocketID) {
        mPocketID = pocketID;
    }

    public int getPocketNum() {
        return mPocketNum;
    }

    public void setPocketNum(int pocketNum) {
        mPocketNum = pocketNum;
    }

    // stop all FFT from being editable until activated
    public void setNotEditing() {
        deactivateAllFreeFormText();
    }

    /**
     * Callbacks to the page that hosts this pocket. It supplies page sizes in pixels and inches,
     * the images directory, the page format version and the font scale multiplier. It receives
     * taps, content changes, long-press move events and changes of text editor focus. Most calls
     * in this class check for a null delegate, but image loading dereferences it directly.
     */
    public interface PocketViewDelegate {
        void onPocketTapped();
        void onContentChanged(PocketView sender);
        PageView.PageSize getPageSizePixels();
        CardKitSummary getMainKitSummary();
        PageView.PageSize getMaxPageSizeInches();
        int getProjectPageFormatVersion();
        String getImagesDir();
        boolean canMovePocketContents();
        void pocketContentsMoveStarted(PocketView sender, Point rawPos, Bitmap contentBitmap);
        void pocketContentsMove(PocketView sender, Point rawPos);
        void pocketContentsMoveEnded(PocketView sender, Point rawPos);
        void requestShowFFTPurchase();
        void requestDismissKeyboard();
        void textActiveEditorChanged();

        float getFontScaleMultiplier();

        void cardTextDoneEditing();
    }

    public PocketViewDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(PocketViewDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Redraws only when the hover state actually changes.
     */
    public void setHoveredOn(boolean hoveredOn) {
        if(hoveredOn != mHoveredOn) {
            mHoveredOn = hoveredOn;
            this.invalidate();
        }
    }

    public boolean hasContent() {
        // An editorial pocket counts as having content when its card text holds writing, even
        // though it has no bitmap.
        return mBitmap != null || (mIsEditorial && hasCardTextWriting());
    }

    public boolean hasPhoto() {
        // True only for content with no card behind it, which means a bitmap loaded from a photo.
        return hasContent() && mCard == null;
    }

    public PageView.PageSize getImageSize() {
        // Returns 0x0 when no bitmap is loaded. Otherwise it returns the bitmap's pixel size,
        // which for cards is after any quarter-turn rotation.
        PageView.PageSize sz = new PageView.PageSize(0.0, 0.0);
        if(mBitmap != null) {
            sz.width = mBitmap.getWidth();
            sz.height = mBitmap.getHeight();
        }
        return sz;
    }

    public boolean hasCard() {
        return mCard != null;
    }

    public boolean hasCardText() {
        // Tests only whether the card defines a text path, not whether a CardTextView has been
        // created for it.
        return mCard != null && mCard.getTextPath() != null;
    }

    public boolean isEditingCardText() {
        return mCardText != null && mCardText.getEditorActive();
    }

    public boolean hasCardTextWriting() {
        // False when there is no text view, when its text is null, or when the text is empty.
        return mCardText != null && mCardText.getText() != null && mCardText.getText().length() > 0;
    }

    @Nullable
    public CardKitSummary getMainCardKit() {
        if(mDelegate != null) {
            return mDelegate.getMainKitSummary();
        } else {
            return null;
        }
    }

    /**
     * Has three outcomes. With a card text view, it refits the editorial text box, activates the
     * editor, enables every FFT layer and returns true. Without one but with free-form text
     * purchased, it activates the topmost FFT layer (creating one if the stack is empty), enables
     * all layers and returns true. Otherwise it asks the delegate to show the purchase and returns
     * false.
     */
    public boolean editCardText() {
        // make text editable
        if(mCardText != null) {
            updateGreetingCardTextBox();
            mCardText.setEditorActive(true);
            // enable all FFT layers
            for (FreeFormTextView layer : mFreeFormTextLayers) {
                layer.setEnabled(true);
            }
            return true;
        } else if(PageBuilder.getInstance().getFreeFormTextIsPurchased()) {
            // instead of CardText, use FFT for journaling
            if(mFreeFormTextLayers.isEmpty()) {
                // add a new one for the main Journal text and edit
                addFreeFormText(null).setIsActive(true);
            } else {
                // The last element is the layer activated most recently, because onActivated moves
                // the activated layer to the end of the list.
                mFreeFormTextLayers.get(mFreeFormTextLayers.size() - 1).setIsActive(true);
            }
            for (FreeFormTextView layer : mFreeFormTextLayers) {
                layer.setEnabled(true);
            }
            return true;
        }
        else {
            // request FFT purchase
            if (mDelegate != null) {
                mDelegate.requestShowFFTPurchase();
            }
        }
        return false;
    }

    /**
     * Returns null when free-form text is not purchased, after asking the delegate to show the
     * purchase. Otherwise the new layer is appended on top.
     */
    public FreeFormTextView addNewFreeFormText() {
        if (PageBuilder.getInstance().getFreeFormTextIsPurchased()) {
            // add it to end and set as top level
            return addFreeFormText(null);
        } else {
            // request FFT purchase
            if (mDelegate != null) {
                mDelegate.requestShowFFTPurchase();
            }
            return null;
        }
    }

    /**
     * Creates a layer that fills the pocket, adds it as the topmost child and list entry, and
     * wires its listener. A non-null jsonObj restores saved text, which is applied after the
     * listener is attached.
     */
    private FreeFormTextView addFreeFormText(@Nullable FreeFormTextView.FFTObj jsonObj) {
        final FreeFormTextView fft = new FreeFormTextView(this.getContext());
        // fill the page view.
        this.addView(fft, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mFreeFormTextLayers.add(fft);

        // A fresh layer on a pocket with card text starts black. A restored layer takes its colour
        // from its JSON instead.
        if (jsonObj == null) {
            // ensure text is black
            if (mCardText != null) {
                fft.setTextColor(Color.BLACK);
            }
        }
        // The listener keeps list order, z-order and the single active editor consistent as layers
        // are activated, deactivated, deleted or tapped through.
        fft.setListener(new FreeFormTextView.FreeFormTextListener() {
            @Override
            public void requestDeleteFFT() {
                removeFreeFormText(fft);
            }

            @Override
            public void onActivated() {
                // Moving the layer to both the front of the children and the end of the list keeps
                // "last element = top layer", which setJournalText, editCardText and onBgTapped
                // depend on.
                PocketView.this.bringChildToFront(fft);
                PocketView.this.mFreeFormTextLayers.remove(fft);
                PocketView.this.mFreeFormTextLayers.add(fft);

                // deactivate the other journallayers / card text field
                if(mCardText != null) {
                    mCardText.setEditorActive(false);
                }
                // Only the newly active layer stays enabled, so touches do not reach the layers
                // beneath it until one is activated again.
                for(FreeFormTextView iter : mFreeFormTextLayers) {
                    if(iter != fft) {
                        iter.setIsActive(false);

                        // disable any other FFTs until fired up again
                        iter.setEnabled(false);

                    } else {
                        iter.setEnabled(true);
                    }
                }
                if(mDelegate != null) {
                    mDelegate.textActiveEditorChanged();
                }
            }

            @Override
            public void onDeactivated() {
                // Posting defers the check to a later message-loop pass. A deactivation raised
                // while some method is looping over mFreeFormTextLayers therefore does not change
                // the list mid-loop. An untouched empty layer is then discarded.
                PocketView.this.post( new Runnable() {
                    @Override
                    public void run() {
                        // check for empty FFT text area and remove
                        if(fft.isUntouched()) {
                            PocketView.this.mFreeFormTextLayers.remove(fft);
                            PocketView.this.removeView(fft);
                        }
                    }
                });
            }

            // The search starts at size - 2, skipping the last element, which is the active layer
            // after onActivated. For example, with layers [A, B, C] and C active, a background tap
            // inside A's text checks B and then A, and activates A.
            @Override
            public void onBgTapped(float x, float y) {
                // check if tap is contained in a lower level in this stack
                // if found, set that one as active instead
                for (int i = PocketView.this.mFreeFormTextLayers.size() - 2; i >= 0; i--) {
                    FreeFormTextView currView = PocketView.this.mFreeFormTextLayers.get(i);
                    if(currView.textViewContainsPoint(x, y)) {
                        currView.setIsActive(true);
                        return; // found one;
                    }
                }

                // else, look for card text and activate that if active
                if(mCardText != null) {
                    // No lower layer contains the tap, so focus goes to the card text. Without
                    // card text the tap changes nothing.
                    fft.setIsActive(false);

                    // activate the main card text if there is one
                    PocketView.this.mCardText.setEditorActive(true);
                    if(mDelegate != null) {
                        mDelegate.textActiveEditorChanged();
                    }
                }
            }
        });
        if(jsonObj != null) {
            fft.applyJsonObject(jsonObj);
        }
        return fft;
    }

    /**
     * After a layer is removed, focus goes to the card text when no layers remain, otherwise to
     * the new top layer. With neither, the keyboard is dismissed.
     */
    private void removeFreeFormText(FreeFormTextView fft) {
        this.mFreeFormTextLayers.remove(fft);
        this.removeView(fft);
        // focus to card text if available, otherwise last fft layer
        if(this.mFreeFormTextLayers.isEmpty()) {
            if(mCardText != null) {
                this.mCardText.setEditorActive(true);

                // just in case this was the last FFT, renable locked Card Text
                if(mDelegate != null) {
                    mDelegate.textActiveEditorChanged();
                }
            } else {
                // deactivate keyboard
                if(mDelegate != null) {
                    mDelegate.requestDismissKeyboard();

                    // Records the removal in the metadata and notifies the delegate. This runs
                    // only when no card text and no layers remain and a delegate exists.
                    updateMetaData();
                }
            }
        } else {
            // Activating the new top layer runs its onActivated, which disables the others again.
            this.mFreeFormTextLayers.get(mFreeFormTextLayers.size() - 1).setIsActive(true);
        }
    }
    /**
     * Removes the views without triggering any listener callbacks and leaves mMetaData.ffts
     * untouched.
     */
    private void clearAllFreeFormText() {
        for (FreeFormTextView fft : mFreeFormTextLayers) {
            this.removeView(fft);
        }
        mFreeFormTextLayers.clear();
    }

    /**
     * Every layer ends inactive and disabled, including the one that was being edited.
     */
    private void deactivateAllFreeFormText() {
        for (FreeFormTextView layer : mFreeFormTextLayers) {
            layer.setIsActive(false);

            // disable any other FFTs until fired up again
            layer.setEnabled(false);
        }
    }

    /**
     * Returns the first active layer in list order, or null when none is active.
     */
    private @Nullable FreeFormTextView getActiveFFT() {
        for (FreeFormTextView fft : mFreeFormTextLayers) {
            if (fft.getIsActive()) {
                return fft;
            }
        }
        return null;
    }

    /**
     * The card text wins only while its editor is active. Otherwise the text goes to the last
     * layer in the list, which may differ from what getActiveFFT returns. Nothing happens with
     * neither.
     */
    public void setJournalText(String text) {
        if(mCardText != null && mCardText.getEditorActive()) {
            this.mCardText.setText(text);
        } else if(!mFreeFormTextLayers.isEmpty()) {
            // get last active editor
            mFreeFormTextLayers.get(mFreeFormTextLayers.size() - 1).setText(text);
        }
    }
    /**
     * Returns "" when neither the card text editor nor any layer is active.
     */
    public String getJournalText() {
        if(mCardText != null && mCardText.getEditorActive()) {
            return this.mCardText.getText();
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                return fft.getText();
            }
        }
        return "";
    }

    public void setJournalTypeface(Typeface textFace, String fontName) {
        if(mCardText != null && mCardText.getEditorActive()) {
            this.mCardText.setTypeface(textFace, fontName);
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                fft.setTypeface(textFace, fontName);
            }
        }
    }
    public void setJournalTextColor(int textColor) {
        if(mCardText != null && mCardText.getEditorActive()) {
            this.mCardText.setTextColor(textColor);
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                fft.setTextColor(textColor);
            }
        }
    }
    /**
     * Converts points to pixels: points × 1/72 inch × pixels per inch × delegate multiplier. For
     * example, 12 pt with multiplier 1 and inToPx(1) = 320 gives 12/72 × 320 ≈ 53.3 px. Without a
     * delegate nothing changes.
     */
    public void setJournalTextSize(int textSize) {
        if(mDelegate != null) {
            // text size in points, scaled by the delegate's font scale multiplier
            if (mCardText != null && mCardText.getEditorActive()) {
                float fontSzMult = mDelegate.getFontScaleMultiplier();
                mCardText.setTextSize(fontSzMult * textSize * 1f / 72f * PLUtils.inToPx(1f, this));
            } else {
                FreeFormTextView fft = getActiveFFT();
                if (fft != null) {
                    float fontSzMult = mDelegate.getFontScaleMultiplier();
                    fft.setTextSize(fontSzMult * textSize * 1f / 72f * PLUtils.inToPx(1f, this));
                }
            }
        }
    }
    /**
     * Reverses the conversion in setJournalTextSize, so 53.3 px at 320 px/in and multiplier 1
     * gives 12. The int cast truncates, so 11.99 reads back as 11. Returns 12 when there is no
     * delegate or no active editor.
     */
    public int getJournalTextSize() {
        if(mDelegate != null) {
            if (mCardText != null && mCardText.getEditorActive()) {
                float fontSzMult = mDelegate.getFontScaleMultiplier();
                return (int) (mCardText.getTextSize() / (fontSzMult * 1f / 72f * PLUtils.inToPx(1f, this)));
            } else {
                FreeFormTextView fft = getActiveFFT();
                if (fft != null) {
                    float fontSzMult = mDelegate.getFontScaleMultiplier();
                    return (int) (fft.getTextSize() / (fontSzMult * 1f / 72f * PLUtils.inToPx(1f, this)));
                }
            }
        }
        return 12; // default
    }
    public void setJournalLinespacing(float spacing) {
        if(mCardText != null && mCardText.getEditorActive()) {
            this.mCardText.setLinespacingScaler(spacing);
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                fft.setLinespacingScaler(spacing);
            }
        }
    }
    /**
     * Returns 1.0 when no editor is active.
     */
    public float getJournalLinespacing() {
        if(mCardText != null && mCardText.getEditorActive()) {
            return this.mCardText.getLinespacingScaler();
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                return fft.getLinespacingScaler();
            }
        }
        return 1.0f;
    }

    /**
     * Applies to the card text whether or not its editor is active. FFT layers have no vertical
     * offset here.
     */
    public void setJournalVerticalOffset(float offset) {
        if(mCardText != null) {
            this.mCardText.setVerticalOffset(offset);
        }
    }
    public float getJournalVerticalOffset() {
        return mCardText != null ? mCardText.getVerticalOffset() : 0f;
    }

    public void setJournalTextAlignment(int textAlignment) {
        if(mCardText != null && mCardText.getEditorActive()) {
            this.mCardText.setCardTextAlignment(textAlignment);
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                fft.setJournalTextAlignment(textAlignment);
            }
        }
    }
    /**
     * Returns 0 when no editor is active.
     */
    public int getJournalTextAligment() {
        if(mCardText != null && mCardText.getEditorActive()) {
            return this.mCardText.getCardTextAlignment();
        } else {
            FreeFormTextView fft = getActiveFFT();
            if(fft != null) {
                return fft.getJournalTextAligment();
            }
        }
        return 0;
    }

    public int getPocketColor() {
        return this.mBgPaint.getColor();
    }
    public void setPocketColor(int color) {
        this.mBgPaint.setColor(color);
        this.invalidate();
    }

    public PocketObj getPocket() {
        return mPocket;
    }
    /**
     * A null pocket is stored and returns early. Otherwise setCard(mCard) runs again, which also
     * sets mImage to null; outside editorial mode with no card it clears the bitmap too. Title
     * cards rotate their text when the pocket is taller than wide.
     */
    public void setPocket(PocketObj pocket) {
        mPocket = pocket;
        if(mPocket == null) return;

        mDashedCoverPaint.setColor(getResources().getColor(mPocket.type.equals("photo") ? R.color.bhblue : R.color.bhred));
        setCard(mCard);
        if(Optional.ofNullable(mCardText).isPresent()) {
            if (mPocket.cardType != null && mPocket.cardType.equals("title")) {
                mCardText.setRotateText(mPocket.h > mPocket.w);
            } else if(mCardText != null) {
                mCardText.setRotateText(false);
            }
        }
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setCornerRadius(float radius) {
        if(radius != mCornerRadius) {
            mCornerRadius = radius;
            this.invalidate();
        }
    }

    public boolean getIsPhotoType() {
        return mPocket.type.equals("photo");
    }

    // 1 = landscape, 2 = portrait
    public int getCardOrientation() {
        // With a delegate, the pocket's w and h are fractions of the page, so they are scaled to
        // inches first. For example, 0.5 × 12 = 6 in wide and 0.333 × 12 ≈ 4 in high differ by 2 >
        // 0.2, so the result is 1. Landscape needs more than 0.2 in of extra width; anything else
        // is portrait.
        if (mDelegate != null) {
            // calculate from div of various pocket sizes

            // convert to real size both sides
            PageView.PageSize sz = mDelegate.getMaxPageSizeInches();
            double calcW = (double) mPocket.w * sz.width;
            double calcH = (double) mPocket.h * sz.height;

            if(calcW > calcH && 0.2 < (calcW - calcH)) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // check for square
            if(Math.abs(mPocket.w - mPocket.h) < 0.01) {
                // Without a delegate, the raw fractions are compared, and sides within 0.01 of
                // each other count as square and return portrait.
                return 2;
            }

            return (mPocket.w > mPocket.h) ? 1 : 2;
        }
    }

    /**
     * Pixel cap for photos per pocket size; sizes not listed get 1400.
     */
    public int getMaxPhotoDims() {
        PageCard.PhotoSize sz = getPhotoSize();
        switch (sz) {
            case Photo_12x12: return 4000;
            case Photo_6x8: return 2048;
            case Photo_2x2: return 800;
            default: return 1400;
        }
    }

    /**
     * Multiplies the pocket fractions by the page size in inches (12×12 without a delegate) and
     * rounds them to whole inches. For example, w = 0.25 and h = 0.333 give 3 × 4, which maps to
     * Crd_3x4. A 3×3 pocket maps to Crd_2x2, 6×6 to Crd_4x4, and a width not listed (such as 5 or
     * 8) falls back to Crd_3x4.
     */
    public PageCard.CardSize getCardSize() {
        // returns the CardSize based on pocketobj inches
        PageView.PageSize sz = new PageView.PageSize(12.0, 12.0); // default
        if(mDelegate != null) {
            sz = mDelegate.getMaxPageSizeInches();
        }
        double calcW = (double) mPocket.w * sz.width;
        double calcH = (double) mPocket.h * sz.height;
        int actualDimW = (int)Math.round(calcW); // 2, 3, 4, 6
        int actualDimH = (int)Math.round(calcH); // 2, 3, 4, 6

        switch(actualDimW) {
            case 2:
                return PageCard.CardSize.Crd_2x2;
            case 3:
                if(actualDimW == actualDimH) {
                    return PageCard.CardSize.Crd_2x2;
                } else {
                    return PageCard.CardSize.Crd_3x4;
                }
            case 4:
                if(actualDimH == 3) {
                    return PageCard.CardSize.Crd_3x4;
                } else if(actualDimH == 6) {
                    return PageCard.CardSize.Crd_4x6;
                } else { // 4x4 is default
                    return PageCard.CardSize.Crd_4x4;
                }
            case 6:
                if(actualDimH == 6) {
                    // square
                    return PageCard.CardSize.Crd_4x4;
                } else if(actualDimH == 4) {
                    return PageCard.CardSize.Crd_4x6;
                } else { // 3x4 is default
                    return PageCard.CardSize.Crd_3x4;
                }
        }
        return PageCard.CardSize.Crd_3x4; // fallback
    }

    /**
     * Rounds to whole inches in the same way as getCardSize, with more sizes. For example, 8 × 12
     * maps to Photo_12x12, any 12-inch width maps to Photo_12x12, 6 × 8 maps to Photo_6x8, and 3 ×
     * 3 maps to Photo_2x2.
     */
    public PageCard.PhotoSize getPhotoSize() {
        // returns the PhotoSize based on pocketobj inches
        PageView.PageSize sz = new PageView.PageSize(12.0, 12.0); // default
        if(mDelegate != null) {
            sz = mDelegate.getMaxPageSizeInches();
        }
        double calcW = (double) mPocket.w * sz.width;
        double calcH = (double) mPocket.h * sz.height;
        int actualDimW = (int)Math.round(calcW); // 2, 3, 4, 6, 8, 12
        int actualDimH = (int)Math.round(calcH);

        switch(actualDimW) {
            case 2:
                return PageCard.PhotoSize.Photo_2x2;
            case 3:
                if(actualDimW == actualDimH) {
                    return PageCard.PhotoSize.Photo_2x2;
                } else {
                    return PageCard.PhotoSize.Photo_3x4;
                }
            case 4:
                if(actualDimH == 3) {
                    return PageCard.PhotoSize.Photo_3x4;
                } else if(actualDimH == 6) {
                    return PageCard.PhotoSize.Photo_4x6;
                } else { // 4x4 is default
                    return PageCard.PhotoSize.Photo_4x4;
                }
            case 6:
                if(actualDimH == 6) {
                    return PageCard.PhotoSize.Photo_6x6;
                } else if(actualDimH == 4) {
                    return PageCard.PhotoSize.Photo_4x6;
                } else { // 6x8 is default
                    return PageCard.PhotoSize.Photo_6x8;
                }
            case 8:
                if(actualDimH == 12) {
                    return PageCard.PhotoSize.Photo_12x12;
                } else {
                    return PageCard.PhotoSize.Photo_6x8;
                }
            case 12:
                return PageCard.PhotoSize.Photo_12x12;
        }
        return PageCard.PhotoSize.Photo_3x4; // fallback
    }
    /**
     * Sets up the paints and both gesture detectors and routes all touches through one
     * OnTouchListener.
     */
    public PocketView(@NonNull Context context) {
        super(context);
        // A ViewGroup skips onDraw by default. Without this call the pocket's background, bitmap
        // and placeholders would never be painted.
        this.setWillNotDraw(false);
        // Lets child text views draw past the pocket bounds instead of being clipped.
        this.setClipChildren(false);

        // background paintbrush
        mBgPaint.setColor(Color.BLACK);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setFilterBitmap(true);
        // Alpha 200 of 255 is a mostly opaque white wash over the content while hovered.
        mHoverPaint.setColor(Color.argb(200, 255, 255, 255));

        mDashedCoverPaint.setColor(getResources().getColor(R.color.bhblue));
        mDashedCoverPaint.setStyle(Paint.Style.STROKE);
        mDashedCoverPaint.setStrokeWidth(PLUtils.dpToPx(1, this));
        // Dashes are 8 dp long with 6 dp gaps, converted to pixels for this view's density.
        mDashedCoverPaint.setPathEffect(new DashPathEffect(new float[]{PLUtils.dpToPx(8, this), PLUtils.dpToPx(6, this)}, 0));

        mEditorialTextCardPaint.setColor(Color.argb(120, 80, 80, 80));
        mEditorialTextCardPaint.setStyle(Paint.Style.STROKE);
        mEditorialTextCardPaint.setStrokeWidth((int)Math.round(PLUtils.dpToPx(1, this)));

        mEditorialTitleCardPaint.setColor(Color.argb(200, 80, 80, 80));
        mEditorialTitleCardPaint.setStyle(Paint.Style.FILL);
        // 35 is in raw pixels, not converted from dp.
        mEditorialTitleCardPaint.setTextSize(35f);
        mEditorialTitleCardPaint.setTextAlign(Paint.Align.CENTER);

        // scale and panning for bg image of the pocket
        mScaleDetector = new PLScaleGestureDetector(context, new PLScaleGestureDetector.SimpleOnPLScaleGestureListener() {

            // Focus point from the previous scale event. The difference to the current focus
            // becomes the pan that a moving pinch also applies.
            float mLastFocusX;
            float mLastFocusY;

            // Zooming applies only to a scrollable photo pocket; cards are refused here, and the
            // touch listener does not forward multi-touch for them either.
            @Override
            public boolean onScale(PLScaleGestureDetector detector) {
                if(!mScrollable || mBitmap == null || mCard != null) {
                    return false;
                }

                // neutralise focus, then apply the scale, then reapply the focus
                Matrix transformMat = new Matrix();
                // Translating the focus to the origin, scaling, then translating back, all
                // post-concatenated onto the shader matrix, keeps the image point under the
                // fingers fixed.
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                transformMat.postTranslate(-focusX, -focusY);
                float scaleRequest = detector.getScaleFactor();
                // The clamp keeps the total scale at or above mMinScale. For example, with a
                // current scale of 0.5, a minimum of 0.4 and a request of 0.6, 0.5 × 0.6 = 0.3 is
                // too small, so 0.4 / 0.5 = 0.8 is used and the total lands on 0.4.
                float allowedScaleFactor = getAllowedScaleFrom(scaleRequest);
                transformMat.postScale(allowedScaleFactor, allowedScaleFactor);
                transformMat.postTranslate(focusX, focusY);
                concatBgPainterMatrix(transformMat);

                // include translation as well
                float xTranslateRequest = focusX - mLastFocusX;
                float yTranslateRequest = focusY - mLastFocusY;

                // The pan is clamped so the scaled image still covers the view on each axis.
                float xTranslate = getAllowedTranslationXFrom(xTranslateRequest);
                float yTranslate = getAllowedTranslationYFrom(yTranslateRequest);
                transformMat = new Matrix();
                transformMat.postTranslate(xTranslate, yTranslate);
                concatBgPainterMatrix(transformMat);

                // update card text if present
                if(mCardText != null) {
                    // The card text follows the shader's absolute translation, so repeated
                    // gestures do not build up drift.
                    PointF newTransVal = getPaintTranslation();

                    // if card text is aligned 0,0 then we can just apply delta translation
                    mCardText.setTranslationX(newTransVal.x);
                    mCardText.setTranslationY(newTransVal.y);
                }


                // Stored so the next event pans only by the focus movement since this one.
                mLastFocusX = focusX;
                mLastFocusY = focusY;

                return true;
            }

            @Override
            public boolean onScaleBegin(PLScaleGestureDetector detector) {
                if(!mScrollable || mBitmap == null) {
                    return false;
                }
                // Seeding the focus here makes the first onScale apply no pan.
                mLastFocusX = detector.getFocusX();
                mLastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public void onScaleEnd(PLScaleGestureDetector detector) {
                // Commits the final zoom and position and notifies the delegate.
                updateMetaData();
            }
        });

        mTapDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Every single tap is consumed and reported, whatever the pocket holds.
                if(mDelegate != null) {
                    mDelegate.onPocketTapped();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Dragging content out needs content, a delegate that allows moves, and a bitmap.
                // An editorial pocket with only text therefore cannot be dragged.
                if(!hasContent() || mDelegate == null || !mDelegate.canMovePocketContents() || mBitmap == null) {
                    return;
                }
                mDragging = true;
                PocketView.this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // Renders the view, children included, into a new bitmap that the delegate can
                // show under the finger while dragging.
                Bitmap contentBitmap = getSnapshot();

                int x = (int) e.getX();
                int y = (int) e.getY();
                // calculate adjustments to point based on this object's location on screen
                int[] loc = new int[2];
                // The delegate works in screen coordinates: the pocket's on-screen origin plus the
                // event's view-local point.
                PocketView.this.getLocationOnScreen(loc);
                final Point posPoint = new Point(loc[0] + x, loc[1] + y);

                if(mDelegate != null) {
                    mDelegate.pocketContentsMoveStarted(PocketView.this, posPoint, contentBitmap);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returns true even when it ignores the scroll, so the detector still treats the
                // gesture as handled.
                if(!mScrollable || mBitmap == null) {
                    return true;
                }
                // Marks the pan so that ACTION_UP writes the final position once instead of on
                // every move.
                mScrolling = true;

                // distanceX and distanceY are the previous position minus the current one, so
                // negating them gives the content's direction of movement.
                float xTranslate = getAllowedTranslationXFrom(-distanceX);
                float yTranslate = getAllowedTranslationYFrom(-distanceY);

                Matrix transformMat = new Matrix();
                transformMat.postTranslate(xTranslate, yTranslate);
                concatBgPainterMatrix(transformMat);

                // update card text if present
                if(mCardText != null) {
                    PointF newTransVal = getPaintTranslation();

                    // if card text is aligned 0,0 then we can just apply delta translation
                    mCardText.setTranslationX(newTransVal.x);
                    mCardText.setTranslationY(newTransVal.y);
                }
                return true;
            }
        });

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ptIndex = event.getActionIndex();
                // The tap detector sees every event first, including multi-touch ones, so its tap
                // and long-press tracking stays in step with the whole gesture.
                boolean hitTap = mTapDetector.onTouchEvent(event);
                // Only a multi-touch gesture on a photo goes to the scale detector, and it is
                // consumed here, skipping the drag and pan handling below.
                if(event.getPointerCount() > 1 && mBitmap != null && mCard == null) {
                    mScaleDetector.onTouchEvent(event);
                    return true;
                }
                // getAction is compared as a whole value, so only the last finger lifting ends a
                // pan or a drag here.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(mScrolling) {
                        mScrolling = false;
                        // a single finger drag has stopped, so commit final transform state value
                        updateMetaData();
                    }
                    if(mDragging) {
                        mDragging = false;

                        int x = (int)event.getX();
                        int y = (int)event.getY();
                        // calculate adjustments to point based on this object's location on screen
                        int[] loc = new int[2];
                        PocketView.this.getLocationOnScreen(loc);
                        final Point posPoint = new Point(loc[0] + x, loc[1] + y);
                        if(mDelegate != null) {
                            mDelegate.pocketContentsMoveEnded(PocketView.this, posPoint);
                        }
                    }
                }
                // While a long-press drag is active, each move reports the finger's screen
                // position to the delegate.
                if(event.getAction() == MotionEvent.ACTION_MOVE && mDragging) {
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // calculate adjustments to point based on this object's location on screen
                    int[] loc = new int[2];
                    PocketView.this.getLocationOnScreen(loc);
                    final Point posPoint = new Point(loc[0] + x, loc[1] + y);
                    if(mDelegate != null) {
                        mDelegate.pocketContentsMove(PocketView.this, posPoint);
                    }
                }
                // The touch is consumed only when the tap detector reports that it handled the
                // event.
                return hitTap;
            }
        });
    }

    /**
     * Unlike clearPocketContent, this also drops the saved metadata and notifies the delegate.
     */
    public void clearPocket() {
        clearPocketContent();
        mMetaData = null;
        if(mDelegate != null) {
            mDelegate.onContentChanged(this);
        }
    }

    /**
     * setImage(null) reaches setBitmap(null), which also drops the card, card text and overlay
     * backing. The overlay fields and all FFT layers are cleared. An editorial card pocket then
     * gets a fresh empty editorial card so its text editor is recreated. Metadata is not touched
     * here.
     */
    public void clearPocketContent() {
        this.setImage(null); // pocket is empty!
        mOverlayPaint = null;
        mOverlayCard = null;
        mOverlayBitmap = null;

        clearAllFreeFormText();

        // mPocket is dereferenced here, so setPocket must have been called before this runs for an
        // editorial pocket.
        if(mIsEditorial && mPocket.type.equals("card")) {
            PageCard newCard = new PageCard();
            newCard.setIsEditorialText(true);
            this.setCard(newCard);
        }
    }

    /**
     * Fetches mImage's bitmap again. When applyScrollPos is set and metadata exists, it restores
     * the saved zoom and centre over the fresh cover fit. mDelegate is dereferenced for the images
     * directory.
     */
    public void reloadImage(boolean applyScrollPos) {
        if(mImage != null) {
            // Copied at request time so the save at the end of the load follows the flag as it was
            // when the load started.
            final boolean ignoreSaves = mForceIgnoreSaves;
            mImage.getBitmapAsync(mDelegate.getImagesDir(), new PLImage.PLImageBitmapListener() {
                @Override
                public void bitmapLoaded(@Nullable Bitmap bm) {
                    if(bm != null) {
                        setBitmap(bm);
                        if(mMetaData != null && applyScrollPos) {
                            float bmScale;

                            float viewW = PocketView.this.getMeasuredWidth();
                            float viewH = PocketView.this.getMeasuredHeight();
                            
                            float lastZoomScaler = mMetaData.lastzoomscale;

                            // scale the saved zoom for newer page formats
                            if(mDelegate != null && mDelegate.getProjectPageFormatVersion() > 2) {
                                // Newer page formats store the zoom divided by getLastZoomScaler,
                                // so it is multiplied back here, mirroring updateMetaDataSilent.
                                lastZoomScaler *= getLastZoomScaler();
                            }

                            float maxDimRatio = mMetaData.maxdimratio;

                            float unitCenterX = mMetaData.unitcenterx;
                            float unitCenterY = mMetaData.unitcentery;

                            // A saved zoom of 0 leaves the cover fit from setBitmap in place.
                            if(lastZoomScaler == 0) {
                                bmScale = 1.0f; // no scaling at all
                            } else {
                                bmScale = lastZoomScaler;

                                // Puts the saved unit centre in the middle of the view. For
                                // example, with a 2000×1000 bitmap, a 400×200 view, zoom 0.4 and
                                // centre (0.5, 0.5): the centre pixel is (1000, 500), the visible
                                // span is 1000×500, and the translation is (500, 250). Translating
                                // by (-500, -250) and then scaling by 0.4 maps pixel (1000, 500)
                                // to (200, 100), the view centre.
                                float imgCentreX = unitCenterX * bm.getWidth();
                                float imgCentreY = unitCenterY * bm.getHeight();
                                float scaledScrollWidth = viewW / bmScale;
                                float scaledScrollHeight = viewH / bmScale;

                                // calculate translation required to put the new centre on and apply

                                float transX = imgCentreX - (scaledScrollWidth / 2f);
                                float transY = imgCentreY - (scaledScrollHeight / 2f);

                                // The shader was just rebuilt by setBitmap through loadBitmap, and
                                // replacing its local matrix overrides the cover fit.
                                Shader shader = mBgPaint.getShader();
                                if(shader != null) {
                                    Matrix transformMat = new Matrix();
                                    transformMat.postTranslate(-transX, -transY);
                                    transformMat.postScale(bmScale, bmScale);
                                    shader.setLocalMatrix(transformMat);
                                    invalidate();
                                }
                            }
                        }

                        // Runs whether or not the position was restored. It writes the state and
                        // notifies the delegate unless ignoreSaves was set.
                        updateMetaDataSilent(ignoreSaves);
                    }
                }

                @Override
                public void bitmapLoadFailed(String message) {
                    // Load failures are shown to the user in a dialog, and the pocket keeps
                    // whatever it displayed before.
                    new AlertDialog.Builder(PocketView.this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Image Load Error")
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                }
            });
        }
    }
    public PLImage getImage() {
        return mImage;
    }
    /**
     * Loads without restoring metadata. If the same image is already loaded, its position is reset
     * through reloadBitmapPosition.
     */
    public void setImage(@Nullable PLImage photo) {
        setImage(photo, false);
    }
    public void setImage(@Nullable PLImage photo, boolean applyMetaData) {
        if (photo == null) {
            mImage = null;
            setBitmap(null);
        } else {
            // Loads only when nothing is loaded, the image hash differs, or the adjustments
            // differ. Otherwise the existing bitmap is reused.
            if( mImage == null || mBitmap == null || !mImage.getImageHash().equals(photo.getImageHash()) || !mImage.adjustmentsEqual(photo)) {
                mImage = photo;
                final boolean ignoreSaves = mForceIgnoreSaves;
                photo.getBitmapAsync(mDelegate.getImagesDir(), new PLImage.PLImageBitmapListener() {
                    @Override
                    public void bitmapLoaded(@Nullable Bitmap bm) {
                        if (bm != null) {
                            setBitmap(bm);
                            // When restoring, the saved matrix is applied but no metadata is
                            // written. Otherwise the new state is recorded and the delegate
                            // notified unless ignoreSaves was set.
                            if (applyMetaData && mMetaData != null) {
                                float bmScale;

                                float viewW = PocketView.this.getMeasuredWidth();
                                float viewH = PocketView.this.getMeasuredHeight();

                                float lastZoomScaler = mMetaData.lastzoomscale;

                                // scale the saved zoom for newer page formats
                                if (mDelegate != null && mDelegate.getProjectPageFormatVersion() > 2) {
                                    lastZoomScaler *= getLastZoomScaler();
                                }

                                float maxDimRatio = mMetaData.maxdimratio;

                                float unitCenterX = mMetaData.unitcenterx;
                                float unitCenterY = mMetaData.unitcentery;

                                if (lastZoomScaler == 0) {
                                    bmScale = 1.0f; // no scaling at all
                                } else {
                                    bmScale = lastZoomScaler;

                                    float imgCentreX = unitCenterX * bm.getWidth();
                                    float imgCentreY = unitCenterY * bm.getHeight();
                                    float scaledScrollWidth = viewW / bmScale;
                                    float scaledScrollHeight = viewH / bmScale;

                                    // calculate translation required to put the new centre on and apply

                                    float transX = imgCentreX - (scaledScrollWidth / 2f);
                                    float transY = imgCentreY - (scaledScrollHeight / 2f);

                                    Shader shader = mBgPaint.getShader();
                                    if (shader != null) {
                                        Matrix transformMat = new Matrix();
                                        transformMat.postTranslate(-transX, -transY);
                                        transformMat.postScale(bmScale, bmScale);
                                        shader.setLocalMatrix(transformMat);
                                        invalidate();
                                    }
                                }
                            } else {
                                updateMetaDataSilent(ignoreSaves);
                            }
                        }
                    }

                    @Override
                    public void bitmapLoadFailed(String message) {
                        new AlertDialog.Builder(PocketView.this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Image Load Error")
                                .setMessage(message)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            } else {
                // same image is already loaded
                if (applyMetaData) {
                    // Same-image restore. It uses the same centring formula as the async path,
                    // written inline; mMetaData is read without a null check, so it must already
                    // be set.
                    float viewW = this.getMeasuredWidth();
                    float viewH = this.getMeasuredHeight();

                    float lastZoomScaler = mMetaData.lastzoomscale;

                    // scale the saved zoom for newer page formats
                    if (mDelegate != null && mDelegate.getProjectPageFormatVersion() > 2) {
                        lastZoomScaler *= getLastZoomScaler();
                    }

                    float unitCenterX = mMetaData.unitcenterx;
                    float unitCenterY = mMetaData.unitcentery;

                    // A zero zoom leaves the current matrix untouched rather than resetting it to
                    // the fit.
                    if (lastZoomScaler != 0) {
                        float transX = unitCenterX * mBitmap.getWidth() - viewW / lastZoomScaler / 2f;
                        float transY = unitCenterY * mBitmap.getHeight() - viewH / lastZoomScaler / 2f;

                        Shader shader = mBgPaint.getShader();
                        if (shader != null) {
                            Matrix transformMat = new Matrix();
                            transformMat.postTranslate(-transX, -transY);
                            transformMat.postScale(lastZoomScaler, lastZoomScaler);
                            shader.setLocalMatrix(transformMat);
                            invalidate();
                        }
                    }
                } else {
                    // Without metadata to apply, the image is re-fitted through
                    // reloadBitmapPosition, which saves and notifies.
                    reloadBitmapPosition();
                }
            }
        }
    }

    /**
     * Swapping the bitmap ends card mode: the card, its text view and the overlay backing go.
     * mImage and the overlay paint are left as they are. loadBitmap then rebuilds the shader at
     * cover fit.
     */
    private void setBitmap(@Nullable Bitmap image) {
        Log.d("undo", "setbm");
        this.mBitmap = image;
        mCard = null; // remove any card with this!
        if(mCardText != null) {
            this.removeView(mCardText);
            mCardText = null;
        }
        this.mOverlayBgPaint = null;
        loadBitmap();
    }
    
    /**
     * For a photo or an empty pocket, this only re-fits and saves. For a card, it turns the bitmap
     * to the pocket's orientation and refits the card text path before re-fitting. Each path ends
     * in updateMetaData, which notifies the delegate.
     */
    public void reloadBitmapPosition() {
        Log.d("undo", "reload bitmap position");
        // called to match bitmap with card updated properties
        if(mCard == null || mBitmap == null) {
            loadBitmap();
            updateMetaData();
            return;
        }
        // The orientation test allows 10 px of tolerance, so a near-square pocket counts as
        // portrait (2).
        int viewW = this.getMeasuredWidth();
        int viewH = this.getMeasuredHeight();

        // 1 = landscape, 2 = portrait
        int viewOrientation = (viewW > viewH && viewW - viewH > 10) ? 1 : 2;
        if (!mCard.getIsSquare()) {

            // check if image is wrong orientation and rotate
            int imgW = mBitmap.getWidth();
            int imgH = mBitmap.getHeight(); // ideal orientation of a card should be the same as the pocket

            // The same 10 px tolerance is used for the image, so a near-square image also counts
            // as portrait.
            int imgOrientation = (imgW > imgH && imgW - imgH > 10) ? 1 : 2;
            if (imgOrientation != viewOrientation) {
                // rots counts quarter turns away from the card's baseline. Once already turned,
                // turning the other way returns to baseline. For example, with rotright true and
                // rots 0, the bitmap turns right and rots becomes 1. If the pocket flips back,
                // rots != 0, so it turns left and rots returns to 0.
                boolean rotRight = mCard.rotright;
                if(mCard.rots != 0) {
                    // if already rots from baseline, flip the original preference
                    rotRight = !rotRight;
                }

                mBitmap = mCard.getRotatedBitmap(mBitmap, rotRight);
                mCard.rots += (rotRight) ? 1 : -1;
            }

            if(mCardText != null) {

                // An editorial card's text box always covers the whole pocket, whatever the bitmap
                // is.
                if(mIsEditorial) {
                    // same size as the whole pocket
                    Path newPath = new Path();
                    newPath.addRect(0, 0, this.getWidth(), this.getHeight(), Path.Direction.CCW);
                    mCardText.setTextPath(newPath);
                } else {
                    // resize the textpath to use transformation to fit the current projected dimensions
                    float textBitmapW = (float)mBitmap.getWidth();
                    float textBitmapH = (float)mBitmap.getHeight();
                    // Width-based scale from bitmap pixels to view pixels, the same factor
                    // loadBitmap picks when the view is relatively taller than the bitmap.
                    float bmScale = viewW / textBitmapW;
                    // we will need the bitmap measurements to scale

                    Path textPath = mCard.getTextPath();

                    // The text path is in bitmap coordinates, so it is turned by the same quarter
                    // turns as the bitmap. For a square bitmap halfWidthDiff is 0 and only the
                    // rotation applies.
                    if(mCard.rots != 0) {
                        Matrix rotMatrix = new Matrix();
                        rotMatrix.postRotate(mCard.rots * 90, textBitmapH / 2f, textBitmapW / 2f);

                        // then offset from centre point
                        float halfWidthDiff = (textBitmapW - textBitmapH) / 2f;
                        if(halfWidthDiff != 0) {
                            rotMatrix.postTranslate(halfWidthDiff, -halfWidthDiff);
                        }
                        textPath.transform(rotMatrix);
                    }

                    // scale it.
                    // equivalent to bgPaint shader location
                    Matrix newMatrix = new Matrix();

                    newMatrix.postScale(bmScale, bmScale);

                    textPath.transform(newMatrix);
                    mCardText.setTextPath(textPath);
                }
            }
        }
        // Rebuilds the shader at cover fit for the possibly turned bitmap, then saves and
        // notifies.
        loadBitmap();
        updateMetaData();
    }
    /**
     * Builds a cover fit: the bitmap is scaled to fill the view on both axes and centred, with the
     * excess cropped. For example, a 2000×1000 bitmap in a 400×400 view takes the first branch:
     * scale = 400/1000 = 0.4, scaled width 800, dx = (400 − 800)/2 = −200, dy = 0. A null bitmap
     * removes the shader, leaving mBgPaint's plain colour.
     */
    private void loadBitmap() {
        if(mBitmap != null) {

            // prepare a shader with matrix to paint a scaled and stretched image fill (centercrop)
            BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            // MIRROR tiling fills any area outside the bitmap with a reflection rather than edge
            // pixels.
            Matrix shaderMat = new Matrix();

            float dx = 0, dy = 0;
            float bmW = (float) mBitmap.getWidth();
            float bmH = (float) mBitmap.getHeight();
            mMinScale = 1;
            int vW = this.getMeasuredWidth();
            float vH = this.getMeasuredHeight();
            final float scale;

            // Cross-multiplying compares the aspect ratios without division: bmW/bmH > vW/vH means
            // the bitmap is relatively wider and must fit the view height.
            if (bmW * vH > vW * bmH) {
                // bitmap border adjust for letterboxing and max scale = scaled image height / (centered) screen height
                scale = vH / bmH;
                dx = (vW - bmW * scale) * 0.5f;
                dy = 0f;
            } else {
                // bitmap border adjust for pillarboxing and max scale = scaled image width / (centered) screen width
                scale = vW / bmW;
                dx = 0f;
                dy = (vH - bmH * scale) * 0.5f;
            }

            // The fit scale becomes the zoom floor, so a pinch can never shrink the image below
            // covering the pocket.
            mMinScale = scale;

            shaderMat.setScale(mMinScale, mMinScale);
            // Adding 0.5 before the int cast rounds positive offsets. Negative ones truncate
            // toward zero, so −200.3 becomes −199.
            shaderMat.postTranslate(
                    (int) (dx + 0.5f), (int) (dy + 0.5f));
            shader.setLocalMatrix(shaderMat);
            mBgPaint.setShader(shader);

            // The card text is moved by the shader's new offset so it stays aligned with the card
            // art.
            if(mCardText != null) {
                // transform to match translation
                PointF newTransVal = getPaintTranslation();

                // if card text is top left aligned then we can just apply delta translation
                mCardText.setTranslationX(newTransVal.x);
                mCardText.setTranslationY(newTransVal.y);
            }
        } else {
            mBgPaint.setShader(null);
        }

        if(Build.VERSION.SDK_INT < 19) {
            // on older versions, invalidate the grandparent view to force a redraw
            boolean performedViewInvalidate = false;
            ViewParent parent = this.getParent();
            if(parent != null) {
                ViewParent parParent = parent.getParent();
                if(parParent != null) {
                    ((View)parParent).invalidate();
                    performedViewInvalidate = true;
                }
            }

            if(!performedViewInvalidate) {
                // fall back to invalidating this view
                this.invalidate();
            }
        } else  {
            this.invalidate();
        }
    }

    /**
     * Fits the overlay bitmap the same way as the main bitmap, then chooses how it blends with the
     * content underneath.
     */
    private void loadOverlayBitmap() {
        if(mOverlayBitmap != null) {
            // The top-left pixel decides blending. Opaque white selects MULTIPLY, so white areas
            // leave the content unchanged; fully transparent (0) selects PLUS. Any other colour
            // uses normal drawing.
            int overlayTransColor = mOverlayBitmap.getPixel(0, 0); // used to decide the blending mode

            // prepare a shader with matrix to paint a scaled and stretched image fill (centercrop)
            BitmapShader shader = new BitmapShader(mOverlayBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            Matrix shaderMat = new Matrix();

            float dx = 0, dy = 0;
            float bmW = (float) mOverlayBitmap.getWidth();
            float bmH = (float) mOverlayBitmap.getHeight();
            mMinScale = 1;
            int vW = this.getMeasuredWidth();
            float vH = this.getMeasuredHeight();
            final float scale;

            if (bmW * vH > vW * bmH) {
                // bitmap border adjust for letterboxing and max scale = scaled image height / (centered) screen height
                scale = vH / bmH;
                dx = (vW - bmW * scale) * 0.5f;
                dy = 0f;
            } else {
                // bitmap border adjust for pillarboxing and max scale = scaled image width / (centered) screen width
                scale = vW / bmW;
                dx = 0f;
                dy = (vH - bmH * scale) * 0.5f;
            }

            mMinScale = scale;

            shaderMat.setScale(mMinScale, mMinScale);
            // Cards with size 1 are shifted by a further half pixel before truncation. All other
            // cards round as in loadBitmap.
            if(mCard != null && mCard.size == 1) {
                shaderMat.postTranslate(
                        (int) (dx + 1f), (int) (dy + 1f));
            } else {
                shaderMat.postTranslate(
                        (int) (dx + 0.5f), (int) (dy + 0.5f));
            }
            shader.setLocalMatrix(shaderMat);
            // A new Paint is made on every call, so a shadow layer set on an earlier overlay paint
            // does not carry over.
            mOverlayPaint = new Paint();
            mOverlayPaint.setAntiAlias(true);
            mOverlayPaint.setDither(true);
            mOverlayPaint.setFilterBitmap(true);
                if (overlayTransColor == 0xFFFFFFFF || overlayTransColor == 0) {
                // setBlendMode exists from API 29 on, so older devices always use normal drawing.
                // One named kit is excluded from blending.
                if(android.os.Build.VERSION.SDK_INT >= 29 && !mOverlayCard.getKitName().equals("p122025calendaroverlays")) {
                    // blend the overlay onto the content underneath
                    mOverlayPaint.setBlendMode(overlayTransColor == 0xFFFFFFFF ? BlendMode.MULTIPLY : BlendMode.PLUS);
                }
            }
            mOverlayPaint.setShader(shader);
        } else {
            mOverlayPaint = null;
        }

        if(Build.VERSION.SDK_INT < 19) {
            // on older versions, invalidate the grandparent view to force a redraw
            boolean performedViewInvalidate = false;
            ViewParent parent = this.getParent();
            if(parent != null) {
                ViewParent parParent = parent.getParent();
                if(parParent != null) {
                    ((View)parParent).invalidate();
                    performedViewInvalidate = true;
                }
            }

            if(!performedViewInvalidate) {
                // fall back to invalidating this view
                this.invalidate();
            }
        } else {
            this.invalidate();
        }
    }
    @Nullable
    public PageCard getCard() {
        return mCard;
    }
    public void setCard(@Nullable PageCard card) {
        setCard(card, false);
    }

    /**
     * Acts only for an editorial card pocket with card text and a measured size. Before layout
     * (0×0) it does nothing, so it is called again from editCardText and applyMetaData.
     */
    public void updateGreetingCardTextBox() {
        if(mIsEditorial && this.getPocket().type.equals("card") && mCardText != null) {
            float cardW = this.getMeasuredWidth();
            float cardH = this.getMeasuredHeight();
            // Resets the text path to a rectangle covering the whole measured pocket.
            if (cardW > 0 && cardH > 0) {
                // force the textpath to fill the entire pocket
                Path newPath = new Path();
                newPath.addRect(0, 0, cardW, cardH, Path.Direction.CCW);
                mCardText.setTextPath(newPath);
                this.requestLayout();
            }
        }
    }
    /**
     * Outside editorial mode, the card image for the pocket's orientation loads asynchronously,
     * and the saved position is then restored or the state recorded. After that a card text view
     * is built over the bitmap when the card defines a text path. In editorial mode no bitmap is
     * loaded; only a CardTextView is created. applyMetaData selects restoring over saving.
     */
    public void setCard(@Nullable PageCard card, final boolean applyMetaData){
        Log.d("undo", "setcardcalled");
        mCard = card;
        // Clearing the photo here means the next metadata update records no image for a card
        // pocket.
        mImage = null; // there is no photo for this card pocket.
        // Any previous card text view is always discarded, and a fresh one is made only when a
        // card is given.
        if(this.mIsEditorial) {
            if(mCardText != null) {
                this.removeView(mCardText);
                mCardText = null;
            }
            if(mCard != null) {
                mCardText = new CardTextView(PocketView.this.getContext());
                mCardText.setListener(new CardTextView.CardTextViewListener() {
                    @Override
                    public void cardTextDoneEditing() {
                        if(PocketView.this.mDelegate != null) {
                            PocketView.this.mDelegate.cardTextDoneEditing();
                        }
                    }
                });
                LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                PocketView.this.addView(mCardText, textViewParams);

                // make sure render stack order is card text at bottom (unless FFTs are above)
                for (FreeFormTextView layer : mFreeFormTextLayers) {
                    // Raising every FFT layer again keeps the newly added card text at the bottom
                    // of the text stack.
                    layer.bringToFront();
                }

                if (mPocket.cardType != null && mPocket.cardType.equals("title")) {
                    mCardText.setRotateText(mPocket.h > mPocket.w);
                } else if(mCardText != null) {
                    mCardText.setRotateText(false);
                }

                // set the correct text attrs
                if(mCard.getJournalAttrs() != null) {
                    mCardText.applyJournalAttrs(mCard.getJournalAttrs());
                } else {
                    // When the card has no saved journal attributes, the default font size setting
                    // is converted from points with the same formula as setJournalTextSize.
                    int textSz = 12;
                    if(mDelegate != null) {
                        float fontscaleratio = mDelegate.getFontScaleMultiplier();
                        // A multiplier of 0 means the delegate's page scale is not ready yet, and
                        // the size comes out as 0.
                        textSz = (fontscaleratio != 0) ? (int)(PageBuilder.getInstance().getDefaultFontSizeSetting() * (fontscaleratio * 1f / 72f * PLUtils.inToPx(1f, this))) : 0;
                    }
                    // A zero size is retried once after 500 ms. The retry skips cards that have
                    // gained journal attributes meanwhile, so a later restore is not overwritten.
                    if(textSz == 0) {
                        // retry after a short delay when the font scale isn't available yet
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // make sure we aren't wiping this out later
                                if(mCard != null && mCard.getJournalAttrs() == null) {
                                    // mDelegate is dereferenced without a check in this retry.
                                    float fontscaleratio = mDelegate.getFontScaleMultiplier();
                                    int textSz = (int) (PageBuilder.getInstance().getDefaultFontSizeSetting() * (fontscaleratio * 1f / 72f * PLUtils.inToPx(1f, PocketView.this)));
                                    mCardText.setTextSize(textSz);
                                }
                            }
                        }, 500);
                    } else {
                        mCardText.setTextSize(textSz);
                    }
                }
                if(!applyMetaData) {
                    // 500 ms later, an empty title card's text is moved to the title position.
                    // This is skipped when restoring saved state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mCardText != null && mCardText.getText().isEmpty()) {
                                // a little trick to pre position title cards on edge
                                if (mPocket.cardType != null && mPocket.cardType.equals("title")) {
                                    mCardText.setTitlePos();
                                }
                            }
                        }
                    }, 500);
                }
                this.requestLayout();
            }
        } else {
            // Non-editorial path: the card supplies the bitmap, which is then scaled and panned
            // like a photo.
            if (card != null) {
                // An overlay card used as the main card gets a white backing, so its transparent
                // or blended areas have something beneath them.
                if(card.overlay && mOverlayBgPaint == null) {
                    // set the default bg for overlays
                    mOverlayBgPaint = new Paint();
                    mOverlayBgPaint.setAntiAlias(true);
                    mOverlayBgPaint.setDither(true);
                    mOverlayBgPaint.setFilterBitmap(true);
                    mOverlayBgPaint.setColor(Color.WHITE);
                }
                // The same 10 px landscape test as reloadBitmapPosition; square cards always ask
                // for portrait.
                int viewW = this.getMeasuredWidth();
                int viewH = this.getMeasuredHeight();
                // 1 = landscape, 2 = portrait; square cards use 2
                int viewOrientation = (viewW > viewH && viewW - viewH > 10) ? 1 : 2;
                if (mCard.getIsSquare()) {
                    viewOrientation = 2;
                }

                // check if the pocket requested orientation is available
                // if not, look for sibling
                if ((mCard.getOrientation() & viewOrientation) == 0) {
                    PageCard sibling = mCard.getSibling();
                    if (sibling != null) {
                        // look only for a match for either required orientation
                        if ((sibling.getOrientation() & viewOrientation) != 0) {
                            // set the sibling card as active so it loads in correct orientation
                            if (mCard.getJournalAttrs() != null) {
                                // Copying the journal attributes keeps text styling when a sibling
                                // replaces the card.
                                sibling.setJournalAttrs(mCard.getJournalAttrs()); // copy the text attrs required for this card
                            }
                            mCard = sibling;
                        }
                    }
                }
                // Copied at request time so the save at the end of the load follows the flag as it
                // was when the load started.
                final boolean ignoreSaves = mForceIgnoreSaves;
                Log.d("here", "beforeerror?");
                mCard.getCardImageForOrientationAsync(viewOrientation, new PageCard.PageCardBitmapLoadListener() {
                    @Override
                    public void bitmapLoaded(Bitmap bm, float rotAngle) {
                        Log.d("undo", "bitmap loaded called");
                        if (mCard == null) return; // the card was taken away while it loaded
                        mBitmap = bm;
                        // rotations is a count of quarter turns applied to the loaded bitmap
                        // before it is fitted.
                        if(mCard != null && mCard.rotations != 0) {
                            // apply any angle rotation as defaulted at 90 deg multiples
                            mBitmap = PageCard.rotateBitmap(mBitmap, mCard.rotations * 90);
                        }
                        // The shader is rebuilt at cover fit first, and the saved position below
                        // then replaces its matrix.
                        loadBitmap();
                        // Same centring formula as reloadImage, applied to the card bitmap with
                        // the same format-version zoom adjustment.
                        if(applyMetaData && mMetaData != null && mBitmap != null) {
                            Log.d("undo", "matrix manip");
                            float bmScale = 0;

                            float viewW = PocketView.this.getMeasuredWidth();
                            float viewH = PocketView.this.getMeasuredHeight();

                            float lastZoomScaler = mMetaData.lastzoomscale;

                            // scale the saved zoom for newer page formats
                            if (mDelegate != null && mDelegate.getProjectPageFormatVersion() > 2) {
                                lastZoomScaler *= getLastZoomScaler();
                            }

                            float maxDimRatio = mMetaData.maxdimratio;

                            float unitCenterX = mMetaData.unitcenterx;
                            float unitCenterY = mMetaData.unitcentery;

                            if (lastZoomScaler == 0) {
                                bmScale = 1.0f; // no scaling at all
                            } else {
                                bmScale = lastZoomScaler;

                                float imgCentreX = unitCenterX * mBitmap.getWidth();
                                float imgCentreY = unitCenterY * mBitmap.getHeight();
                                float scaledScrollWidth = viewW / bmScale;
                                float scaledScrollHeight = viewH / bmScale;

                                // calculate translation required to put the new centre on and apply

                                float transX = imgCentreX - (scaledScrollWidth / 2f);
                                float transY = imgCentreY - (scaledScrollHeight / 2f);

                                Shader shader = mBgPaint.getShader();
                                if (shader != null) {
                                    Matrix transformMat = new Matrix();
                                    transformMat.postTranslate(-transX, -transY);
                                    transformMat.postScale(bmScale, bmScale);
                                    shader.setLocalMatrix(transformMat);
                                    Log.d("undo", "setting local matrix to new mat");
                                    invalidate();
                                }
                            }
                        } else {
                            // Without a restore, the fitted state is recorded, and the delegate is
                            // notified unless ignoreSaves was set.
                            Log.d("undo", "silent meta update");
                            updateMetaDataSilent(ignoreSaves);
                        }

                        // Now do the text view if the card loaded has a cardtextpath
                        if(mCardText != null) {
                            // The old card text view is always removed. A new one is built only if
                            // the loaded card has a text path.
                            PocketView.this.removeView(mCardText);
                            mCardText = null;
                        }

                        // The text path is mapped from card-bitmap pixels to view pixels: first by
                        // the rotation the loader reports, then by the width-based fit scale.
                        if (mCard != null && mCard.getTextPath() != null && mBitmap != null) {
                            mCardText = new CardTextView(PocketView.this.getContext());
                            mCardText.setListener(new CardTextView.CardTextViewListener() {
                                @Override
                                public void cardTextDoneEditing() {
                                    if(PocketView.this.mDelegate != null) {
                                        PocketView.this.mDelegate.cardTextDoneEditing();
                                    }
                                }
                            });
                            float viewW = PocketView.this.getMeasuredWidth();
                            float bitmapW = (float)mBitmap.getWidth();
                            float bitmapH = (float)mBitmap.getHeight();
                            // Width-based scale, the same factor loadBitmap picks when the view is
                            // relatively taller than the bitmap.
                            float scalefactor = viewW / bitmapW;
                            Path textPath = mCard.getTextPath();

                            // check if the card was rotated to fit the pocket
                            if(rotAngle != 0f) {
                                // rotAngle is the rotation the loader reports having applied to
                                // fit the pocket. The path is turned about the same centre and
                                // then shifted by half the width-height difference.
                                Matrix rotMatrix = new Matrix();
                                rotMatrix.postRotate(rotAngle, bitmapH / 2f, bitmapW / 2f);

                                // then offset from centre point
                                float halfWidthDiff = (bitmapW - bitmapH) / 2f;
                                if(halfWidthDiff != 0) {
                                    rotMatrix.postTranslate(halfWidthDiff, -halfWidthDiff);
                                }
                                textPath.transform(rotMatrix);
                            }

                            // scale it.
                            // eqivalent to bgpaint shader location
                            Matrix newMatrix = new Matrix();

                            newMatrix.postScale(scalefactor, scalefactor);

                            textPath.transform(newMatrix);

                            // Translation is read after any restore, so the text lines up with the
                            // current pan.
                            PointF newTransVal = getPaintTranslation();

                            mCardText.setTranslationX(newTransVal.x);
                            mCardText.setTranslationY(newTransVal.y);

                            mCardText.setTextPath(textPath);
                            LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                            PocketView.this.addView(mCardText, textViewParams);

                            // make sure render stack order for FFT is card text at bottom (unless FFTs are above)
                            for (FreeFormTextView layer : mFreeFormTextLayers) {
                                // FFT layers are raised again so the card text sits beneath them.
                                layer.bringToFront();
                            }

                            // set the correct text attrs
                            if(mCard.getJournalAttrs() != null) {
                                mCardText.applyJournalAttrs(mCard.getJournalAttrs());
                            } else {
                                int textSz = 12;
                                if(mDelegate != null) {
                                    float fontscaleratio = mDelegate.getFontScaleMultiplier();
                                    // Rounded to the nearest pixel. Unlike the editorial path, a
                                    // zero multiplier leads to no retry.
                                    textSz = Math.round(PageBuilder.getInstance().getDefaultFontSizeSetting() * fontscaleratio * 1f / 72f * PLUtils.inToPx(1f, PocketView.this));
                                }
                                mCardText.setTextSize(textSz);
                            }

                            // Title cards start at the title position only when not restoring a
                            // saved layout.
                            if(mCard.title && !applyMetaData) {
                                // a little trick to pre position title cards on edge
                                mCardText.setTitlePos();
                            }

                            PocketView.this.requestLayout();
                        }
                    }

                    @Override
                    public void bitmapLoadFailed(String message) {
                        new AlertDialog.Builder(PocketView.this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Card Load Error")
                                .setMessage(message)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            } else {
                // A null card outside editorial mode empties the pocket's bitmap and backing, then
                // records the change. The delegate is notified unless saves are forced off.
                mBitmap = null;
                mOverlayBgPaint = null;
                Log.d("anelseblock", "orhere");
                loadBitmap();
                updateMetaDataSilent(mForceIgnoreSaves);
            }
        }
    }
    // apply any scale and position from the saved metadata
    public void applyMetaData(@Nullable PocketMetaData metaData) {
        this.applyMetaData(metaData, false);
    }

    /**
     * Restores in a fixed order: card (or removal of the current card), image, overlay, then FFT
     * layers. retainImageScale inverts the apply flag, so true keeps the new content at cover fit
     * instead of the saved position. A null metaData leaves everything unchanged and sends no
     * notification.
     */
    public void applyMetaData(@Nullable PocketMetaData metaData, boolean retainImageScale) {
        if(metaData == null) {

            return;
        }
        mMetaData = metaData;
        final PageCard overlayCard = mMetaData.overlaycard;
        ArrayList<FreeFormTextView.FFTObj> ffts = mMetaData.ffts;

        if(mMetaData.card != null) {
            // The card's bitmap loads asynchronously, so its saved position is applied later,
            // inside setCard's callback.
            this.setCard(mMetaData.card, !retainImageScale);
        } else if(mCard != null) {
            setBitmap(null); // a restored state without a card also takes away the card the pocket shows
        }
        if(mMetaData.getImage() != null) {
            // setImage reaches setBitmap, which sets mCard to null, so a stored image replaces any
            // card set just above.
            this.setImage(mMetaData.getImage(), !retainImageScale);

        }

        // A null overlay clears the overlay. Note that setOverlayCard also writes the overlay back
        // into mMetaData.
        this.setOverlayCard(overlayCard,!retainImageScale);

        // reset FFTs
        updateGreetingCardTextBox();
        // The text box is refitted first. Existing layers are then replaced by the saved ones in
        // saved order, which keeps their z-order.
        clearAllFreeFormText();
        if(ffts != null) {
            for (FreeFormTextView.FFTObj fftObj : ffts) {
                addFreeFormText(fftObj);
            }
        }
        // The FFT list is rewritten from the live layers, so mMetaData.ffts holds what the views
        // actually restored.
        if (!mFreeFormTextLayers.isEmpty()) {
            ArrayList<FreeFormTextView.FFTObj> ffObjs = new ArrayList<>();
            for (FreeFormTextView layer : mFreeFormTextLayers) {
                ffObjs.add(layer.getJsonObject());
            }
            mMetaData.ffts = ffObjs;
        } else {
            mMetaData.ffts = null;
        }

        if(mDelegate != null) {
            // notify the delegate of the content change
            mDelegate.onContentChanged(this);
        }
    }

    public PocketMetaData getMetaData() {
        return mMetaData;
    }

    public void refreshMetaData() {
        updateMetaDataSilent(true);
    }

    // metadata records scale and position of the pocket content
    public PocketMetaData updateMetaData() {
        return updateMetaDataSilent(false);
    }
    private PocketMetaData updateMetaDataSilent(boolean isSilent) {
        // Pockets with no bitmap that are neither editorial nor card pockets get no metadata at
        // all, and null is returned without creating any.
        if(mBitmap == null && !mIsEditorial && !getPocket().type.equals("card")) {
            return null; // not photo, silly!
        }
        if (mMetaData == null) {
            mMetaData = new PocketMetaData();
        }

        mMetaData.setImage(mImage);
        if(mBitmap != null) {
            float viewW = this.getMeasuredWidth();
            float viewH = this.getMeasuredHeight();

            // Zoom and centre are recorded only after layout. An unmeasured view keeps whatever
            // values were stored before.
            if(viewW > 0 && viewH > 0) {
                float maxDim = Math.max(viewW, viewH);
                float zoomScale = getZoomScale();
                mMetaData.maxdimratio = zoomScale / maxDim;
                if (mDelegate != null && mDelegate.getProjectPageFormatVersion() > 2) {
                    // Dividing by getLastZoomScaler stores the zoom for newer page formats.
                    // Loading multiplies it back, so the pair cancels when page size and bitmap
                    // are unchanged.
                    mMetaData.lastzoomscale = zoomScale / getLastZoomScaler();
                } else {
                    mMetaData.lastzoomscale = zoomScale;
                }
                // getXTranslation is the offset in bitmap pixels. Adding half the visible bitmap
                // width gives the bitmap pixel at the view centre, and dividing by the width
                // yields 0..1. For example, translation −200 at scale 0.4 gives −500, plus
                // 400/0.4/2 = 500, gives 1000/2000 = 0.5.
                mMetaData.unitcenterx = (-getXTranslation() + viewW / zoomScale / 2f) / mBitmap.getWidth();
                mMetaData.unitcentery = (-getYTranslation() + viewH / zoomScale / 2f) / mBitmap.getHeight();
            }
        }
        mMetaData.card = mCard;
        // Card text styling is copied into the card so it is saved with it. This relies on mCard
        // being non-null whenever mCardText exists.
        if(mCardText != null) {
            mCard.setJournalAttrs(mCardText.getJournalAttrs());
        }
        mMetaData.overlaycard = mOverlayCard;

        if (!mFreeFormTextLayers.isEmpty()) {
            ArrayList<FreeFormTextView.FFTObj> ffObjs = new ArrayList<>();
            for (FreeFormTextView layer : mFreeFormTextLayers) {
                ffObjs.add(layer.getJsonObject());
            }
            mMetaData.ffts = ffObjs;
        } else {
            mMetaData.ffts = null;
        }

        // Notifies only for a non-silent update while saves are not forced off.
        if(!isSilent && !mForceIgnoreSaves && mDelegate != null) {
            // notify the delegate of the content change
            mDelegate.onContentChanged(this);
        }
        return mMetaData;
    }

    /**
     * Loads the overlay and records metadata once its bitmap arrives.
     */
    public void setOverlayCard(PageCard card) {
        setOverlayCard(card, true);
    }

    /**
     * The overlay is written into mMetaData before any checks, including when it ends up used as
     * the main card.
     */
    public void setOverlayCard(PageCard card, final boolean applyMetaData){
        if (mMetaData != null) {
            mMetaData.overlaycard = card;
        }
        if(card == null) {
            mOverlayBitmap = null;
            mOverlayCard = null;
            mOverlayPaint = null;
            return;
        }

        // With no photo and no real card below it, the overlay becomes the main card instead. A
        // one-time explanation is shown, marked as seen in the default shared preferences.
        if(mImage == null && (mCard == null || mCard.overlay)) {
            // nothing to place the overlay on, so use it as the card
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
            if(!prefs.getBoolean("overlay-warning", false)) {
                new AlertDialog.Builder(this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("Overlays")
                        .setMessage("Overlays can be placed on top of a photo or card. To try it, first add a photo or card to a pocket, then select an overlay card to place on top.")
                    .setPositiveButton("OK", null)
                    .show();
                // commit writes the flag synchronously, before the card is set below.
                prefs.edit().putBoolean("overlay-warning", true).commit();
            }
            setCard(card);
            return;
        }
        // A non-null card that is not marked overlay is ignored past this point: nothing loads and
        // no metadata is written.
        if(card.overlay) {
            mOverlayCard = card;
            if(mOverlayCard != null) {
                int viewW = this.getMeasuredWidth();
                int viewH = this.getMeasuredHeight();
                // 1 = landscape, 2 = portrait; square cards use 2
                int viewOrientation = (viewW > viewH && viewW - viewH > 10) ? 1 : 2;
                if(mOverlayCard.getIsSquare()) {
                    viewOrientation = 2;
                }

                // check if the pocket requested orientation is available
                // if not, look for sibling
                if((mOverlayCard.getOrientation() & viewOrientation) == 0) {
                    PageCard sibling = mOverlayCard.getSibling();
                    if (sibling != null) {
                        // look only for a match for either required orientation
                        if ((sibling.getOrientation() & viewOrientation) != 0) {
                            // set the sibling card as active so it loads in correct orientation
                            mOverlayCard = sibling;
                        }
                    }
                }
                final boolean ignoreSaves = mForceIgnoreSaves;
                mOverlayCard.getCardImageForOrientationAsync(viewOrientation, new PageCard.PageCardBitmapLoadListener() {
                    @Override
                    public void bitmapLoaded(Bitmap bm, float rotAngle) {
                        // The bitmap is stored without checking whether the overlay was cleared or
                        // replaced while it loaded.
                        mOverlayBitmap = bm;
                        loadOverlayBitmap();
                        if(applyMetaData) {
                            updateMetaDataSilent(ignoreSaves);
                        }
                    }

                    @Override
                    public void bitmapLoadFailed(String message) {
                        new AlertDialog.Builder(PocketView.this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Overlay Card Load Error")
                                .setMessage(message)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            } else {
                mOverlayBitmap = null;
                mOverlayBgPaint = null;
                loadOverlayBitmap();
                if(applyMetaData) {
                    updateMetaDataSilent(mForceIgnoreSaves);
                }
            }
        }
    }

    // called when transformation occurs from touch events
    private void concatBgPainterMatrix(Matrix mat) {
        // Post-concatenating applies the gesture's change in view coordinates after the existing
        // fit and zoom. A pocket with no shader is unaffected.
        Shader shader = mBgPaint.getShader();
        if(shader != null) {
            Matrix applyMatrix = new Matrix();
            shader.getLocalMatrix(applyMatrix);
            applyMatrix.postConcat(mat);
            shader.setLocalMatrix(applyMatrix);
            invalidate();
        }
    }

    /**
     * Returns the shader's offset in view pixels, or (0, 0) when nothing is loaded. Card text
     * translation is set from this value.
     */
    public PointF getPaintTranslation() {
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return new PointF(0,0);
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);
        return new PointF(matValues[Matrix.MTRANS_X], matValues[Matrix.MTRANS_Y]);
    }
    /**
     * Returns the shader's x scale, or 1 with no shader.
     */
    public float getZoomScale() {
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return 1f;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);
        return matValues[Matrix.MSCALE_X]; // assume always the same as y
    }
    /**
     * Replaces the whole matrix, so any translation is lost. It neither clamps against mMinScale
     * nor records metadata.
     */
    public void setZoomScale(float zoom) {
        Shader shader = mBgPaint.getShader();
        if(shader != null) {
            Matrix applyMatrix = new Matrix();
            applyMatrix.postScale(zoom, zoom);
            shader.setLocalMatrix(applyMatrix);
            invalidate();
        }
    }

    /**
     * Returns the factor unchanged unless it would take the total scale below mMinScale. In that
     * case it returns exactly the factor that lands on mMinScale.
     */
    private float getAllowedScaleFrom(float requestedScaleFactor) {
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return requestedScaleFactor;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);

        float currScaleVal = matValues[Matrix.MSCALE_X]; // assume always the same as y

        if(currScaleVal * requestedScaleFactor < mMinScale) {
            return mMinScale / currScaleVal;
        } else {
            return requestedScaleFactor;
        }
    }

    /**
     * Keeps the translation between viewW − scaled width and 0, so the image always covers the
     * view horizontally. For example, with 2000 px × 0.4 = 800 and a 400 px view, the range is
     * [−400, 0]. At −350, a request of −100 returns −50; a request of +400 returns +350.
     */
    private float getAllowedTranslationXFrom(float requestedScrollingXFactor) {
        if(mBitmap == null) {
            return (float)0;
        }
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return requestedScrollingXFactor;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);

        float currXVal = matValues[Matrix.MTRANS_X];
        float currScaleVal = matValues[Matrix.MSCALE_X];

        float newXValue = currXVal + requestedScrollingXFactor;

        // cap if it is about to overrun
        float viewW = this.getWidth();
        float scaledScrollW = mBitmap.getWidth() * currScaleVal;

        // max scroll value is onscreen coordinate offset - (img width * scale)
        float maxScrollValue = -scaledScrollW + viewW;

        if(newXValue > 0) {
            return -currXVal;
        } else if(newXValue < maxScrollValue) {
            return maxScrollValue - currXVal;
        } else {
            return requestedScrollingXFactor;
        }
    }

    /**
     * Same clamp as getAllowedTranslationXFrom, vertically, using the y scale and the view height.
     */
    private float getAllowedTranslationYFrom(float requestedScrollingYFactor) {
        if(mBitmap == null) {
            return (float)0;
        }
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return requestedScrollingYFactor;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);

        float currYVal = matValues[Matrix.MTRANS_Y];
        float currScaleVal = matValues[Matrix.MSCALE_Y];

        float newYValue = currYVal + requestedScrollingYFactor;

        // cap if it is about to overrun
        float viewH = this.getHeight();
        float scaledScrollH = mBitmap.getHeight() * currScaleVal;

        // max scroll value is onscreen coordinate offset - (img height * scale)
        float maxScrollValue = -scaledScrollH + viewH;

        if(newYValue > 0) {
            return -currYVal;
        } else if(newYValue < maxScrollValue) {
            return maxScrollValue - currYVal;
        } else {
            return requestedScrollingYFactor;
        }
    }

    /**
     * Converts the shader's view-pixel offset into bitmap pixels by dividing by the scale;
     * updateMetaDataSilent needs it in that form.
     */
    public float getXTranslation() {
        if(mBitmap == null) {
            return (float)0;
        }
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return 0f;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);

        float currXVal = matValues[Matrix.MTRANS_X];
        float currScaleVal = matValues[Matrix.MSCALE_X];

        return currXVal/currScaleVal;
    }

    /**
     * Vertical counterpart of getXTranslation, divided by the y scale.
     */
    public float getYTranslation() {
        if(mBitmap == null) {
            return (float)0;
        }
        Shader shader = mBgPaint.getShader();
        if(shader == null) {
            return 0f;
        }
        Matrix applyMatrix = new Matrix();
        shader.getLocalMatrix(applyMatrix);
        float[] matValues = new float[9];
        applyMatrix.getValues(matValues);

        float currYVal = matValues[Matrix.MTRANS_Y];
        float currScaleVal = matValues[Matrix.MSCALE_Y];

        return currYVal/currScaleVal;
    }

    public void setEnableDashedBox(boolean enabled) {
        mEnableDashedBox = enabled;
    }

    public boolean getShouldDrawIfEmpty() {
        return mShouldDrawIfEmpty;
    }

    public void setShouldDrawIfEmpty(boolean draw) {
        mShouldDrawIfEmpty = draw;
    }

    /**
     * Paint order, bottom to top: overlay backing, main content (or the pocket colour), overlay,
     * hover wash, then the editorial placeholders. Children such as the text views are drawn
     * afterwards by the ViewGroup.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty pockets still draw their background unless mShouldDrawIfEmpty has been turned off.
        if(!hasContent() && !mShouldDrawIfEmpty) {
            return;
        }

        // Drop shadows depend on a global setting and are never added in editorial mode.
        if(!PageBuilder.getInstance().getDefaultDropShadowOffSetting() && !mIsEditorial) {
            // apply a slight shadow
            mHoverPaint.setShadowLayer(5, 0, 0.15f, Color.argb(0x80, 0, 0, 0));
        }

        float viewW = this.getWidth();
        float viewH = this.getHeight();

        if(mOverlayBgPaint != null) {
            canvas.drawRoundRect(new RectF(0, 0, viewW, viewH), mCornerRadius, mCornerRadius, mOverlayBgPaint);

            if(!PageBuilder.getInstance().getDefaultDropShadowOffSetting() && !mIsEditorial) {
                mOverlayBgPaint.setShadowLayer(5, 0, 0.15f, Color.argb(0x80, 0, 0, 0));
            }
        }
        // draw
        canvas.drawRoundRect(new RectF(0, 0, viewW, viewH), mCornerRadius, mCornerRadius, mBgPaint);

        if(mOverlayPaint != null) {
            canvas.drawRoundRect(new RectF(0, 0, viewW, viewH), mCornerRadius, mCornerRadius, mOverlayPaint);

            if(!PageBuilder.getInstance().getDefaultDropShadowOffSetting() && !mIsEditorial) {
                mOverlayPaint.setShadowLayer(5, 0, 0.15f, Color.argb(0x80, 0, 0, 0));
            }
        }

        if(mHoveredOn) {
            canvas.drawRoundRect(new RectF(0, 0, viewW, viewH), mCornerRadius, mCornerRadius, mHoverPaint);
        }

        // Placeholders appear only for an editorial card pocket with no content and no writing.
        if(mIsEditorial && !hasContent() && mPocket.type.equals("card") && !hasCardTextWriting()) {
            if(mCard == null || mPocket.cardType == null || !mPocket.cardType.equals("title")) {
                float lineSzInPx = (float) Math.round(PLUtils.dpToPx(12f, this));
                float lineYSp = (float) Math.round(PLUtils.dpToPx(12f, this));
                float startY = (float) Math.round(PLUtils.dpToPx(6f, this));
                float margin = (float) Math.round(PLUtils.dpToPx(10f, this));
                float contentW = viewW - (2 * margin);
                float yPos = lineYSp;
                while(yPos + mEditorialTextCardPaint.getStrokeWidth() + startY < viewH) {
                    canvas.drawLine(margin, yPos, margin + contentW, yPos, mEditorialTextCardPaint);
                    yPos += mEditorialTextCardPaint.getStrokeWidth() + lineSzInPx;
                }
            } else {
                // The label is centred using its measured bounds. A pocket taller than wide
                // rotates the canvas −90° about its centre so the label reads upward.
                Rect textBounds = new Rect();
                mEditorialTitleCardPaint.getTextBounds("TITLE", 0, 5, textBounds);
                if(getWidth() > getHeight()) {
                    canvas.drawText("TITLE", getWidth() / 2, (getHeight() + textBounds.height()) / 2, mEditorialTitleCardPaint);
                } else {
                    // vertical
                    canvas.save();
                    canvas.translate(getWidth() / 2, getHeight() / 2);
                    canvas.rotate(-90f);
                    canvas.drawText("TITLE", 0, textBounds.height() / 2, mEditorialTitleCardPaint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * The snapshot has the view's current size and includes the child views. Bitmap.createBitmap
     * throws for a zero width or height, so the view must be laid out first.
     */
    private Bitmap getSnapshot() {
        Bitmap snapshot = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        this.draw(canvas);
        return snapshot;
    }

    /**
     * Returns 1 without a delegate or bitmap. For example, a 2400×2400 px page with a 3000×2000
     * bitmap gives 2400/2000 = 1.2.
     */
    private float getLastZoomScaler() {
        // ratio between the page's longest side in pixels and the bitmap's shorter side
        float scalingRatio = 1.0f;
        if(mDelegate != null && mBitmap != null) {
            PageView.PageSize currPageSize = mDelegate.getPageSizePixels();
            int currMaxPageSizePixels = (int) Math.max(Math.round(currPageSize.width), Math.round(currPageSize.height));

            int prevMaxPageSizePixels = currMaxPageSizePixels;

            // account for image aspect ratio in determining new scale
            int imgW = mBitmap.getWidth();
            int imgH = mBitmap.getHeight();

            // An aspect ratio above 1 is landscape, so the page size is divided by the height; a
            // portrait or square image is divided by its width.
            if (((float)imgW / (float)imgH) > 1) {

                scalingRatio = ((float) prevMaxPageSizePixels / (float) imgH);
            } else {
                scalingRatio = (float) prevMaxPageSizePixels / (float) imgW;
            }
        }
        return scalingRatio;
    }
}
