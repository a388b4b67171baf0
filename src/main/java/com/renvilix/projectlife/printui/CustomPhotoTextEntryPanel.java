/*
 * Provides an overlay for editing a bound CardTextView's text and styling: an EditText mirrors its
 * text into the bound view, and a strip of style buttons opens slide-in tool overlays for colour,
 * font, size, line spacing, vertical offset and alignment. setTextView must be called before edits
 * can reach a text view; until then every handler checks mTextView for null and does nothing.
 * toggleTextOptsView slides the options strip up from below the panel or back down, and each
 * show*View method builds a fresh tool overlay the same size as the strip, places it over the
 * strip and records it in mCurToolView. That overlay is removed by its back arrow through
 * dismissCurToolView, or when the strip is hidden. When the editor loses focus, the bound view's
 * border is turned off and the listener is told.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.CardTextView;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.List;

/**
 * Text entry panel with text styling tools, for use in the custom photo editor
 */
public class CustomPhotoTextEntryPanel extends RelativeLayout {

	// UI
	private EditText mEditor;
	/**
	 * Style buttons on the options strip; each one opens its matching tool overlay, and the
	 * alignment button's icon is swapped to show the last alignment chosen.
	 */
	private ImageButton mTextOptsBtn, mTextColorBtn, mFontBtn, mLinespacingBtn, mVerticalOffsetBtn, mAlignmentBtn;
	/**
	 * A plain Button rather than an ImageButton, unlike the other style controls.
	 */
	private Button mFontSizeBtn;
	/**
	 * Strip of style buttons that toggleTextOptsView slides up from below the panel and back down;
	 * tool overlays copy its size and position.
	 */
	private View mTextOptsView;
	/**
	 * Up and down arrow icons swapped on the options toggle button when the strip finishes sliding
	 * in or out.
	 */
	private Drawable mOptsUpDrawable, mOptsDownDrawable;
	/**
	 * Tool overlay currently on screen, or null; set by each show*View method and cleared when the
	 * overlay is dismissed or the options strip is hidden.
	 */
	private LinearLayout mCurToolView;

	/**
	 * Optional; may stay null, and the focus handler checks for that before calling it.
	 */
	private CustomPhotoTextEntryPanelListener mListener;

	/**
	 * Set while setTextView loads text into the editor, so the editor's text watcher does not
	 * write that same text back into the text view.
	 */
	private boolean mIgnoreTextUpdate = false;

	/**
	 * Bound text/edit text
	 */
	private CardTextView mTextView;

	public void setListener(CustomPhotoTextEntryPanelListener l){
		mListener = l;
	}


	/**
	 * True only while a plus or minus tap is setting the font-size slider, so the slider listener
	 * accepts that code-driven change as if the user had made it.
	 */
	private boolean mUserTappedFontSizeBtn = false;

	/**
	 * All three constructors run commonInit, so the child views and listeners exist before any
	 * public method is called.
	 */
	public CustomPhotoTextEntryPanel(Context context) {
		super(context);
		commonInit();
	}

	public CustomPhotoTextEntryPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit();
	}

	public CustomPhotoTextEntryPanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		commonInit();
	}

	/**
	 * Returns the view last bound with setTextView, or null if none has been bound.
	 */
	public CardTextView getTextView(){
		return  mTextView;
	}

	/**
	 * Bind this panel to an existing text view.  After binding, text updates
	 * will automatically be propagated to the text view.
	 * @param tv textview to bind
	 */
	public void setTextView(CardTextView tv){
		// Store the view first so later watcher, focus and tool callbacks target it; tv must not
		// be null because its text is read next.
		mTextView = tv;

		// Update EditText with new text, but make sure there isn't a feedback loop between watcher
		// on EditText that sets text on TextView and that EditText getting updated to match
		mIgnoreTextUpdate = true;
		// setText fires the editor's TextWatcher at once, and the flag set above makes
		// onTextChanged skip copying the text back.
		mEditor.setText(tv.getText());
		mIgnoreTextUpdate = false;
	}

	public void setIsSingleLine(boolean isSingleLine){
		// Changes only the editor's input behaviour; the bound text view is not affected.
		mEditor.setSingleLine(isSingleLine);
	}

	private void commonInit(){

		// Inflates the panel layout directly into this RelativeLayout, so the findViewById calls
		// below search this panel's own children.
		inflate(getContext(), R.layout.layout_textentrypanel, this);

		mEditor = (EditText) findViewById(R.id.textEntryEdit);
		mTextOptsBtn = (ImageButton) findViewById(R.id.textEntryMoreOptions);
		ImageButton closeBtn = (ImageButton) findViewById(R.id.textEntryCloseBtn);
		mTextOptsView = findViewById(R.id.textOptsView);

		mTextColorBtn = (ImageButton) findViewById(R.id.textColorBtn);
		mFontBtn = (ImageButton) findViewById(R.id.fontBtn);
		mFontSizeBtn = (Button) findViewById(R.id.fontSizeBtn);
		mLinespacingBtn = (ImageButton) findViewById(R.id.linespacingBtn);
		mVerticalOffsetBtn = (ImageButton) findViewById(R.id.verticalOffsetBtn);
		mAlignmentBtn = (ImageButton) findViewById(R.id.alignmentBtn);

		ImageButton fftBtn = (ImageButton) findViewById(R.id.fftBtn);
		// This button is hidden but still takes up its layout space, since INVISIBLE does not
		// collapse it.
		fftBtn.setVisibility(View.INVISIBLE);

		mOptsUpDrawable = getResources().getDrawable(R.drawable.ic_expand_less_white_24dp);
		mOptsDownDrawable = getResources().getDrawable(R.drawable.ic_expand_more_white_24dp);
        // The up icon means the strip is hidden and a tap will raise it; toggleTextOptsView
        // switches to the down icon once the strip has slid in.
        mTextOptsBtn.setImageDrawable(mOptsUpDrawable);

		Drawable closeIconDrawable = getResources().getDrawable(R.drawable.ic_close_black_24dp);
		// mutate gives this drawable its own state, so the white tint does not spread to other
		// users of the same resource.
		closeIconDrawable.mutate();
		closeIconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		closeBtn.setImageDrawable(closeIconDrawable);

        // Buttons
		closeBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The keyboard is only dismissed when the editor holds focus; clearing focus
				// afterwards fires the editor's focus listener, which turns off the border and
				// notifies the listener.
				if(mEditor.hasFocus()){
					InputMethodManager imm = (InputMethodManager) PLApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
				}
				mEditor.clearFocus();
			}
		});

		PLUtils.addButtonHighlight(mTextOptsBtn);
		PLUtils.addButtonHighlight(closeBtn);
		PLUtils.addButtonHighlight(mTextColorBtn);
		PLUtils.addButtonHighlight(mFontBtn);
		PLUtils.addButtonHighlight(mFontSizeBtn);
		PLUtils.addButtonHighlight(mLinespacingBtn);
		PLUtils.addButtonHighlight(mVerticalOffsetBtn);
		PLUtils.addButtonHighlight(mAlignmentBtn);

		// Editor
		// Capitalize each word
		mEditor.setInputType(mEditor.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		// Every edit in the editor is copied straight into the bound text view, so the card
		// updates as the user types.
		mEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Bound real text view?
				if(mTextView != null && !mIgnoreTextUpdate){
					// Copies the editor's whole current text rather than the changed range, so the
					// text view always matches the editor.
					mTextView.setText(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Only losing focus matters here; gaining focus does nothing.
				if(!hasFocus){
					if(mTextView != null){
						// Turns the bound view's border off once editing ends.
						mTextView.setDrawBorder(false);
					}

					if(mListener != null){
						mListener.onLostFocus();
					}
				}
			}
		});

        // Button that shows/hides the text options
        mTextOptsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTextOptsView();
            }
        });


        // Text color
        mTextColorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextColorView();
            }
        });

		mFontBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				showFontsView();
			}
		});

		// Show the font-size selection tool
		mFontSizeBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				showFontSizeView();
			}
		});

		// Show the linespacing selection tool
		mLinespacingBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				showLinespacingView();
			}
		});

		// Show the vertical offset selection tool
		mVerticalOffsetBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				showVerticalOffsetView();
			}
		});

		// Show the alignment selector tool
		mAlignmentBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				showAlignmentView();
			}
		});
    }


    private void toggleTextOptsView(){

        // Any state other than VISIBLE (INVISIBLE or GONE) counts as hidden and takes the slide-in
        // branch.
        if(mTextOptsView.getVisibility() != View.VISIBLE){

            // Start this view just BELOW the the visible part of the screen
            final float panelHeight = getHeight();
            // Placing the strip's top at the panel height puts it just past the bottom edge before
            // it is made visible, so it does not flash in its final spot.
            mTextOptsView.setY(panelHeight);
            mTextOptsView.setVisibility(View.VISIBLE);

            // Bring it on up...
            AnimatorSet set = new AnimatorSet();

            // Slides from the panel bottom up by the strip's measured height; for example a panel
            // 800 px tall and a strip 200 px tall moves Y from 800 to 600.
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mTextOptsView, View.Y, panelHeight, panelHeight - (float)mTextOptsView.getMeasuredHeight());

            set.play(anim2);
            set.setDuration(250);
            set.start();

            // The listener is added after start, which still works because the end callback only
            // fires once the 250 ms animation finishes.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // What part of the view is not obscured? Set the height of the entry text view to that
                    int editorHeight = (int) (panelHeight - (float) mTextOptsView.getMeasuredHeight());
                    mEditor.getLayoutParams().height = editorHeight;
                    mEditor.setLayoutParams(mEditor.getLayoutParams());

                    // Update text options button icon
                    mTextOptsBtn.setImageDrawable(mOptsDownDrawable);

                }
            });

        } else {

            // Pull it down
            float panelHeight = getHeight();
            AnimatorSet set = new AnimatorSet();

            // Starts from the strip's current Y, so a strip still partway up slides down from
            // where it is instead of jumping.
            AnimatorSet.Builder aBuilder = set.play(ObjectAnimator.ofFloat(mTextOptsView, View.Y, mTextOptsView.getY(), panelHeight));
            if(mCurToolView != null){
                // Any open tool overlay slides down in the same set, starting from the strip's Y
                // because it sits on top of the strip.
                aBuilder.with(ObjectAnimator.ofFloat(mCurToolView, View.Y, mTextOptsView.getY(), panelHeight));
            }

            set.setDuration(250);
            set.start();

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Hidden and cleaned up only at the end, so the strip stays drawn while it
                    // slides out.
                    mTextOptsView.setVisibility(View.INVISIBLE);
                    if (mCurToolView != null) {
                        // The overlay is removed from the panel and forgotten here, so a later
                        // dismissCurToolView finds nothing to animate.
                        removeView(mCurToolView);
                        mCurToolView = null;
                    }

                    // Update text options button icon
                    mTextOptsBtn.setImageDrawable(mOptsUpDrawable);
                }
            });

            // Make entry text fullscreen
            mEditor.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mEditor.setLayoutParams(mEditor.getLayoutParams());

		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){

        // The base class still handles the event, but its return value is ignored.
        super.onTouchEvent(e);

        // Always consume touches so they don't pass through the panel
        return true;
    }

    private void showTextColorView(){

        // Each call inflates a fresh overlay, which is added to the panel further down; this
        // variant includes a horizontal scroll area for the swatches.
        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbase, null);
        // Same width and height as the options strip, placed at the strip's X and Y, so the
        // overlay covers the strip exactly.
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        // Consuming every touch keeps taps on the overlay from reaching the strip buttons
        // underneath it.
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        HorizontalScrollView scrollView = (HorizontalScrollView) optsToolView.findViewById(R.id.textOptScroll);

        // Create horizontal list of color options
        final LinearLayout allSwatches = new LinearLayout(getContext());
        allSwatches.setOrientation(LinearLayout.HORIZONTAL);
        allSwatches.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // The swatch row goes inside the scroll view, so a row wider than the strip can be
        // scrolled sideways.
        scrollView.addView(allSwatches);

        // One swatch per default colour, each a square as tall as the strip.
        for(Integer swColor : CardKitSummary.getDefaultColors()){
            final ColorSwatchButton btn = new ColorSwatchButton(getContext());
            btn.setColor(swColor);
            btn.setLayoutParams(new ViewGroup.LayoutParams(mTextOptsView.getHeight(), mTextOptsView.getHeight()));
            allSwatches.addView(btn);

            btn.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mTextView != null){
                        // Reads the colour from the swatch at tap time and applies it to the whole
                        // bound view; with no bound view the tap does nothing.
                        mTextView.setTextColor(btn.getColor());
                    }
                }
            });
        }

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        // Slides in from one strip-width to the left of the strip's X; for example, with the strip
        // at X 0 and 1080 px wide, X goes from -1080 to 0.
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        // Tinted copy of the back arrow; mutate keeps the tint from affecting other uses of the
        // same drawable resource.
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow slides this overlay back out and removes it.
                dismissCurToolView();
            }
        });

        // Recorded so the back arrow and the strip's slide-down animation can find and remove this
        // overlay.
        mCurToolView = optsToolView;

    }

    private void showFontsView(){

        // Font names are fetched once per opening, and each name gets its own sample tile below.
        final List<String> availableFonts = PageBuilder.getInstance().getIncludedFontNames();

        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbase, null);
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        HorizontalScrollView scrollView = (HorizontalScrollView) optsToolView.findViewById(R.id.textOptScroll);

        // Create horizontal list of font options
        final LinearLayout allFonts = new LinearLayout(getContext());
        allFonts.setOrientation(LinearLayout.HORIZONTAL);
        allFonts.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(allFonts);

        for(final String fontName : availableFonts){
            final TextView tv = new TextView(getContext());
            // Each tile shows the same sample text drawn in its own font, so the fonts can be
            // compared side by side.
            tv.setText("abc");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            // Set the font!
            Typeface t = PageBuilder.getInstance().getTypeface(fontName);

            // If no typeface is found for a name, the tile keeps the default typeface, and tapping
            // it applies that default together with the font name.
            if(t != null){
                tv.setTypeface(t);
            }

            tv.setTextColor(Color.rgb(40,40,40));

            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            int padPx = (int) (PLUtils.dpToPx(15, this));
            // Horizontal padding of 15 dp on both sides, with 6 dp of top padding and none at the
            // bottom.
            tv.setPadding(padPx, (int) (PLUtils.dpToPx(6, this)), padPx, 0);

            allFonts.addView(tv);
            PLUtils.addButtonHighlight(tv);

            tv.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (mTextView != null) {
                        // Passes the tile's typeface along with its name, so the text view
                        // receives both the rendered face and the name that identifies it.
                        mTextView.setTypeface(tv.getTypeface(), fontName);
                    }
                }
            });
        }

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurToolView();
            }
        });

        // Set cur tool view so the transition can be sequenced out
        mCurToolView = optsToolView;
    }

    /**
     * Show UI for choosing the font size
     */
    private void showFontSizeView(){

        // Uses the no-scroll base layout, whose content area is a RelativeLayout, so the slider
        // row and the value label can be placed inside it by rules.
        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        RelativeLayout optsContent = (RelativeLayout) optsToolView.findViewById(R.id.textOptContent);

        LinearLayout fontSizeLayout = new LinearLayout(getContext());
        fontSizeLayout.setOrientation(LinearLayout.HORIZONTAL);
        fontSizeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        optsContent.addView(fontSizeLayout);

        // Add a minus button
        ImageButton minusBtn = new ImageButton(getContext());
        Drawable minusDrawable = getResources().getDrawable(R.drawable.ic_remove_black_24dp);
        minusDrawable.mutate();
        minusDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        minusBtn.setImageDrawable(minusDrawable);
        minusBtn.setBackgroundColor(Color.TRANSPARENT);
        fontSizeLayout.addView(minusBtn);
        PLUtils.addButtonHighlight(minusBtn);

        // Seekbar for selecting font size; progress 0..136 maps to sizes 8..144
        final SeekBar fontSizeSlider = new SeekBar(getContext());
        fontSizeSlider.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        fontSizeSlider.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        fontSizeSlider.setMax(136);
        // Progress is set before the listener is attached, so this starting value does not resize
        // the text; a text size of 24 gives progress 16, and with no bound view the slider starts
        // at 4, which is size 12.
        fontSizeSlider.setProgress(mTextView == null ? 4 : (int) mTextView.getTextSize() - 8);
        LinearLayout.LayoutParams fontSizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the slider take all the width left over between the minus and plus
        // buttons.
        fontSizeParams.weight = 1;
        fontSizeSlider.setLayoutParams(fontSizeParams);

        fontSizeLayout.addView(fontSizeSlider);

        // Add a plus button
        ImageButton plusBtn = new ImageButton(getContext());
        Drawable plusDrawable = getResources().getDrawable(R.drawable.ic_add_black_24dp);
        plusDrawable.mutate();
        plusDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        plusBtn.setImageDrawable(plusDrawable);
        plusBtn.setBackgroundColor(Color.TRANSPARENT);
        fontSizeLayout.addView(plusBtn);
        PLUtils.addButtonHighlight(plusBtn);

        // Add a bottom subtitle label that shows the value of the font size
        final TextView valueTxt = new TextView(getContext());
        // Starting label; for progress 16 it reads "Font Size: 24".
        valueTxt.setText("Font Size: " + (fontSizeSlider.getProgress() + 8));
        valueTxt.setTextColor(getResources().getColor(R.color.bhred));
        valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.setMargins(0, 0, 0, (int) (PLUtils.dpToPx(3.6f, this)));
        valueTxt.setLayoutParams(labelParams);
        optsContent.addView(valueTxt);

        // Font size slider changed
        fontSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // only react to user drags or plus/minus button taps
                if(!b && !mUserTappedFontSizeBtn){
                    return;
                }

                if(mTextView != null){
                    // Progress 20 sets text size 28; the label is updated only when a view is
                    // bound, so with none it keeps its starting value.
                    mTextView.setTextSize(8 + i);
                    valueTxt.setText("Font Size: " + (8 + i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Size adjustment buttons
        plusBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // The flag is set only around setProgress, whose change callback runs during the
                // call, so only that one update counts as user-made.
                mUserTappedFontSizeBtn = true;
                // Clamped to the slider maximum, so tapping plus at progress 136 leaves the size
                // at 144.
                fontSizeSlider.setProgress(Math.min(fontSizeSlider.getMax(), fontSizeSlider.getProgress() + 1));
                mUserTappedFontSizeBtn = false;
            }
        });

        minusBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                mUserTappedFontSizeBtn = true;
                // Clamped at 0, so tapping minus at the smallest size leaves it at 8.
                fontSizeSlider.setProgress(Math.max(0, fontSizeSlider.getProgress() - 1));
                mUserTappedFontSizeBtn = false;
            }
        });

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        // Same slide-in from one strip-width to the left as the other tool overlays.
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurToolView();
            }
        });

        // Set cur tool view so the transition can be sequenced out
        mCurToolView = optsToolView;

    }

    /**
     * Get current linespacing (1 when no text view is bound).
     */
    public float getLinespacing(){
        // Default scaler of 1 when no view is bound, which lines up with slider progress 50.
        float retVal = 1f;
        if(mTextView != null){
            retVal = mTextView.getLinespacingScaler();
        }

        return retVal;
    }

    private void showLinespacingView(){

        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        RelativeLayout optsContent = (RelativeLayout) optsToolView.findViewById(R.id.textOptContent);

        // The value is mapped to a line-spacing scaler below, with progress 50 meaning a scaler of
        // 1.
        SeekBar lineSpacingSlider = new SeekBar(getContext());
        lineSpacingSlider.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        lineSpacingSlider.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        // We'll use 0..150 as allowed line spacing, where 50 matches the default
        lineSpacingSlider.setMax(150);
        // Scaler to progress: 1.25 gives 75, and 0.5 gives 0; the value is cast to int, so
        // fractions below one percent are dropped.
        int progVal = mTextView == null ? 50 : 50 + (int) ((getLinespacing() - 1f) * 100f);
        lineSpacingSlider.setProgress(progVal);
        RelativeLayout.LayoutParams lineSpacingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lineSpacingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineSpacingSlider.setLayoutParams(lineSpacingParams);

        optsContent.addView(lineSpacingSlider);

        // Add a bottom subtitle label that shows the value of the line spacing
        final TextView valueTxt = new TextView(getContext());
        // The label shows the scaler's offset from 1 as a percentage, so a scaler of 1.25 reads
        // "25%".
        valueTxt.setText("Line Spacing: " + (mTextView == null || mTextView == null ? "100%" : String.format("%.0f%%", (getLinespacing() - 1.0) * 100.0)));
        valueTxt.setTextColor(getResources().getColor(R.color.bhred));
        valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.setMargins(0, 0, 0, (int) (PLUtils.dpToPx(3.6f, this)));
        valueTxt.setLayoutParams(labelParams);
        optsContent.addView(valueTxt);

        // Linespacing scaler changed
        lineSpacingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes the user makes by dragging are applied; code calls to setProgress
                // are ignored.
                if(b && mTextView != null){
                    // Progress to scaler: 0 gives 0.5, 50 gives 1.0 and 150 gives 2.0.
                    float scaler = (1f + ((float) (i - 50)) / 100f);
                    mTextView.setLinespacingScaler(scaler);
                    // Update label
                    valueTxt.setText("Line Spacing: " + (mTextView == null ? "100%" : String.format("%.0f%%", (getLinespacing() - 1.0) * 100.0)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurToolView();
            }
        });

        // Set cur tool view so the transition can be sequenced out
        mCurToolView = optsToolView;

    }

    /**
     * Builds the vertical offset tool: a slider whose progress 0 to 80 maps straight to an offset
     * of 0.0 to 0.8.
     */
    private void showVerticalOffsetView(){

        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        RelativeLayout optsContent = (RelativeLayout) optsToolView.findViewById(R.id.textOptContent);

        SeekBar verticalOffsetSlider = new SeekBar(getContext());
        verticalOffsetSlider.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        verticalOffsetSlider.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        // We'll use 0..80 as allowed offset (percent)
        verticalOffsetSlider.setMax(80);
        int progVal = 0;
        if(mTextView != null){
            // An offset of 0.35 gives progress 35; the int cast drops any fraction below one
            // percent.
            progVal =  (int) (mTextView.getVerticalOffset() * 100f);
        }

        verticalOffsetSlider.setProgress(progVal);
        RelativeLayout.LayoutParams verticalOffsetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verticalOffsetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        verticalOffsetSlider.setLayoutParams(verticalOffsetParams);

        optsContent.addView(verticalOffsetSlider);

        // Add a bottom subtitle label that shows the value of the vertical offset
        final TextView valueTxt = new TextView(getContext());
        // Shows the offset as a percentage, so 0.35 reads "35%"; with no bound view it reads "0%".
        valueTxt.setText("Vertical Offset: " + (mTextView == null ? "0%" : String.format("%.0f%%", mTextView.getVerticalOffset() * 100)));
        valueTxt.setTextColor(getResources().getColor(R.color.bhred));
        valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        labelParams.setMargins(0, 0, 0, (int) (PLUtils.dpToPx(3.6f, this)));
        valueTxt.setLayoutParams(labelParams);
        optsContent.addView(valueTxt);

        // Offset slider changed
        verticalOffsetSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b && mTextView != null){
                    // Progress 40 sets an offset of 0.4 on the bound view.
                    mTextView.setVerticalOffset(i / 100f);
                    // Update label
                    valueTxt.setText("Vertical Offset: " + (mTextView == null ? "0%" : String.format("%.0f%%", mTextView.getVerticalOffset() * 100)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurToolView();
            }
        });

        // Set cur tool view so the transition can be sequenced out
        mCurToolView = optsToolView;

    }

    private void showAlignmentView(){

        LinearLayout optsToolView = (LinearLayout) View.inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        optsToolView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight()));
        optsToolView.setX(mTextOptsView.getX());
        optsToolView.setY(mTextOptsView.getY());
        optsToolView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                return true;
            }
        });

        RelativeLayout optsContent = (RelativeLayout) optsToolView.findViewById(R.id.textOptContent);

        // The three alignment icons sit in a row that is centred in the overlay's content area.
        LinearLayout iconsLayout = new LinearLayout(getContext());
        iconsLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Add icons
        RelativeLayout.LayoutParams iconsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        iconsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconsLayout.setLayoutParams(iconsParams);
        optsContent.addView(iconsLayout);

        // The values are in dp and converted to pixels once, then shared by all three icons.
        final int iconPadding = (int) PLUtils.dpToPx(4.2f, this);
        final int iconSpacing = (int) PLUtils.dpToPx(6, this);
        final int iconWidth = (int) PLUtils.dpToPx(30, this);
        final int iconHeight = (int) PLUtils.dpToPx(24, this);

        // Left align
        ImageView leftAlign = new ImageView(getContext());
        leftAlign.setImageDrawable(getResources().getDrawable(R.drawable.align_left));
        leftAlign.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        ((LinearLayout.LayoutParams) leftAlign.getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, 0);
        leftAlign.setPadding(iconPadding, 0, iconPadding, 0);
        leftAlign.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconsLayout.addView(leftAlign);
        PLUtils.addButtonHighlight(leftAlign);

        leftAlign.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mTextView != null){
                    // Alignment codes are 0 for left, 1 for centre and 2 for right; the strip's
                    // alignment button then shows the chosen icon.
                    mTextView.setCardTextAlignment(0);
                    mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_left));
                }
            }
        });

        // Center align
        ImageView center = new ImageView(getContext());
        center.setImageDrawable(getResources().getDrawable(R.drawable.align_center));
        center.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        ((LinearLayout.LayoutParams) center.getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, 0);
        center.setPadding(iconPadding, 0, iconPadding, 0);
        center.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconsLayout.addView(center);
        PLUtils.addButtonHighlight(center);

        center.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mTextView != null){
                    // Code 1 means centre.
                    mTextView.setCardTextAlignment(1);
                    mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_center));
                }
            }
        });

        // Right
        ImageView rightAlign = new ImageView(getContext());
        rightAlign.setImageDrawable(getResources().getDrawable(R.drawable.align_right));
        rightAlign.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
        ((LinearLayout.LayoutParams) rightAlign.getLayoutParams()).setMargins(iconSpacing, 0, iconSpacing, 0);
        rightAlign.setPadding(iconPadding, 0, iconPadding, 0);
        rightAlign.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iconsLayout.addView(rightAlign);
        PLUtils.addButtonHighlight(rightAlign);

        rightAlign.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                if(mTextView != null){
                    // Code 2 means right.
                    mTextView.setCardTextAlignment(2);
                    mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_right));
                }
            }
        });

        // Add to view
        addView(optsToolView);

        // Animate
        AnimatorSet set = new AnimatorSet();
        // Same slide-in from one strip-width to the left as the other tool overlays.
        ObjectAnimator a = ObjectAnimator.ofFloat(optsToolView, View.X, mTextOptsView.getX() - (float)mTextOptsView.getWidth(), mTextOptsView.getX());
        set.play(a);
        set.setDuration(250);
        set.start();


        ImageView backArrow = (ImageView) optsToolView.findViewById(R.id.textOptBackBtn);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        arrowDrawable.mutate();
        arrowDrawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        backArrow.setImageDrawable(arrowDrawable);
        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurToolView();
            }
        });

        // Set cur tool view so the transition can be sequenced out
        mCurToolView = optsToolView;

    }

    private void dismissCurToolView(){

        // Does nothing if no overlay is open, for example after the strip's slide-down has already
        // removed it.
        if(mCurToolView != null){
            // Animate
            AnimatorSet set = new AnimatorSet();
            // Reverses the slide-in, moving the overlay from the strip's X to one strip-width left
            // of it.
            ObjectAnimator a = ObjectAnimator.ofFloat(mCurToolView, View.X,  mTextOptsView.getX(), mTextOptsView.getX() - (float)mTextOptsView.getWidth());
            set.play(a);
            set.setDuration(250);
            set.start();

            // Captures which overlay this animation belongs to, because mCurToolView may point to
            // a newer overlay by the time the animation ends.
            final LinearLayout toolView = mCurToolView;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView(toolView);
                    // The field is cleared only if it still refers to this overlay, so an overlay
                    // opened during the animation stays tracked.
                    if (mCurToolView == toolView) {
                        mCurToolView = null;
                    }
                }
            });
        }
    }

    // Alignment: 0 = left, 1 = center, 2 = right
    private int resourceForTextAligment(int alignment){
        // Maps alignment codes 1 and 2 to the centre and right icons; any other value, including
        // negatives, falls back to the left icon.
        int alignRes;
        if(alignment == 1){
            alignRes = R.drawable.align_center;
        } else if(alignment == 2){
            alignRes = R.drawable.align_right;
        } else {
            alignRes = R.drawable.align_left;
        }

        return alignRes;
    }

    /**
     * Button for color
     */
    private class ColorSwatchButton extends View {

        /**
         * One Paint reused on every draw; onDraw sets its colour and style each time before
         * drawing.
         */
        private Paint mPaint;
        private int mColor;
        /**
         * Diameter of the swatch circle in dp, converted to pixels on each draw.
         */
        private final float SwatchDiamDP = 14.4f;

        public ColorSwatchButton(Context context) {
            super(context);
            mPaint = new Paint();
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

        public void setColor(int color){
            // Only stores the colour, so it must be set before the swatch is first drawn, as
            // showTextColorView does right after creating it.
            mColor = color;
        }

        public int getColor(){
            return mColor;
        }

        private void commonInit(){
            // Anti-alias and dither smooth the edge of the round swatch.
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Figure a rectangle centered in this button
            int diamPx = (int) PLUtils.dpToPx(SwatchDiamDP, this);
            // Centres the circle in the button; for a 50 px button and a 30 px diameter, x = (50 -
            // 30) / 2 = 10.
            int x = (getWidth() - diamPx) / 2;
            int y = (getHeight() - diamPx) / 2;

            // If this is white, draw a different colored outline
            if(mColor == Color.WHITE){
                mPaint.setColor(Color.BLACK);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(PLUtils.dpToPx(.6f,this));

            } else {
                mPaint.setColor(mColor);
                mPaint.setStyle(Paint.Style.FILL);
            }

            RectF r = new RectF(x,y,x + diamPx, y + diamPx);
            // A corner radius of half the diameter turns the square into a circle.
            canvas.drawRoundRect(r, (float) (diamPx / 2.0), (float) (diamPx / 2.0), mPaint);

        }
    }

    /**
     * Implement to get notified when this panel loses focus
     */
    public interface CustomPhotoTextEntryPanelListener {
        /**
         * Called from the editor's focus listener when the editor loses focus, after the bound
         * view's border has been turned off.
         */
        void onLostFocus();
    }
}
