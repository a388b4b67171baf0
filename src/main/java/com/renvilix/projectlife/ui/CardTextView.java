/*
 * Draws a block of text inside a shape given as a Path, word-wrapping it line by line so that each
 * line fits the shape's horizontal span at that height. setTextPath stores the shape and its
 * rounded bounding box, and onDraw walks the text, asking getNextTextRect for each line's
 * rectangle trimmed against the shape. From API 19 that trimming uses Path operations; below it
 * uses Region operations. Font, color, size, line spacing, vertical offset and alignment live in
 * the paint and fields. getJournalAttrs and applyJournalAttrs copy them to and from a
 * PageCard.CardJournalAttrs, storing size as a scale of the app's default font size.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PageCard;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class CardTextView extends View {
    public interface CardTextViewListener {
        void cardTextDoneEditing();
    }

    private static final int MaxTextCharsFinalRender = 5000; // upper limit of chars drawn

    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private String mText = "";
    private String mFontName;

    private float mLinespacingScaler = 1.0f;
    private float mVerticalOffset = 0.0f;   //0..1 as % vertical offset in box to first line of text
    /**
     * As onDraw reads it, 0 is left, 1 is center and any other value is right.
     */
    private int mTextAlignment = 0; // left
    /**
     * Bounding box of mTextPath rounded to whole pixels; only setTextPath with a non-null path
     * assigns it, and onDraw draws no text while it is null.
     */
    private Rect mTextBox;
    private Path mTextPath;

    private PointF mTextTranslation;

    private CardTextViewListener mListener;
    private boolean mEditorActive = false;
    private boolean mDrawBorder = false;
    private boolean mDashedBorder = false;
    private boolean mCenterVertical = false;
    private boolean mRotateText = false;
    private boolean mAllowTranslation = false; //when false, drawing is clipped to the view bounds


    public CardTextView(Context context) {
        super(context);
        commonInit();
    }

    public CardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CardTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    public void setListener(CardTextViewListener listener) {
        mListener = listener;
    }

    public boolean getEditorActive() {
        return mEditorActive;
    }

    public void setEditorActive(boolean value) {
        if (mEditorActive != value) {
            mEditorActive = value;
        }
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
        invalidate();
    }

    public void setDashedBorder (boolean dashBorder) {
        mDashedBorder = dashBorder;
    }

    public void setCenterVertical(boolean centerVertical) {

        mCenterVertical = centerVertical;
        // Only turning centering on recomputes the offset; turning it off keeps the current offset
        // and alignment.
        if (mCenterVertical) {
            setTitlePos();
        }
    }

    public void setRotateText(boolean rotateText) {
        mRotateText = rotateText;
    }

    public void setAllowTranslation(boolean allowTransform) {
        mAllowTranslation = allowTransform;
    }

    public Path getTextPath() {
        return mTextPath;
    }

    public void setTextPath(Path textPath){
        mTextPath = textPath;

        if (mTextPath != null) {
            RectF bounds = new RectF();
            // Passing true asks for exact bounds of the path's points, and RectF.round then gives
            // the nearest whole-pixel edges.
            mTextPath.computeBounds(bounds, true);
            mTextBox = new Rect();
            bounds.round(mTextBox);

        }
        requestLayout();
    }

    private void commonInit() {
        mTextPaint.setColor(Color.BLACK);

        // The default font name comes from PageBuilder settings; if no typeface is found for it,
        // the paint keeps its own typeface while mFontName still records the name.
        mFontName = PageBuilder.getInstance().getDefaultFontNameSetting();

        Typeface tf = PageBuilder.getInstance().getTypeface(mFontName);

        if (tf != null) {
            mTextPaint.setTypeface(tf);
        }

        // In a layout-editor preview PLApp's default size is not read, so the paint keeps its
        // built-in size.
        if (!this.isInEditMode()) {
            mTextPaint.setTextSize(PLApp.getDefaultFontSize());
        }
    }

    private void doInvalidate () {

        //before API 19, invalidate the great-grandparent view instead of this one when there is one
        if (android.os.Build.VERSION.SDK_INT < 19) {
            View parent = null;

            boolean didNotify = false;

            ViewParent objParent = getParent();

            if (objParent != null) {
                objParent = objParent.getParent();
                if (objParent != null) {
                    objParent = objParent.getParent();
                    if (objParent != null) {
                        parent = (View)objParent;
                        parent.invalidate();

                        didNotify = true;
                    }
                }
            }

            // If the view has fewer than three ancestors, it invalidates itself instead.
            if (!didNotify) {
                this.invalidate();
            }
        } else {
            this.invalidate();
        }
    }

    public void setText(String value) {
        mText = value;

        // A new text can change the line count and so the centered offset, which is recomputed
        // before redrawing.
        if (mCenterVertical) {
            setTitlePos();
        }

        doInvalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextTranslation(PointF textTranslation) {
        mTextTranslation = textTranslation;
        invalidate();
    }

    public PointF getTextTranslation() {
        return mTextTranslation;
    }

    public void setTypeface(Typeface tf, String fontName) {
        mTextPaint.setTypeface(tf);

        mFontName = fontName;

        doInvalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);

        doInvalidate();
    }

    public int getTextColor() {
        return mTextPaint.getColor();
    }

    public void setTextSize(float sizePx) {
        mTextPaint.setTextSize(sizePx);

        doInvalidate();
    }

    public float getTextSize() { return mTextPaint.getTextSize(); }

    public void setLinespacingScaler(float value) {
        mLinespacingScaler = value;

        doInvalidate();
    }

    public float getLinespacingScaler() {
        return mLinespacingScaler;
    }

    public void setVerticalOffset(float value) {
        mVerticalOffset = value;

        doInvalidate();
    }

    public float getVerticalOffset() {
        return mVerticalOffset;
    }

    public void setCardTextAlignment(int value) {
        mTextAlignment = value;

        doInvalidate();
    }

    public int getCardTextAlignment() { return mTextAlignment; }

    public PageCard.CardJournalAttrs getJournalAttrs() {
        PageCard.CardJournalAttrs result = new PageCard.CardJournalAttrs();

        result.text = mText;

        result.fontname = mFontName;
        result.textcolor = mTextPaint.getColor();
        // fontscale is the paint size over the default size: 36px over a 24px default gives 1.5,
        // and applyJournalAttrs multiplies it back.
        result.fontscale = mTextPaint.getTextSize()/PLApp.getDefaultFontSize();

        result.linespacing = mLinespacingScaler;
        result.verticaloffset = mVerticalOffset;
        // Alignment is stored as a string and converted back by
        // PageCard.getCardTextAlignmentForString.
        result.textalignment = PageCard.getStringForCardTextAlignment(mTextAlignment);

        return result;
    }

    //centers the text horizontally and, via the vertical offset, vertically
    public void setTitlePos() {
        // Forces center alignment, so calling this overwrites any alignment set earlier.
        mTextAlignment = 1; // center

        int textHeight = 0;
        int height = 0;

        // With no text box and no laid-out height there is nothing to center in, so the offset is
        // left as is, though alignment is already center.
        if (mTextBox == null && (getHeight() <= 0)) return;

        // Lines are split on \n or \r\n; split drops trailing empty strings, and an empty text
        // still counts as one line.
        int lineCount = Math.max(getText().split("\\r?\\n").length, 1);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        if (mTextBox != null) {
            height = mTextBox.height();
        } else {
            height = getHeight();
        }

        // ascent is negative, so textHeight comes out as minus the block's height: for ascent -20,
        // descent 5, leading 0 and two lines it is -40 - 10 = -50.
        textHeight = (int) ((((fm.ascent) * lineCount) - (fm.descent * lineCount) - (fm.leading * (lineCount - 1))));

        // Integer halves give a fraction of the height: with height 200 it is (100 - 25) / 200 =
        // 0.375, so the first line's top lands 75px down and the 50px block's middle sits at the
        // box middle.
        mVerticalOffset = (((height / 2) + (textHeight / 2)))/(float)height;
    }

    /**
     * Fields are set directly, without recomputing a centered offset; a missing typeface keeps the
     * current one while mFontName takes the stored name.
     */
    public void applyJournalAttrs(PageCard.CardJournalAttrs journalAttrs) {
        mText = journalAttrs.text;

        mFontName = journalAttrs.fontname;

        Typeface tf = PageBuilder.getInstance().getTypeface(mFontName);

        if (tf != null) {
            mTextPaint.setTypeface(tf);
        }

        mTextPaint.setColor(journalAttrs.textcolor);
        // Inverse of getJournalAttrs: a scale of 1.5 on a 24px default gives 36px.
        mTextPaint.setTextSize(journalAttrs.fontscale * PLApp.getDefaultFontSize());

        mLinespacingScaler = journalAttrs.linespacing;

        mVerticalOffset = journalAttrs.verticaloffset;

        mTextAlignment = PageCard.getCardTextAlignmentForString(journalAttrs.textalignment);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mAllowTranslation) {
            //no text can go outside the view bounds
            canvas.clipRect(-getTranslationX(), -getTranslationY(), -getTranslationX() + getWidth(), -getTranslationY() + getHeight());
        }

        if (mRotateText) {
            // Turns the canvas a quarter turn counterclockwise about the view center; on API 19
            // and up the line rectangles then come from the rotated branch of getNextTextRectNew.
            canvas.translate(getWidth()/2, getHeight()/2);
            canvas.rotate(-90f);
            canvas.translate(-getWidth()/2, -getHeight()/2);
        }

        if (mTextBox != null) {
            if ((mText != null) && (mText.length() > 0)) {
                // Worked out once per draw; a rectangular shape lets each line use the full box
                // width without shape trimming.
                boolean isRect = mTextPath.isRect(new RectF());

                Paint.FontMetrics fm = mTextPaint.getFontMetrics();

                // Line height in whole pixels, from descent minus the negative ascent plus
                // leading; a scaler of 1.5 on a 30px line steps 45px.
                int height = (int) (fm.descent - fm.ascent + fm.leading);

                int lineSpacing = (int) (height * mLinespacingScaler);
                float width = 0.0f;

                float[] widths = new float[mText.length()];
                // getTextWidths fills one advance per char; the count is capped both by what it
                // reports and by MaxTextCharsFinalRender.
                int textChars = Math.min(mTextPaint.getTextWidths(mText, widths), mText.length());
                textChars = Math.min(textChars, MaxTextCharsFinalRender);

                //shift first line of text down by the ascent
                int offset = (int) (-mTextPaint.getFontMetricsInt().ascent + (mVerticalOffset * mTextBox.height()));

                // Each pass lays out one line: it builds that line's rectangle, then consumes a
                // newline, skips whitespace, or draws the longest run that fits and moves the
                // index past it.
                for (int i = 0; i < textChars; ) {
                    char c = mText.charAt(i);
                    // offset already holds minus the ascent, so adding top plus ascent makes the
                    // rectangle's top equal to box top plus vertical offset plus the lines stepped
                    // so far.
                    Rect r = getNextTextRect(height, offset + mTextBox.top
                            + mTextPaint.getFontMetricsInt().ascent, isRect, mRotateText);
                    // Layout stops only when a line would start below the box.
                    if (r.top > mTextBox.bottom) {
                        break;
                    }
                    // An explicit newline only advances a line, so consecutive newlines leave
                    // blank lines.
                    if (c == '\n') {
                        offset += lineSpacing;
                        i++;
                        continue;
                    } else {
                        // skip leading whitespace, stopping at a newline
                        boolean newlinesSkipped = false;
                        while (Character.isWhitespace(c)) {
                            if (++i >= textChars) {
                                break;
                            } else {
                                c = mText.charAt(i);
                                if (c == '\n') {
                                    newlinesSkipped = true;
                                    break;
                                }
                            }
                        }
                        if (i >= textChars) {
                            break;
                        } else if (newlinesSkipped) {
                            offset += lineSpacing;
                            i++;
                            continue;
                        } else {
                            int start = i;
                            int end = i;
                            int wordIndex = 0;
                            boolean isWord = false;
                            // end starts at the first char, whose advance is already counted; each
                            // pass adds the next char until the width reaches the rectangle's, the
                            // text ends, or a newline arrives.
                            float lineWidth = widths[i];
                            int lastSpaceIndex = -1;
                            // the char that overflows the line (or the newline) is not drawn on this line
                            while (lineWidth < r.width() && end < textChars && c != '\n') {
                                if (++end < textChars) {
                                    lineWidth += widths[end];
                                    c = mText.charAt(end);
                                    // wordIndex counts each word starting after whitespace, and
                                    // lastSpaceIndex marks where the latest whitespace run began,
                                    // so a cut can fall back to it.
                                    if (!isWord && Character.isWhitespace(c)) {
                                        isWord = true;
                                        lastSpaceIndex = end;
                                    } else if (isWord) {
                                        wordIndex++;
                                        isWord = false;
                                    }
                                }
                            }
                            // For 'one two three' overflowing inside 'three', wordIndex is 2 and
                            // end moves back to the space before 'three', so 'one two' is drawn.
                            if (c != '\n' && end < textChars) {
                                if (wordIndex > 0 && !isWord) {
                                    // won't display a partial word if there is a word to be displayed
                                    end = lastSpaceIndex;
                                }
                            }
                            float extraSpace =  0.0f;
                            // Alignment pads the left edge by the unused width: with a 300px
                            // rectangle and 200px of text, center adds 50px and right adds 100px,
                            // and text wider than the rectangle gets none.
                            if (mTextAlignment != 0) {
                                width = 0.0f;
                                for (int j = start; j < end; j++) {
                                    width += widths[j];
                                }
                                float extra = r.width() - width;

                                if (extra > 0.0f) {
                                    if (mTextAlignment == 1) {
                                        extraSpace = extra / 2.0f;
                                    } else { //just right aligned
                                        extraSpace = extra;
                                    }
                                } else {
                                    extraSpace = 0.0f;
                                }
                            }

                            // The baseline is the rectangle top minus the ascent, so the glyph
                            // tops sit at the rectangle top.
                            canvas.drawText(mText, start, end, r.left + extraSpace, r.top - mTextPaint.getFontMetricsInt().ascent, mTextPaint);
                            offset += lineSpacing;
                            // A newline that ended the run is skipped; otherwise the next line
                            // begins at end, and whitespace there is skipped on the next pass.
                            i = c == '\n' ? end + 1 : end;
                        }
                    }
                }
            }
        }

        // Drawn last, over the text, on the same canvas state, so the border is rotated and
        // clipped along with the text; it is a white 2dp stroke, dashed 5px on and 5px off when
        // asked.
        if (mDrawBorder) {
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(PLUtils.dpToPx(2.0f, this));
            borderPaint.setStyle(Paint.Style.STROKE);

            if (mDashedBorder) {
                borderPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            }

            Rect borderRect = new Rect(0, 0, getWidth(), getHeight());

            canvas.drawRect(borderRect, borderPaint);
        }
    }

    private Path getIntersect(Path path1, Path path2) {
        Path result = new Path();
        result.op(path1, path2, Path.Op.INTERSECT);
        return result;
    }

    private Path getDifference(Path path1, Path path2) {
        Path result = new Path();
        result.op(path1, path2, Path.Op.DIFFERENCE);
        return result;
    }

    /**
     * Path.op, which the newer branch relies on, exists from API 19, so older versions trim lines
     * with Region operations; only the newer branch handles rotation.
     */
    private Rect getNextTextRect(int height, int offset, boolean isRect, boolean rotate) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            return getNextTextRectNew(height, offset, isRect, rotate);
        } else {
            return getNextTextRectOld(height, offset, isRect);
        }
    }

    private Rect getNextTextRectNew(int height, int offset, boolean isRect, boolean rotate) {
        // For rotated text the rectangle swaps the box's width and height about its center and is
        // shifted by offset, with no trimming to the shape.
        if (rotate) {
            Rect r =  new Rect(mTextBox.centerX() - mTextBox.height()/2, mTextBox.centerY() + offset - mTextBox.width()/2,
                    mTextBox.centerX() + mTextBox.height()/2, mTextBox.centerY() + offset + mTextBox.width()/2);

            return r;
        }

        int bottom = offset + height;
        Rect result = new Rect(mTextBox.left, offset, mTextBox.right, bottom);
        // The 3px-inset line band minus the shape leaves the pieces of the band lying outside the
        // shape, and each piece narrows the line from its side.
        if (!isRect && Build.VERSION.SDK_INT >= 19) {
            result.inset(3, 3);
            Path rectPath = new Path();
            rectPath.addRect(new RectF(result), Path.Direction.CW);
            Path differencePath = getDifference(rectPath, mTextPath);
            float left = mTextBox.left;
            float right = mTextBox.right;
            float threshold = 5.0f;
            PathMeasure measure = new PathMeasure(differencePath, false);
            do {
                Path path = new Path();
                measure.getSegment(0.0f, measure.getLength(), path, true);
                path.close();
                RectF rect = new RectF();
                path.computeBounds(rect, false);
                // A piece starting within 5px of the box's left edge pushes left to that piece's
                // right edge; any other piece pulls right to its left edge.
                if (rect.left - mTextBox.left < threshold) {
                    left = Math.max(left, rect.right);
                } else {
                    right = Math.min(right, rect.left);
                }
            } while (measure.nextContour());
            // Only the sides come from the cutouts; the line keeps the full band height from
            // offset to bottom.
            result = new Rect(Math.round(left), Math.round(offset), Math.round(right), Math.round(bottom));
        }
        return result;
    }

    private Rect getNextTextRectOld(int height, int offset, boolean isRect) {
        int bottom = offset + height;
        Rect result = new Rect(mTextBox.left, offset, mTextBox.right, bottom);
        if (isRect) {
            return result;
        }
        // The shape becomes a region clipped to the un-inset line band, and the inset band minus
        // that region gives the outside pieces, whose outline is measured as in the newer branch.
        Region textBoxRegion = new Region(result);
        textBoxRegion.set(textBoxRegion);
        result.inset(3, 3);
        Path rectPath = new Path();
        rectPath.addRect(new RectF(result), Path.Direction.CW);
        Region textRegion = new Region();
        textRegion.setPath(mTextPath, textBoxRegion);
        Region differenceRegion = new Region();
        differenceRegion.op(result, textRegion, Region.Op.DIFFERENCE);
        rectPath = differenceRegion.getBoundaryPath();
        float left = mTextBox.left;
        float right = mTextBox.right;
        float threshold = 5.0f;
        PathMeasure measure = new PathMeasure(rectPath, false);
        do {
            Path path = new Path();
            measure.getSegment(0.0f, measure.getLength(), path, true);
            path.close();
            RectF rect = new RectF();
            path.computeBounds(rect, false);
            if (rect.left - mTextBox.left < threshold) {
                left = Math.max(left, rect.right);
            } else {
                right = Math.min(right, rect.left);
            }
        } while (measure.nextContour());
        result = new Rect(Math.round(left), Math.round(offset), Math.round(right), Math.round(bottom));
        return result;
    }

    //this lets us extract just the rects for each line.

    private List<Path> getBoxes() {
        // Builds one rectangle path per line, from the vertical offset down to the box bottom in
        // lineSpacing steps, each trimmed to the shape's span like onDraw's lines; the trimming
        // band is inset 3px at top and left and 6px at right and bottom.
        List<Path> paths = new ArrayList<Path>();

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        int height = (int) (fm.descent - fm.ascent + fm.leading);

        int lineSpacing = (int) (height * mLinespacingScaler);

        int offset = (int) (mTextBox.top + mVerticalOffset * mTextBox.height());

        while (offset < mTextBox.bottom) {
            RectF ret = new RectF(mTextBox.left + 3, offset + 3, mTextBox.right - 6, offset + height - 6);

            Path ret2 = new Path();
            ret2.addRect(ret, Path.Direction.CW);

            Path differencePath = getDifference(ret2, mTextPath);

            float left = mTextBox.left;
            float right = mTextBox.right;
            float threshold = 5.0f;
            PathMeasure pm = new PathMeasure(differencePath, false);
            do {
                Path p = new Path();
                pm.getSegment(0.0f, pm.getLength(), p, true);
                p.close();
                RectF rect = new RectF();
                p.computeBounds(rect, false);
                //The rect for the trailing boundary of the region will be equal to the left side of the
                // region defined by mTextBox. Leading boundaries inside the region will be have left
                // coordinates greater than the left side of the region.
                if (rect.left - mTextBox.left < threshold) {
                    // if there are multiple leading boundaries defined, take the one closest to the right side
                    left = Math.max(left, rect.right);
                } else {
                    // if there are multiple trailing boundaries defined, take the one closest to the left side
                    right = Math.min(right, rect.left);
                }
            } while (pm.nextContour());
            // Each line spans offset to offset plus the unscaled line height, so with a scaler
            // below 1 neighbouring lines overlap.
            ret = new RectF(left, offset, right, offset + height);
            ret2 = new Path();

            ret2.addRect(ret, Path.Direction.CW);

            paths.add(ret2);

            offset += lineSpacing;
        }

        return paths;
    }

    private List<Path> getBoxes2() {
        List<Path> paths = new ArrayList<Path>();

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();

        int height = (int) (fm.descent - fm.ascent + fm.leading);

        int lineSpacing = (int) (height * mLinespacingScaler);

        int offset = (int) (mTextBox.top + mVerticalOffset * mTextBox.height());

        // Lines are added while their top is above the box bottom, one per lineSpacing step,
        // starting at the same vertical offset as getBoxes.
        while (offset < mTextBox.bottom) {
            RectF ret = new RectF(mTextBox.left + 3, offset + 3, mTextBox.right - 6, offset + height - 6);

            Path retPath = new Path();
            retPath.addRect(ret, Path.Direction.CW);
            Path differencePath = new Path();

            float left = mTextBox.left;
            float right = mTextBox.right;
            float threshold = 5.0f;
            PathMeasure measure = new PathMeasure(differencePath, false);
            do {
                Path path = new Path();
                measure.getSegment(0.0f, measure.getLength(), path, true);
                path.close();
                RectF rect = new RectF();
                path.computeBounds(rect, false);
                //The rect for the trailing boundary of the region will be equal to the left side of the
                // region defined by mTextBox. Leading boundaries inside the region will be have left
                // coordinates greater than the left side of the region.
                if (rect.left - mTextBox.left < threshold) {
                    // if there are multiple leading boundaries defined, take the one closest to the right side
                    left = Math.max(left, rect.right);
                } else {
                    // if there are multiple trailing boundaries defined, take the one closest to the left side
                    right = Math.min(right, rect.left);
                }
            } while (measure.nextContour());
            // Each line keeps the box edges unless the contour rule above narrows them, and spans
            // the unscaled line height.
            ret = new RectF(left, offset, right, offset + height);
            retPath = new Path();

            retPath.addRect(ret, Path.Direction.CW);

            paths.add(retPath);

            offset += lineSpacing;
        }

        return paths;
    }
}
