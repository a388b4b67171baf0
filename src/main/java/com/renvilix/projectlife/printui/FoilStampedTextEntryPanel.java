/*
 * Edits the text of an attached CardTextView and lets the user pick one of four foil-stamp colours
 * for it. Every constructor inflates the layout and wires listeners in commonInit, and setTextView
 * then binds the target view and loads its text into the editor without echoing it back. Each edit
 * passes a character filter and an upper-case filter, and a copy cut to three lines is pushed to
 * the bound view. The colour button slides a swatch strip up from the panel's bottom edge and
 * shrinks the editor, and the same button slides it down and removes it; a non-null mTextColorView
 * marks the strip as attached.
 */
package com.renvilix.projectlife.printui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.CardTextView;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.List;

public class FoilStampedTextEntryPanel extends RelativeLayout {
    static final int FoilStampBlack = Color.BLACK;
    static final int FoilStampWhite = Color.WHITE;
    /**
     * Gold and silver are matched by exact int value in getTextColorString, so any other colour on
     * the text view is reported as "white".
     */
    static final int FoilStampGold = Color.argb(255, 208, 175, 98);
    static final int FoilStampSilver = Color.argb(255, 213, 211, 214);
    /**
     * Set only while setTextView loads the editor, so onTextChanged does not write the same text
     * back into the view being bound.
     */
    private boolean mIgnoreTextUpdate = false;
    private CardTextView mTextView;
    private EditText mEditor;
    private ImageButton mShowColorsBtn;
    /**
     * Non-null from the moment the strip is added until its hide animation ends;
     * toggleTextColorView uses this as its shown or hidden state.
     */
    private LinearLayout mTextColorView;

    private Drawable mOptsDownDrawable;
    private Drawable mOptsUpDrawable;

    public FoilStampedTextEntryPanel(Context context) {
        super(context);
        commonInit();
    }

    public FoilStampedTextEntryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public FoilStampedTextEntryPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    public CardTextView getTextView() {
        return mTextView;
    }

    /**
     * The editor must already exist, which every constructor ensures, and textView must be
     * non-null because its text is read here. The flag brackets setText because EditText fires the
     * TextWatcher during setText.
     */
    public void setTextView(CardTextView textView) {
        mTextView = textView;
        mIgnoreTextUpdate = true;
        mEditor.setText(textView.getText());
        mIgnoreTextUpdate = false;
    }

    /**
     * Only adds or removes the cap-characters flag on the current input type; the flag is also
     * what getIsAllCaps reads back.
     */
    public void setAllCaps(boolean allCaps) {
        if(allCaps) {
            mEditor.setInputType(mEditor.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            mEditor.setInputType(mEditor.getInputType() & ~InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
    }

    public boolean getIsAllCaps() {
        return (mEditor.getInputType() & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0;
    }

    /**
     * Maps the current colour to a name; with no bound view, or any colour other than black, gold
     * or silver, the result is "white".
     */
    public String getTextColorString() {
        if(mTextView != null) {
            final int r = mTextView.getTextColor();

            if (r == FoilStampBlack) {
                return "black";
            } else if (r == FoilStampGold) {
                return "gold";
            } else if (r == FoilStampSilver) {
                return "silver";
            }
        }
        return "white";
    }

    /**
     * Falls back to white when no text view is bound, matching the name returned by
     * getTextColorString.
     */
    public int getTextColor() {
        if(mTextView != null) {
            return mTextView.getTextColor();
        }
        return FoilStampWhite;
    }

    public void setIsSingleLine(boolean singleLine) {
        mEditor.setSingleLine(singleLine);
    }

    private void commonInit() {
        // Inflating with this panel as root attaches the layout's children directly, so the
        // findViewById calls below can locate the editor and buttons.
        inflate(getContext(), R.layout.layout_foilstampedtextentrypanel, this);

        mEditor = (EditText)findViewById(R.id.textEntryEdit);
        mShowColorsBtn = (ImageButton)findViewById(R.id.textEntryColorsBtn);
        final ImageButton closeBtn = (ImageButton)findViewById(R.id.textEntryCloseBtn);

        mOptsUpDrawable = getResources().getDrawable(R.drawable.ic_expand_less_white_24dp);
        mOptsDownDrawable = getResources().getDrawable(R.drawable.ic_expand_more_white_24dp);

        mShowColorsBtn.setImageDrawable(mOptsUpDrawable);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_close_black_24dp);
        // mutate gives this drawable its own state, so the white tint does not spread to other
        // users of the same icon resource.
        drawable.mutate();
        drawable.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
        closeBtn.setImageDrawable(drawable);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when the editor holds focus; clearing focus
                // afterwards triggers the focus listener that removes the text view's border.
                if(mEditor.hasFocus()) {
                    final InputMethodManager imm = (InputMethodManager) PLApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
                }

                mEditor.clearFocus();
            }
        });

        PLUtils.addButtonHighlight(mShowColorsBtn);
        PLUtils.addButtonHighlight(closeBtn);

        // Base input type; setAllCaps later adds or removes the cap-characters flag on top of it.
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        InputFilter validCharsFilter = new InputFilter() {
            private String validChars = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789!#&+,-./|:@'• \n";
            // Accepts or rejects the inserted text as a whole: one character outside validChars
            // makes it return an empty replacement, so pasting "AB%" inserts nothing rather than
            // "AB". Returning null keeps the source as typed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source != null) {
                    for (int ii = 0; ii < source.length(); ii++) {
                        final char chr = source.charAt(ii);
                        int index = validChars.indexOf(chr);

                        if (index == -1) {
                            // invalid character, so reject the whole insertion
                            return "";
                        }
                    }
                }
                return null;
            }
        };

        // Filters run in array order, so characters are checked before AllCaps converts them;
        // lower-case letters are listed in validChars, so both cases pass the first filter.
        mEditor.setFilters(new InputFilter[]
                {
                        validCharsFilter,
                        new InputFilter.AllCaps()

                });

        mEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if(mTextView != null && !mIgnoreTextUpdate) {
                    String newText = charSequence.toString();
                    // split drops trailing empty strings, so "A\n\n" counts as one line. Example:
                    // "A\nB\nC\nD" counts 4, the loop cuts at the last newline to "A\nB\nC",
                    // counts 3 and stops. Only the copy sent to the view is trimmed; the editor
                    // keeps every line.
                    int numLines = newText.split("\\n").length;
                    while(numLines > 3) {
                        newText = newText.substring(0, newText.lastIndexOf("\n"));
                        numLines = newText.split("\\n").length;
                    }

                    if(getIsAllCaps()) {
                        newText = newText.toUpperCase();
                    }

                    mTextView.setText(newText);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Losing focus, through the close button or otherwise, turns off the border drawn around
        // the bound text view; gaining focus changes nothing here.
        mEditor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if(!focused) {
                    if(mTextView != null) {
                        mTextView.setDrawBorder(false);
                    }
                }
            }
        });

        mShowColorsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTextColorView();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the touch as consumed, so touches on the panel background do not reach
        // views behind it.
        super.onTouchEvent(event);
        return true;
    }

    private void toggleTextColorView() {
        if(mTextColorView == null) {
            showTextColorView();
        } else {
            hideTextColorView();
        }
    }

    private void showTextColorView() {
        if (mTextColorView != null) {
            return;
        }

        // use 42dp
        final int btnSize = (int) PLUtils.dpToPx(42, this);
        // The panel's height is its bottom edge in its own coordinates, so the strip starts just
        // below the visible area.
        final int startY = getHeight();

        mTextColorView = new LinearLayout(getContext());
        mTextColorView.setBackgroundColor(Color.WHITE);
        mTextColorView.setOrientation(LinearLayout.HORIZONTAL);

        // The strip takes the editor's width as measured when it is shown, and its height equals
        // one swatch button.
        final LayoutParams lp = new LayoutParams(mEditor.getWidth(), btnSize);

        mTextColorView.setLayoutParams(lp);
        mTextColorView.setX(0);
        mTextColorView.setY(startY);

        // consume touches
        mTextColorView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // add color swatch for white, black, gold, silver
        final List<Integer> swatchColors = new ArrayList<>();
        swatchColors.add(FoilStampWhite);
        swatchColors.add(FoilStampBlack);
        swatchColors.add(FoilStampGold);
        swatchColors.add(FoilStampSilver);

        // One square button per colour, laid out left to right as white, black, gold, silver; a
        // click recolours the bound text view but leaves the strip open.
        for (Integer color : swatchColors) {
            final ColorSwatchButton btn = new ColorSwatchButton(getContext());
            btn.setColor(color);
            btn.setLayoutParams(new ViewGroup.LayoutParams(btnSize, btnSize));

            mTextColorView.addView(btn);

            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTextView != null) {
                        mTextView.setTextColor(btn.getColor());
                    }
                }
            });
        }

        addView(mTextColorView);

        // Example: with a 200px panel and 42dp at 3x density giving 126px, the strip slides from
        // y=200 up to y=74.
        final int endY = startY - btnSize;

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(mTextColorView, View.Y, startY, endY));

        animSet.setDuration(250);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Once the strip is in place the editor's height is set to endY, so the editor
                // stops where the strip begins instead of lying beneath it; the icon then flips to
                // point down.
                mEditor.getLayoutParams().height = endY;
                mEditor.setLayoutParams(mEditor.getLayoutParams());

                mShowColorsBtn.setImageDrawable(mOptsDownDrawable);
            }
        });
    }

    private void hideTextColorView() {
        if (mTextColorView == null) {
            return;
        }

        // The slide starts from the strip's current y rather than a fixed value.
        final float startY = mTextColorView.getY();
        final int endY = getHeight();

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(ObjectAnimator.ofFloat(mTextColorView, View.Y, startY, endY));

        animSet.setDuration(250);
        animSet.start();

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Restores the editor to the panel's full height before the strip is detached and
                // the field cleared, which lets the next toggle show the strip again.
                mEditor.getLayoutParams().height = getHeight();
                mEditor.setLayoutParams(mEditor.getLayoutParams());

                mShowColorsBtn.setImageDrawable(mOptsUpDrawable);

                removeView(mTextColorView);
                mTextColorView = null;
            }
        });
    }

    /**
     * Maps 1 to the centre icon, 2 to the right icon, and any other value to the left icon.
     */
    private int resourceForTextAligment(int align) {
        if(align == 1) {
            return R.drawable.align_center;
        } else if(align == 2) {
            return R.drawable.align_right;
        }
        return R.drawable.align_left;
    }

    /**
     * Draws a 14.4dp circle centred in its bounds and holds the colour that the click handler
     * applies to the text view.
     */
    private class ColorSwatchButton extends View {

        private final float SwatchDiamDP = 14.4f;
        private Paint mPaint;

        private int mColor;

        public ColorSwatchButton(Context context) {
            super(context);
            mPaint = new Paint();
            // Black until setColor is called; setColor does not invalidate, and showTextColorView
            // sets the colour before the button is attached and drawn.
            mColor = Color.BLACK;
            commonInit();
        }

        public ColorSwatchButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPaint = new Paint();
            mColor = Color.BLACK;
            commonInit();
        }

        public ColorSwatchButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            mPaint = new Paint();
            mColor = Color.BLACK;
            commonInit();
        }

        public void setColor(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }

        private void commonInit() {
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // 14.4dp
            final int swatchSz = (int)PLUtils.dpToPx(SwatchDiamDP, this);
            // Example: a 126px button with a 14.4dp swatch at 3x density gives swatchSz 43 after
            // truncation, and swatchX = (126 - 43) / 2 = 41 by integer division.
            final int swatchX = (getWidth() - swatchSz) / 2;
            final int swatchY = (getHeight() - swatchSz) / 2;

            // White would vanish on the strip's white background, so it is drawn as a thin black
            // outline instead of a fill.
            if(mColor == Color.WHITE) {
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(PLUtils.dpToPx(0.6f, this)); // 0.6dp
            } else {
                mPaint.setColor(mColor);
                mPaint.setStyle(Paint.Style.FILL);
            }
            final RectF rect = new RectF(swatchX, swatchY, swatchX + swatchSz, swatchY + swatchSz);
            // A corner radius of half the side turns the square into a circle.
            canvas.drawRoundRect(rect, (float)(swatchSz / 2.0), (float)(swatchSz / 2.0), mPaint);
        }
    }
}
