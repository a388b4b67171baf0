/*
 * Provides a text box that the user can place, rotate and resize on top of a page, with a close
 * handle and a rotate handle drawn by the nested button views. A tap on the text activates the
 * box, which shows a border and the handles, raises the keyboard and notifies the listener. While
 * the box is active, a drag moves the text, and a drag that starts on the rotate handle rotates it
 * and scales its font. The offsets and angle kept in fields are reapplied by updateTranslation,
 * updateRotation and updateBtns after every layout. getJsonObject and applyJsonObject convert that
 * state to and from FFTObj, mapping font names and scaling sizes against PLApp's default font
 * size.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.utils.PLUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FreeFormTextView extends RelativeLayout {
    /**
     * Diameter in dp of the filled circle that both handle views draw.
     */
    private static final float BtnDiamDP = 8;
    private boolean mIsActive = false;
    /**
     * Stays true until setText runs, and getText returns an empty string while it holds.
     */
    private boolean mIsUntouched = true;
    private TextView mTextView;
    private CloseButton mCloseBtn;
    private RotateButton mRotateBtn;
    private GradientDrawable mBorder;
    /**
     * Holds the Android font name; getJsonObject converts it with PageBuilder's font-name mapping
     * before saving.
     */
    private String mFontName;

    public interface FreeFormTextListener {
        void onActivated();
        void onDeactivated();
        void requestDeleteFFT();
        void onBgTapped(float x, float y);
    }

    private FreeFormTextListener mListener;
    public void setListener(FreeFormTextListener listener) { mListener = listener; }

    /**
     * Offsets are fractions of this view's measured size, not pixels, so placement scales with the
     * container; mAngle is in radians.
     */
    private float mOffsetX = 0;
    private float mOffsetY = 0;
    private float mAngle = 0;

    private Context mContext;

    public FreeFormTextView(Context context) {
        super(context);
        mBorder = new GradientDrawable();
        mContext = context;

        inflate(getContext(), R.layout.layout_freeformtextview, this);
        mTextView = findViewById(R.id.fftextview);
        mCloseBtn = findViewById(R.id.closeBtn);
        mRotateBtn = findViewById(R.id.rotBtn);
        this.setClipChildren(true);
        // Both touch listeners return false while disabled, so touches fall through to views
        // underneath until something enables this view.
        this.setEnabled(false);

        // make sure font updates are being seen
        mFontName = PageBuilder.getInstance().getDefaultFFTFontNameSetting();
        Typeface tf = PageBuilder.getInstance().getTypeface(mFontName);
        if(tf != null) {
            mTextView.setTypeface(tf);
        }
        // The default size setting is applied in raw pixels, not sp.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PageBuilder.getInstance().getDefaultFFTFontSizeSetting());

        final GestureDetector textViewGest = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the first tap on inactive text activates it; once active, taps return
                // false.
                if (!mIsActive) {
                    setIsActive(true);
                    return  true;
                }
                return false;
            }

        });

        mTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!isEnabled()) {
                    return false;
                }
                // While inactive, the whole touch sequence is consumed so the tap detector sees
                // the down and up events; while active, false lets the TextView handle the touch
                // itself.
                if (!mIsActive) {
                    textViewGest.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });

        mBorder.setColor(Color.TRANSPARENT);
        // One dp stroke around a transparent fill, used as the active border in setIsActive.
        mBorder.setStroke((int)PLUtils.dpToPx(1, getResources()), getResources().getColor(R.color.bhblue));

        this.setOnTouchListener(new OnTouchListener() {
            private boolean mIsScrolling = false;
            private boolean mIsRotating = false;
            GestureDetector mGest = new GestureDetector(null, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // when we first start scrolling, check the starting location to see if we're
                    // in the midst of a rotation
                    if(!mIsScrolling) {
                        Rect hitrect = new Rect();
                        mRotateBtn.getHitRect(hitrect);
                        if(e1 != null && hitrect.contains((int)(e1.getX()), (int)(e1.getY()))) {
                            mIsRotating = true;
                        }
                        mIsScrolling = true;
                    }

                    if(mIsRotating) {
                        // rotate the textview to match the scroll
                        float pX = e2.getX();
                        float pY = e2.getY();
                        float txtCenterX = mTextView.getX() + mTextView.getMeasuredWidth()/2;
                        float txtCenterY = mTextView.getY() + mTextView.getMeasuredHeight()/2;
                        // Example: a 200 by 100 text with the finger along its bottom-right
                        // diagonal gives atan2 about 26.6 degrees, minus the rect's 26.6 degree
                        // diagonal, so the angle is 0 and the rotate handle stays under the
                        // finger.
                        double angle = Math.atan2(pY-txtCenterY, pX-txtCenterX);
                        double width = mTextView.getMeasuredHeight();
                        double length = mTextView.getMeasuredWidth();
                        float angleOfRectCenter = (float)Math.atan2(width, length);
                        // subtract off the angle from center of rectangle to edge along diagonal
                        // so that when we rotate, we rotate based on the outside edge
                        mAngle = (float)angle - angleOfRectCenter;
                        // if the rotation is within 10 degrees of a 90 mult, snap to it
                        float degAngle = (float)Math.toDegrees(mAngle);
                        // Example: 83 degrees rounds to 90; since 7 is under 10, the angle snaps
                        // to exactly 90 degrees, while 75 would be left as is.
                        float nearest90Mult = Math.round(degAngle/(float)90) * 90;
                        if(Math.abs(degAngle - nearest90Mult) < 10.0) {
                            mAngle = (float)Math.toRadians(nearest90Mult);
                        }
                        updateRotation();

                        // newAngle holds the finger's distance from the text centre, which
                        // adjustFontSizeForHypot compares with the text's half-diagonal.
                        double newAngle = Math.hypot(pX-txtCenterX, pY-txtCenterY);
                        adjustFontSizeForHypot((float)newAngle);
                    }
                    else {
                        // move the textview to match the scroll
                        mOffsetX = mOffsetX - distanceX/getMeasuredWidth();
                        mOffsetY = mOffsetY - distanceY/getMeasuredHeight();
                        updateTranslation();
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Taps that reach the background while the box is active are reported in this
                    // view's coordinates.
                    if(mListener != null) {
                        mListener.onBgTapped(e.getX(), e.getY());
                    }
                    return false;
                }
            });
            @Override
            public boolean onTouch(View v, MotionEvent e)
            {
                if(!isEnabled()) {
                    // we're not going to do anything. Let the touch pass through without eating it
                    return false;
                }
                if(mIsActive) {
                    mGest.onTouchEvent(e);
                }
                // Clears the drag state so the next drag tests the rotate handle again.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    mIsScrolling = false;
                    mIsRotating = false;
                }
                // Events are consumed only while active, so an inactive box does not block the
                // page beneath it.
                return mIsActive;
            }
        });

        // setup the controls
        final float margin = PLUtils.dpToPx(20, getResources());
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.requestDeleteFFT();
                }
            }
        });

        // The listener is still null here, so no callback or keyboard request fires; this only
        // hides the border and handles.
        setIsActive(false);
        // The handles have not been measured yet; onLayout repositions them once sizes are known.
        updateBtns(); // to get them out of the top left
    }

    public boolean getIsActive() {
        return mIsActive;
    }

    /**
     * Activation enables the view but deactivation leaves it enabled; the keyboard and callbacks
     * happen only when a listener is set.
     */
    public void setIsActive(boolean active) {
        mIsActive = active;
        // swap in the border
        if (active) {
            mTextView.setBackground(mBorder);
        } else {
            mTextView.setBackground(null);
        }
        // show or hide the controls
        mCloseBtn.setVisibility(active ? VISIBLE : INVISIBLE);
        mRotateBtn.setVisibility(active ? VISIBLE : INVISIBLE);

        // start off by allowing the touches to pass through. Only when the
        // view is activated do we eat the events (to allow other interaction)
        if(active) {
            this.setEnabled(true);
        }

        if(mListener != null) {
            if(active) {
                mTextView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTextView, InputMethodManager.SHOW_FORCED);
                // on newer versions the keyboard is also toggled to really pop it up
                if(android.os.Build.VERSION.SDK_INT > 30) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                mListener.onActivated();
            }
            else {
                mListener.onDeactivated();
            }
        }

    }

    public boolean isUntouched() { return mIsUntouched; }

    /**
     * JSON shape for one text box; the SerializedName keys are the field names Gson reads and
     * writes.
     */
    public class FFTObj {
        @SerializedName("text")
        String text;

        @SerializedName("textcolor2")
        ArrayList<Float> textcolor = new ArrayList<>();

        @SerializedName("fontname")
        String fontName;

        @SerializedName("fontscale3")
        float fontScale;

        @SerializedName("fontscale4")
        float fontScale2;

        @SerializedName("linespacing3")
        float lineSpacing;

        @SerializedName("textalignment")
        String textAlignment;

        @SerializedName("offset")
        ArrayList<Float> offset;

        @SerializedName("rot")
        float rotation;
    }

    //// Serialization and application
    public FreeFormTextView.FFTObj getJsonObject() {
        // Builds a fresh FFTObj from the current view state; no fields are stored back into this
        // view.
        FreeFormTextView.FFTObj fftObj = new FreeFormTextView.FFTObj();

        // save out the textcolor this FFT is using
        fftObj.textcolor = PLUtils.getColorAsFloatList(mTextView.getCurrentTextColor());
        // get the text
        fftObj.text = (String)mTextView.getText();

        // save out the font name
        fftObj.fontName = PageBuilder.getAppleFontNameForAndroidFontName(this.mFontName);

        // save out the font scale, we use fontscale3 so it goes off by the shared defaultfontsize
        float fsize = this.getTextSize();
        float defaultFontSize = PLApp.getDefaultFontSize();
        // Example: 36 px text with a 24 px default gives 1.5; the same value goes into both the
        // fontscale3 and fontscale4 keys.
        fftObj.fontScale = (fsize / defaultFontSize);
        fftObj.fontScale2 = fftObj.fontScale;

        // setup text alignment
        int alignType = this.getJournalTextAligment();
        String alignStr = PageCard.getStringForCardTextAlignment(alignType);
        fftObj.textAlignment = alignStr;

        // setup linespacing
        float lspace = this.getLinespacingScaler();
        // Example: a multiplier of 0.75 is saved as -10, and 1.25 is saved as 0.25;
        // applyJsonObject reverses both forms.
        if(lspace < 1.0) {
            // linespacing smaller than 1.0 mapped to -40
            float multf = (1.0f - lspace);
            fftObj.lineSpacing = -40.0f * multf ;
        }
        else {
            // linespacing of exactly one is mapped to 0
            fftObj.lineSpacing = (lspace - 1.0f);
        }

        // pack up the offset
        ArrayList<Float> offset = new ArrayList<>();
        offset.add(mOffsetX);
        offset.add(mOffsetY);
        fftObj.offset = offset;

        // save out the rotation
        fftObj.rotation = mAngle;

        return fftObj;
    }

    /**
     * Restores a box from an FFTObj. Because it goes through setText, a loaded box no longer
     * counts as untouched.
     */
    public void applyJsonObject(FFTObj fftObj) {
        // set the text color this FFT is using
        this.setTextColor(PLUtils.getColorFromFloatList(fftObj.textcolor));

        // set the text
        this.setText(fftObj.text);

        // set the font name and apply it
        this.mFontName = PageBuilder.getAndroidFontNameForAppleFontName(fftObj.fontName);
        Typeface tf = PageBuilder.getInstance().getTypeface(this.mFontName);
        if(tf != null) {
            this.mTextView.setTypeface(tf);
        }

        // set the fontscale
        float fsize = fftObj.fontScale2 == 0 ? fftObj.fontScale : fftObj.fontScale2;
        fsize = fsize * PLApp.getDefaultFontSize();
        this.setTextSize(fsize);

        // setup text alignment
        int alignType = PageCard.getCardTextAlignmentForString(fftObj.textAlignment);
        this.setJournalTextAlignment(alignType);

        // setup linespacing
        float lfinal = 1.0f;
        // Example: -10 becomes 1 - 10/40 = 0.75, and 0.25 becomes 1.25.
        if(fftObj.lineSpacing < 0.0) {
            // linespacing smaller than 1.0 mapped to -40
            lfinal = 1.0f - (float)Math.abs(fftObj.lineSpacing)/40.0f;
        }
        else {
            // linespacing of exactly one is mapped to 0
            lfinal = (float)(fftObj.lineSpacing + 1.0);
        }
        this.setLinespacingScaler(lfinal);

        // setup offset
        if(fftObj.offset.size() > 1) {
            mOffsetX = (float)fftObj.offset.get(0);
            mOffsetY = (float)fftObj.offset.get(1);
        }

        // setup rotation
        mAngle = fftObj.rotation;
        // Offsets and angle only take effect through these calls, which also move and rotate the
        // handles.
        updateTranslation();
        updateRotation();
    }
    //////

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Centre of this view, around which the text is placed before its translation is applied.
        int w = r - l;
        int h = b - t;

        int x = w / 2;
        int y = h / 2;

        // measure the textview so we know its size
        mTextView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        int txtHeight = mTextView.getMeasuredHeight();
        int txtWidth = mTextView.getMeasuredWidth();

        // Measured with UNSPECIFIED so the text takes its natural size, then laid out centred; any
        // move comes only from the translation set below.
        mTextView.layout(x - (txtWidth/2), y - (txtHeight/2),
                x + (txtWidth/2), y + (txtHeight/2));

        // Reapplied after every layout because translation and pivots depend on measured sizes
        // that may have just changed.
        updateTranslation();
        updateBtns();
        updateRotation();
    }

    public void setText(String text) {
        mTextView.setText(text);
        this.updateBtns();
        mIsUntouched = false;
    }

    public String getText() {
        // An untouched box reports no text even though the TextView may be showing content.
        if(mIsUntouched) {
            return "";
        }
        return (String)mTextView.getText();
    }

    public void setTypeface(Typeface tf, String fontName) {
        mFontName = fontName;
        mTextView.setTypeface(tf);
    }

    public float getTextSize() {
        return mTextView.getTextSize();
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setTextSize(float px) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * 0, 1 and 2 are left, centre and right; other values leave the gravity unchanged, and each
     * case replaces the whole gravity with a horizontal one.
     */
    public void setJournalTextAlignment(int cardTextAlignType) {
        switch (cardTextAlignType) {
            case 0: {
                mTextView.setGravity(Gravity.LEFT);
                break;
            }
            case 1: {
                mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            }
            case 2: {
                mTextView.setGravity(Gravity.RIGHT);
                break;
            }
        }
    }

    public int getJournalTextAligment() {
        int grav = mTextView.getGravity();
        // Only the horizontal bits are compared, and unmatched gravity reads back as 0, the left
        // value.
        switch(grav & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return 0;
            case Gravity.CENTER_HORIZONTAL:
                return 1;
            case Gravity.RIGHT:
                return 2;
        }
        return 0;
    }

    // default scaler is 1.0
    public void setLinespacingScaler(float scaler) {
        // Only the multiplier is used; the extra spacing is fixed at zero.
        mTextView.setLineSpacing(0.0f, scaler);
    }

    public float getLinespacingScaler() {
        return mTextView.getLineSpacingMultiplier();
    }

    /**
     * Takes a point in this view's coordinates and tests it against the text box as rotated and
     * translated.
     */
    public boolean textViewContainsPoint(float x, float y) {
        // subtract the TextView's left and top to account for parent offset
        float fx = x - mTextView.getLeft();
        float fy = y - mTextView.getTop();

        // The view matrix holds the translation and rotation; inverting it maps the point back
        // into the unrotated text's own space before the bounds test.
        Matrix inverse = new Matrix(mTextView.getMatrix());
        if(!inverse.isIdentity()) {
            float[] pts = new float[2];
            pts[0] = fx;
            pts[1] = fy;
            Matrix ogMat = new Matrix();
            inverse.invert(ogMat);
            ogMat.mapPoints(pts);
            fx = pts[0];
            fy = pts[1];
        }

        // Left and top edges count as inside, right and bottom edges do not.
        if(fx >= 0) {
            if (fx < (mTextView.getRight() - mTextView.getLeft())) {
                if (fy >= 0) {
                    if (fy < (mTextView.getBottom() - mTextView.getTop())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void updateBtns() {
        // Centres the close handle on the text's top-left corner and the rotate handle on its
        // bottom-right corner; getX already includes the translation.
        mCloseBtn.setX( mTextView.getX() - mCloseBtn.getMeasuredWidth()/2 );
        mCloseBtn.setY( mTextView.getY() -  mCloseBtn.getMeasuredHeight()/2);

        mRotateBtn.setX(mTextView.getX() + mTextView.getMeasuredWidth() - mRotateBtn.getMeasuredWidth()/2);
        mRotateBtn.setY(mTextView.getY() + mTextView.getMeasuredHeight()- mRotateBtn.getMeasuredHeight()/2);
    }

    private void updateTranslation() {
        // Example: an offset of 0.1 in a 500 px wide view shifts the text 50 px right.
        float xpos = mOffsetX * getMeasuredWidth();
        float ypos = mOffsetY * getMeasuredHeight();
        mTextView.setTranslationX(xpos);
        mTextView.setTranslationY(ypos);
        updateBtns();
    }

    private void updateRotation() {
        float degAngle = (float)Math.toDegrees(mAngle);
        mTextView.setRotation(degAngle);
        // Each pivot is set in the handle's own coordinates so that it falls on the text's centre,
        // letting both handles turn with the text's corners.
        mCloseBtn.setPivotX((mCloseBtn.getMeasuredWidth()/2 + mTextView.getMeasuredWidth()/2));
        mCloseBtn.setPivotY((mCloseBtn.getMeasuredHeight()/2 + mTextView.getMeasuredHeight()/2));
        mCloseBtn.setRotation(degAngle);
        mRotateBtn.setPivotX((mRotateBtn.getMeasuredWidth()/2 - mTextView.getMeasuredWidth()/2));
        mRotateBtn.setPivotY((mRotateBtn.getMeasuredHeight()/2 - mTextView.getMeasuredHeight()/2));
        mRotateBtn.setRotation(degAngle);
    }

    // set the font size based on the distance from the center of the textview
    private void adjustFontSizeForHypot(float newHypot) {
        // Half the text's diagonal is the centre-to-corner distance where the rotate handle sits.
        float hWidth = mTextView.getMeasuredWidth()/2.0f;
        float hHeight = mTextView.getMeasuredHeight()/2.0f;
        float curHypot = (float)Math.hypot(hWidth, hHeight);
        float deltaHypot = Math.abs(newHypot - curHypot);
        // if the hypot has changed by more than half a pixel, apply the delta
        if(deltaHypot > 0.5) {
            float curFontSize = mTextView.getTextSize();
            Log.d("hey", "newHypot: " + newHypot + ", curHypot: " + curHypot);
            // Example: half-sizes 100 by 50 give about 111.8; a finger 167.7 px away scales 20 px
            // text to 30 px, and the size never drops below 1 px.
            float newFontSize = Math.max((newHypot/curHypot) * curFontSize, 1);
            Log.d("hey", "curFontSize: " + curFontSize + ", newfontSize: " + newFontSize);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newFontSize);
            // A new layout re-measures and re-centres the text at its new size, which moves the
            // handles.
            requestLayout();
        }
    }

    /**
     * Draws the rotate handle as a filled circle of BtnDiamDP with a smaller translucent white dot
     * in its centre.
     */
    public static class RotateButton extends View {
        private Paint mPaint;

        public RotateButton(Context context) {
            this(context, null);
        }

        public RotateButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RotateButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(getResources().getColor(R.color.bhblue));
            mPaint.setStyle(Style.FILL);
            // The circle is centred in the view whatever the view's own size.
            int btnDiam = (int)PLUtils.dpToPx(BtnDiamDP, this);
            int btnX = (this.getWidth() - btnDiam)/2;
            int btnY = (this.getHeight() - btnDiam)/2;
            RectF btnRect = new RectF(btnX, btnY, btnX + btnDiam, btnY + btnDiam);
            canvas.drawRoundRect(btnRect, (float)btnDiam/2.0f, (float)btnDiam/2.0f, mPaint);

            mPaint.setColor(0xd0ffffff);
            // The dot is a quarter of the circle's diameter.
            int iconsize = (int)(btnDiam * 0.25f);
            int iconX = (this.getWidth() - iconsize)/2;
            int iconY = (this.getHeight() - iconsize)/2;
            RectF iconRect = new RectF(iconX, iconY, iconX + iconsize, iconY + iconsize);
            canvas.drawRoundRect(iconRect, (float)iconsize/2.0f, (float)iconsize/2.0f, mPaint);
        }

        // clicks are not handled by this button
        @Override
        public boolean performClick() {
            return false;
        }
    }

    /**
     * Draws the close handle as a filled circle of BtnDiamDP with a white X stroked across its
     * centre.
     */
    public static class CloseButton extends View {
        private Paint mPaint;

        public CloseButton(Context context) {
            this(context, null);
        }

        public CloseButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CloseButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setColor(getResources().getColor(R.color.bhblue));
            mPaint.setStyle(Style.FILL);
            int btnDiam = (int)PLUtils.dpToPx(BtnDiamDP, this);
            int btnX = (this.getWidth() - btnDiam)/2;
            int btnY = (this.getHeight() - btnDiam)/2;
            RectF btnRect = new RectF(btnX, btnY, btnX + btnDiam, btnY + btnDiam);
            canvas.drawRoundRect(btnRect, (float)btnDiam/2.0f, (float)btnDiam/2.0f, mPaint);

            // draw the x on the button
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Style.STROKE);
            mPaint.setStrokeWidth(PLUtils.dpToPx(0.5f, this));
            mPaint.setStrokeCap(Cap.ROUND);
            // Each X stroke is 0.7 of the diameter; at 16 px that gives 11.2, and the endpoints
            // sit about 3.96 px from the centre on each axis.
            float xlen = btnDiam * 0.7f;
            float halfxlen = xlen/2.0f;
            float xoff = halfxlen*(float)Math.cos(Math.toRadians(45.0));
            float xpt1x = this.getWidth()/2.0f - xoff;
            float xpt1y = this.getHeight()/2.0f - xoff;
            float xpt2x = xpt1x + xoff*2.0f;
            float xpt2y = xpt1y + xoff*2.0f;
            canvas.drawLine(xpt1x, xpt1y, xpt2x, xpt2y, mPaint);
            canvas.drawLine(xpt1x, xpt2y, xpt2x, xpt1y, mPaint);
        }
    }
}
