/*
 * Translucent white cover that shows a percentage. setProgress stores the value and invalidates.
 * onDraw then centres the "N%" text and, once progress is above zero, draws a bar between 80% and
 * 84% of the height whose length is proportional to the percentage.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.utils.PLUtils;

public class CardKitProgressCover extends View {

    private int mProgress = 0;
    private Paint mPaint = new Paint();
    private Paint mTextPaint = new Paint(Paint.DITHER_FLAG
            | Paint.ANTI_ALIAS_FLAG);

    public CardKitProgressCover(Context context) {
        super(context);
        commonInit();
    }

    public CardKitProgressCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CardKitProgressCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    public void setProgress(int percent) {
        mProgress = percent;
        invalidate();
    }

    private void commonInit() {
        setBackgroundColor(Color.argb(244,255,255,255));
        // A plain View skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        // Colours and text size come from app resources, which are skipped in the layout editor.
        if (!isInEditMode()) {
            mPaint.setColor(PLApp.getAppContext().getResources().getColor(R.color.bhblue));
            mTextPaint.setColor(mPaint.getColor());
            mTextPaint.setTextSize(PLUtils.dpToPx(18, this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int h = this.getHeight();
        int w = this.getWidth();

        String text = "" + mProgress + "%";
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);

        // Adding the text height before halving puts the baseline so the glyphs sit centred
        // vertically.
        int x = (w - bounds.width()) / 2;
        int y = (h + bounds.height())/2;
        canvas.drawText(text, x,y,mTextPaint);

        // At 50% on a 400px-wide view, the bar runs from 0 to 200px.
        if (mProgress > 0)
            canvas.drawRect(0, (int)(.8*h), (int) (((float) mProgress / 100) * w), (int) (.84 * h), mPaint);
    }
}
