/*
 * Draws a small preview of a page layout. Each pocket of the LayoutObj is stored as fractions of
 * the page; onDraw scales it to the view's current width and height. A pocket is painted as a
 * colored block, or, for editorial cards, as ruled lines or a rotated "TITLE" label. When a bitmap
 * is supplied, light grey rectangles are drawn for photo pockets and the bitmap is stretched over
 * the view instead. onMeasure forces an exact size from mDim and the layout's aspect, so the
 * longer side equals mDim. The setters store state and invalidate so the next onDraw uses it;
 * setDim only stores the size for the next measure pass.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.model.PocketObj;
import com.renvilix.projectlife.utils.PLUtils;

public class LayoutThumbnailView extends View {

    private LayoutObj mLayout;
    /**
     * Shared fill paint: its color is set again before each pocket is drawn, and it is also the
     * paint passed to drawBitmap.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mEditorialTextCardPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Paint mEditorialTitleCardPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * When non-null, onDraw draws grey photo backings plus this bitmap instead of the colored
     * pocket blocks.
     */
    private Bitmap mThumbBitmap = null;

    /**
     * Length in pixels of the thumbnail's longer side, from dpToPx(84) by default and replaced by
     * setDim.
     */
    private int mDim = (int)PLUtils.dpToPx(84.0f, this);

    /**
     * true draws pockets as rounded rectangles and never uses the gap stroke; false draws square
     * rectangles with the optional stroke.
     */
    private boolean mRoundedCorners = true;
    /**
     * Non-null only while setStrokeGaps(true) is in effect, and read only in the square-corner
     * branch of onDraw.
     */
    private Paint mStrokePaint;


    public LayoutThumbnailView(Context context) {
        super(context);
        setUpEditorialPaints();
    }

    public LayoutThumbnailView(Context context, AttributeSet attrs, LayoutObj layout) {
        super(context, attrs);
        setUpEditorialPaints();
        mLayout = layout;
        mPaint.setColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
    }

    public void setBitmap(Bitmap thumbBitmap) {
        mThumbBitmap = thumbBitmap;
        invalidate();
    }

    public void setDim(int d) {
        mDim = d;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        mRoundedCorners = roundedCorners;
        invalidate();
    }

    public LayoutThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * The text-card paint draws thin translucent grey strokes used as ruled lines. The title paint
     * is a filled, more opaque grey at text size 8, used for the "TITLE" label.
     */
    private void setUpEditorialPaints() {
        mEditorialTextCardPaint.setColor(Color.argb(140,80,80,80));
        mEditorialTextCardPaint.setStyle(Paint.Style.STROKE);
        mEditorialTextCardPaint.setStrokeWidth(Math.round(PLUtils.dpToPx(0.5f,this)));
        mEditorialTitleCardPaint.setColor(Color.argb(200,80,80,80));
        mEditorialTitleCardPaint.setStyle(Paint.Style.FILL);
        mEditorialTitleCardPaint.setTextSize(8.f);
    }

    public void setLayout(LayoutObj layout) {
        mLayout = layout;
        invalidate();
        requestLayout();
    }

    /**
     * True only when the layout's group is exactly "editorial"; mLayout must already be set.
     */
    public boolean isEditorial() {
        return mLayout.group != null && mLayout.group.equals("editorial");
    }

    /**
     * The white stroke paint is built once; invalidate runs only when the stroke state actually
     * changes, so repeated calls with the same value do nothing.
     */
    public void setStrokeGaps(boolean stroke) {
        if(stroke) {
            if(mStrokePaint == null) {
                mStrokePaint = new Paint();
                mStrokePaint.setColor(Color.WHITE);
                mStrokePaint.setStrokeWidth(PLUtils.dpToPx(1.f, this));
                mStrokePaint.setStyle(Paint.Style.STROKE);
                invalidate();
            }
        } else if (mStrokePaint != null) {
            mStrokePaint = null;
            invalidate();
        }
    }

    /**
     * Ignores the parent's specs. Example with mDim 200: aspect 1.5 gives 200 wide by
     * (int)(200/1.5)=133 high; aspect 0.5 gives 100 by 200; aspect 1, a placeholder or no layout
     * gives 200 by 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = mDim;
        int height = mDim;

        double aspect = 1.0;

        if(mLayout != null && !mLayout.placeholder) {
            aspect = mLayout.aspect;
        }

        if(aspect > 1) {
            height = (int)(width / aspect);
        }
        else if (aspect < 1) {
            width = (int)(height * aspect);
        }

        int wspecsize = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int hspecsize = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // EXACTLY specs make super.onMeasure record these dimensions as the measured size.
        super.onMeasure(wspecsize, hspecsize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn in the layout editor preview, where the layout data is not available.
        if(!isInEditMode()){
            if(mLayout != null && !mLayout.placeholder) {

                if(mThumbBitmap != null) {
                    int placeholderColor = Color.argb(255,240,240,240);
                    int w = getWidth();
                    int h = getHeight();
                    // The grey photo rectangles are drawn before the bitmap, so the bitmap covers
                    // them wherever it is opaque.
                    for(PocketObj p: mLayout.pockets) {
                        if(p.type.equals("photo")) {
                            // Fractions become pixels: x 0.25 on a 200 px wide view starts the
                            // pocket at 50 px.
                            float x = (float) p.x * w;
                            float y = (float) p.y * h;
                            float pw = (float) p.w * w;
                            float ph = (float) p.h * h;
                            mPaint.setColor(placeholderColor);
                            canvas.drawRect(x,y,x+pw,y+ph,mPaint);
                        }
                    }
                    // The whole bitmap is stretched into the view's full bounds regardless of its
                    // own aspect ratio.
                    canvas.drawBitmap(mThumbBitmap, new Rect(0, 0, mThumbBitmap.getWidth(), mThumbBitmap.getHeight()), new Rect(0, 0, getWidth(), getHeight()), mPaint);
                }
                else {
                    // Default colors: photo pockets are red; other pockets are light pink in
                    // editorial layouts and yellow otherwise.
                    int photoCol = getResources().getColor(R.color.red);
                    int typeCol = getResources().getColor(isEditorial() ? R.color.lightPink : R.color.yellow);
                    int w = getWidth();
                    int h = getHeight();
                    for(PocketObj p: mLayout.pockets) {
                        float x = (float) p.x * w;
                        float y = (float) p.y * h;
                        float pw = (float) p.w * w;
                        float ph = (float) p.h * h;

                        String type = p.type;
                        String pbtype = p.cardType;
                        String color = p.color;

                        if(isEditorial() && type.equals("card")) {
                            if(pbtype != null && pbtype.equals("title")) {
                                Rect bounds = new Rect();
                                // Measures "TITLE" so it can be centered in the pocket.
                                mEditorialTitleCardPaint.getTextBounds("TITLE", 0, 5, bounds);
                                // Wide pockets get horizontal text centered in the pocket. Tall
                                // pockets are rotated -90 degrees about their center, so the text
                                // reads bottom to top.
                                if(pw > ph) {
                                    canvas.drawText("TITLE", x +(pw - bounds.width())/2.0f, y + (ph+bounds.height())/2.0f, mEditorialTitleCardPaint);
                                } else {
                                    // save and restore keep the translate and rotate from
                                    // affecting later pockets.
                                    canvas.save();
                                    canvas.translate(x+pw/2.0f, y+ph/2.0f);
                                    canvas.rotate(-90);
                                    canvas.drawText("TITLE", -bounds.width()/2,bounds.height()/2, mEditorialTitleCardPaint);
                                    canvas.restore();
                                }
                            } else {
                                // Other editorial cards get horizontal lines inset 1 dp at each
                                // side, starting 2 dp below the top. Example in pixels, with
                                // stroke 1, spacing 3, margins 2 and a 20 px tall pocket at y 0:
                                // lines are drawn at 2, 6, 10 and 14; at 18 the test 18+1+2<20
                                // fails.
                                int ltSpacing = Math.round(PLUtils.dpToPx(3.f, this));
                                int ltTop = Math.round(PLUtils.dpToPx(2.f, this));
                                int ltBottom = Math.round(PLUtils.dpToPx(2.f, this));
                                int ltLeftRight = Math.round(PLUtils.dpToPx(1.f, this));
                                float l = x + ltLeftRight;
                                float r = x + pw - ltLeftRight;
                                float t = y + ltTop;
                                while(t + mEditorialTextCardPaint.getStrokeWidth() + ltBottom < y + ph) {
                                    canvas.drawLine(l,t,r,t,mEditorialTextCardPaint);
                                    t += mEditorialTextCardPaint.getStrokeWidth() + ltSpacing;
                                }
                            }
                        } else {
                            // Color precedence: the pocket type picks the base color.
                            // Non-editorial pockets under 0.2 of the page on both sides then turn
                            // dark pink. An explicit color1, color2 or color3 overrides both; any
                            // other name keeps the earlier choice.
                            int c = p.type.equals("photo") ? photoCol : typeCol;

                            if(!isEditorial() && p.w < 0.2 && p.h < 0.2) {
                                c = getResources().getColor(R.color.darkPink);
                            }

                            if(color != null) {
                                if(color.equals("color1")) {
                                    c = getResources().getColor(R.color.darkPink);
                                } else if (color.equals("color2")) {
                                    c = getResources().getColor(R.color.yellow);
                                } else if (color.equals("color3")) {
                                    c = getResources().getColor(R.color.red);
                                }
                            }

                            mPaint.setColor(c);
                            // In the square branch the stroke is drawn after the fill, outlining
                            // each pocket in white.
                            if(!mRoundedCorners) {
                                canvas.drawRect(x,y,x+pw,y+ph,mPaint);
                                if(mStrokePaint != null) {
                                    canvas.drawRect(x,y,x+pw,y+ph,mStrokePaint);
                                }
                            } else {
                                // Rounded pockets use a 2.1 dp corner radius.
                                float rad = PLUtils.dpToPx(2.1f, this);
                                canvas.drawRoundRect(new RectF(x,y,x+pw,y+ph),rad,rad, mPaint);
                            }
                        }
                    }
                }
            }
        }
    }
}
