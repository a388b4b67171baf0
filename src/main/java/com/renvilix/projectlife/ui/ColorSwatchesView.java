/*
 * Draws a horizontal row of round color swatches, one per color of a card kit, and sizes itself to
 * fit them exactly. setKit takes the colors from the summary, while onMeasure and onDraw convert
 * the same dp constants to pixels, so the measured width matches the swatches drawn.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorSwatchesView extends View {
    private Paint mPaint = new Paint();
    private CardKitSummary mSummary;
    List<Integer> mColors;

    private final float SwatchDiamDP = 14.4f;
    private final float SwatchSpacingDP = 8.4f;
    private final float ViewHeightDP = 30.0f;

    public ColorSwatchesView(Context context) {
        super(context);
        commonInit();
    }

    public ColorSwatchesView(Context context, AttributeSet attrs, LayoutObj layoutObj) {
        super(context, attrs);
        commonInit();
    }

    public ColorSwatchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public void setKit (CardKitSummary summary) {
        mSummary = summary;
        // Measuring and drawing read mColors. While it is null, the view measures 0 by 0 and draws
        // nothing. A new kit can change the width, so the view is measured and drawn again.
        mColors = summary.getColors();
        requestLayout();
        invalidate();
    }

    private void commonInit() {
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        // In a layout-editor preview no kit is set, so four sample colors give the preview
        // something to measure and draw.
        if (isInEditMode()) {
            mColors = new ArrayList<Integer>();
            mColors.add(Color.RED);
            mColors.add(Color.GREEN);
            mColors.add(Color.BLUE);
            mColors.add(Color.YELLOW);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;

        // Pixel size of one swatch from SwatchDiamDP; the int cast drops any fraction.
        int radiusPx = (int) PLUtils.dpToPx(SwatchDiamDP, this);
        int spacingPx = (int) PLUtils.dpToPx(SwatchSpacingDP, this);

        if (mColors != null) {
            int colorCount = mColors.size();

            // For example, a 28px diameter, 16px spacing and 4 colors give 4*28 + 3*16 = 160px; no
            // colors give 0px.
            width = (radiusPx * colorCount) + (Math.max(colorCount - 1, 0) * spacingPx); //all swatches plus spacings between swatches;
            height = (int) PLUtils.dpToPx(ViewHeightDP, this);
        }
        // Both sizes are forced as EXACTLY, so the specs offered by the parent are ignored.
        int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measuredHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0;

        if (mColors != null) {
            int radiusPx = (int) PLUtils.dpToPx(SwatchDiamDP, this);
            int spacingPx = (int) PLUtils.dpToPx(SwatchSpacingDP, this);
            int height = (int) PLUtils.dpToPx(ViewHeightDP, this);
            // Centers the swatches vertically: a 60px height and a 28px swatch give y = 16.
            int y = (int) ((height-radiusPx)/2.0);

            for (Integer color : mColors) {
                mPaint.setColor(color);
                RectF rect = new RectF(x, y, x + radiusPx, y + radiusPx);

                // Corner radii of half the size turn each square into a circle.
                canvas.drawRoundRect(rect, (float) (radiusPx/2.0), (float) (radiusPx/2.0), mPaint);

                // x advances by the swatch size plus the gap; the gap after the last swatch falls
                // outside the measured width.
                x += radiusPx;

                x += spacingPx;
            }
        }
    }
}
