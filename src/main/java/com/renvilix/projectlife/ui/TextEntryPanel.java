/*
 * Edits the journal text of one PocketView at a time. An EditText mirrors the pocket's text, and a
 * toolbar slides up with buttons that each open a tool strip: color, font, font size, line
 * spacing, vertical offset or alignment. Each tool strip is laid over the toolbar and writes its
 * changes straight back to the pocket through its setters, so the panel holds only UI state.
 * Control runs from a toolbar button to a show method that builds the strip. The strip's controls
 * call the pocket, and its back arrow calls dismissCurToolView. mCurToolView is the shared state:
 * hiding the toolbar also slides out and detaches any open strip.
 */
package com.renvilix.projectlife.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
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
import android.widget.Toast;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.List;

/**
 * The panel sits over the pages being edited and swallows every touch that reaches it (see
 * onTouchEvent), so taps on its empty areas never fall through to the views below.
 */
public class TextEntryPanel extends RelativeLayout {

	// Widgets
	private EditText mEditor;
	private ImageButton mTextOptsBtn;
	private ImageButton mTextColorBtn;
	private ImageButton mFontBtn;
    private Button mFontSizeBtn;
    private ImageButton mLinespacingBtn;
	private ImageButton mVerticalOffsetBtn;
	private ImageButton mAlignmentBtn;
	private ImageButton mFftBtn;		// free-form text button
	private View mTextOptsView;
	/**
	 * The tool strip currently laid over the options toolbar, or null. Hiding the toolbar slides
	 * this strip out too and detaches it.
	 */
	private LinearLayout mCurToolView;
	/**
	 * One Toast is reused for every message, so picking fonts in quick succession swaps its text
	 * rather than creating a new toast per tap.
	 */
	private Toast mCurToast;

	// Drawables
	private Drawable mOptsUpDrawable;
	private Drawable mOptsDownDrawable;

	// State
	private PocketView mPocket;
	/**
	 * Raised only around the programmatic setText in setPocketView, so the TextWatcher does not
	 * echo the pocket's own text back to it.
	 */
	private boolean mIgnoreTextUpdate = false;
	/**
	 * True only while a minus or plus tap on the font-size strip runs setProgress. It lets
	 * onProgressChanged apply a change that the seek bar reports with fromUser false.
	 */
	private boolean mUserTappedFontSizeBtn = false;

	/**
	 * Creates the toast on first use, then updates the text and duration of that shared instance
	 * on each call. The shown duration is always long, whatever value the toast was created with.
	 */
	private void showToast(String text) {
		if (mCurToast == null) {
			mCurToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
		}
		mCurToast.setText(text);
		mCurToast.setDuration(Toast.LENGTH_LONG);
		mCurToast.show();
	}

	public PocketView getPocketView() {
		return mPocket;
	}

	/**
	 * Expects a non-null view, because its alignment, text and card-text state are read at once.
	 * The ignore flag must be raised before setText and lowered after it, or the TextWatcher would
	 * call setJournalText with the very text just read.
	 */
	public void setPocketView(PocketView v) {
		mPocket = v;

		// Maps the pocket's alignment code to the matching icon; for example, code 1 shows
		// align_center.
		mAlignmentBtn.setImageDrawable(getResources().getDrawable(resourceForTextAligment(mPocket.getJournalTextAligment())));
		mIgnoreTextUpdate = true;
		mEditor.setText(mPocket.getJournalText());	// ignore this change so the pocket isn't updated with its own text
		mIgnoreTextUpdate = false;
		// The vertical offset tool is offered only while the pocket is editing card text.
		// Otherwise the button is GONE and takes no space in the toolbar.
		mVerticalOffsetBtn.setVisibility(mPocket.isEditingCardText() ? View.VISIBLE : View.GONE);
        // Closes the toolbar and any open tool strip, so controls still showing the previous
        // pocket's values are not left on screen.
        hideOptsView();
	}
	
	/**
	 * Re-reads everything from the current pocket. Does nothing when no pocket has been set.
	 */
	public void reload() {
		if (mPocket != null) {
			setPocketView(mPocket);
            hideOptsView();
		}
	}

	/**
	 * Picks the palette source. If the pocket's card exists and has a kit name, the kit is looked
	 * up by that name; otherwise the pocket's main kit is used. With no pocket the result is null,
	 * which showTextColorView treats as a cue to use the default colors.
	 */
	private CardKitSummary getKitSummary() {
		CardKitSummary cardKit = null;
		if (mPocket != null) {
			if (mPocket.getCard() != null && mPocket.getCard().getKitName() != null) {
				String kitName = mPocket.getCard().getKitName();
				cardKit = PageBuilder.getInstance().getCardKitSummaryForName(kitName);
			} else {
				cardKit = mPocket.getMainCardKit();
			}
		}
		return cardKit;
	}

	public TextEntryPanel(Context context) {
		super(context);
		commonInit();
	}

	public TextEntryPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonInit();
	}

	public TextEntryPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		commonInit();
	}
	
	/**
	 * Wires every widget once per construction: inflates the layout into this RelativeLayout,
	 * caches the child views, tints icons and attaches handlers. All three constructors funnel
	 * here, so XML and code creation end up the same.
	 */
	private void commonInit() {
		// Inflate our custom layout into this container
		inflate(getContext(), R.layout.layout_textentrypanel, this);
		mEditor = (EditText)findViewById(R.id.textEntryEdit);
		mTextOptsBtn = (ImageButton)findViewById(R.id.textEntryMoreOptions);
		ImageButton closeBtn = (ImageButton)findViewById(R.id.textEntryCloseBtn);
		mTextOptsView = findViewById(R.id.textOptsView);
		mTextColorBtn = (ImageButton)findViewById(R.id.textColorBtn);
		mFontBtn = (ImageButton)findViewById(R.id.fontBtn);
        mFontSizeBtn = (Button)findViewById(R.id.fontSizeBtn);
        mLinespacingBtn = (ImageButton)findViewById(R.id.linespacingBtn);
		mVerticalOffsetBtn = (ImageButton)findViewById(R.id.verticalOffsetBtn);
		mAlignmentBtn = (ImageButton)findViewById(R.id.alignmentBtn);
		mFftBtn = (ImageButton)findViewById(R.id.fftBtn);

		// Loaded once here and then swapped on the toggle button as the toolbar opens and closes.
		mOptsUpDrawable = getResources().getDrawable(R.drawable.ic_expand_less_white_24dp);
		mOptsDownDrawable = getResources().getDrawable(R.drawable.ic_expand_more_white_24dp);
		
		mTextOptsBtn.setImageDrawable(mOptsUpDrawable);
		
		// Give the close button a white tint
		Drawable closeDrawable = getResources().getDrawable(R.drawable.ic_close_black_24dp);
		// mutate() gives this drawable its own state, so the white tint does not spread to other
		// users of the same icon resource.
		closeDrawable.mutate();
		closeDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		closeBtn.setImageDrawable(closeDrawable);
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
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

		
		// Every keystroke copies the whole editor text into the pocket. Only the ignore flag set
		// by setPocketView suppresses this.
		mEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mPocket != null && !mIgnoreTextUpdate) {
					mPocket.setJournalText(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Losing focus is the commit point. dismiss() clears focus, which lands here and asks the
		// pocket to update its metadata and leave edit mode.
		mEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {    // Lost focus
                    if (mPocket != null) {
                        mPocket.updateMetaData();
                        mPocket.setNotEditing();
                    }
                }
			}
		});

		// Set button handlers for the options in the toolbar
		mTextOptsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTextOptsView();
			}
		});
		mTextColorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTextColorView();
			}
		});
		mFontBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFontsView();
			}
		});
        mFontSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontSizeView();
            }
        });
        mLinespacingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinespacingView();
            }
        });
		mVerticalOffsetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVerticalOffsetView();
			}
		});
		mAlignmentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlignmentView();
			}
		});
		// Asks the pocket for a new free-form text item. When one is returned it is made active
		// and enabled at once; a null result is ignored.
		mFftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPocket != null) {
					FreeFormTextView fftView = mPocket.addNewFreeFormText();
                    if (fftView != null) {
                        fftView.setIsActive(true);
                        fftView.setEnabled(true);
                    }
				}
			}
		});
	}
	
	/**
	 * Does nothing unless the toolbar is VISIBLE.
	 */
	public void hideOptsView() {
		if (mTextOptsView.getVisibility() == View.VISIBLE) {
			toggleTextOptsView();		// dismiss if currently shown
		}
	}

	/**
	 * Shows or hides the options toolbar by sliding it along Y inside this panel, and resizes the
	 * editor so the editor and toolbar do not overlap once the slide ends.
	 */
	private void toggleTextOptsView() {
		if (mTextOptsView.getVisibility() != View.VISIBLE) {
			// Put the view below the bottom of the window, then do an animation to slide it up to its proper position
			final float height = (float)(getHeight());
			mTextOptsView.setY(height);
			mTextOptsView.setVisibility(View.VISIBLE);

            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(mTextOptsView, View.Y, new float[] { height, height - mTextOptsView.getMeasuredHeight() }));
			set.setDuration(250);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					// Calculate the resulting height of the textEntryView
					int resultingHeight = (int)(height - mTextOptsView.getMeasuredHeight());

					// Resize the editor view to the new proper height
					mEditor.getLayoutParams().height = resultingHeight;
					// Assigning the params back is what requests a new layout; changing the height
					// field alone does not.
					mEditor.setLayoutParams(mEditor.getLayoutParams());

					// Update the toggle button image
					mTextOptsBtn.setImageDrawable(mOptsDownDrawable);
				}
			});
		} else {
			final float height = (float)(getHeight());
			AnimatorSet set = new AnimatorSet();
			// Hiding animates from wherever the toolbar is now down to the panel's bottom edge.
			AnimatorSet.Builder builder = set.play(ObjectAnimator.ofFloat(mTextOptsView, View.Y, new float[] { mTextOptsView.getY(), height }));
			if (mCurToolView != null) {
				// An open tool strip sits at the toolbar's Y, so it moves with the same start and
				// end values and leaves together with the toolbar.
				builder.with(ObjectAnimator.ofFloat(mCurToolView, View.Y, new float[] { mTextOptsView.getY(), height }));
			}
			set.setDuration(250);
			set.start();
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// INVISIBLE, rather than GONE, keeps the toolbar in layout passes, so its
					// measured height is still available for the next slide-up.
					mTextOptsView.setVisibility(View.INVISIBLE);

					// If there was an options view displayed in the textOptsView, also remove that
					if (mCurToolView != null) {
						// The strip is detached only after the slide, so it is visibly gone first.
						// Clearing the field means the next tool starts with no strip recorded.
						removeView(mCurToolView);
						mCurToolView = null;
					}
					mTextOptsBtn.setImageDrawable(mOptsUpDrawable);
				}
			});

			// Update the editors height to fill the entire container
			mEditor.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mEditor.setLayoutParams(mEditor.getLayoutParams());
		}
	}
	
	/**
	 * Closes the soft keyboard only when the editor owns focus, then clears focus. Clearing focus
	 * fires the focus listener in commonInit, which commits the pocket's edits.
	 */
	public void dismiss() {
		// Dismiss the input method if it's visible
		if (mEditor.hasFocus()) {
			// Gets the input method service from the application context. The editor's window
			// token tells it which window's keyboard to hide.
			InputMethodManager inputMgr = (InputMethodManager)PLApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);
		}

		// Get rid of the focus from the edit text itself
		mEditor.clearFocus();
	}
	
	/**
	 * Returning true marks every touch as handled, including touches on the panel's empty areas.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Eat all touches so they don't pass through to the views being edited below
		super.onTouchEvent(e);
		return true;
	}

	/**
	 * Builds the color strip: a tool base laid exactly over the toolbar, holding a horizontally
	 * scrolling row with one swatch per palette color.
	 */
	private void showTextColorView() {
		// Inflated without a parent, so its size comes only from the params set next, which copy
		// the toolbar's current width and height.
		LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbase, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
		view.setLayoutParams(params);
		view.setX(mTextOptsView.getX());
		view.setY(mTextOptsView.getY());
		// Steps shared by every tool strip: it takes the same bounds as the toolbar, consumes
		// touches, and is added last so it draws above the toolbar and covers the toolbar's
		// buttons until dismissed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;    // Consume touches so they don't reach the views below
			}
		});
		HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.textOptScroll);

		// The row is built in code and added as the HorizontalScrollView's single child, since
		// that view holds only one direct child.
		final LinearLayout scrollContent = new LinearLayout(getContext());
		scrollContent.setOrientation(LinearLayout.HORIZONTAL);
		scrollContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.addView(scrollContent);

		// Create a button for each color in the kit's palette (or the default palette)
        CardKitSummary kitSummary = getKitSummary();
        // When there is no kit summary, the default palette is used.
        List<Integer> colors = kitSummary == null ? CardKitSummary.getDefaultColors() : kitSummary.getAllColors();
		for (final Integer color : colors) {
			final ColorSwatchButton button = new ColorSwatchButton(getContext());
			button.setColor(color);
			// Each swatch is a square as tall as the toolbar. For example, a 120 px toolbar gives
			// 120 × 120 px buttons, so ten colors make a 1200 px row that scrolls.
			button.setLayoutParams(new ViewGroup.LayoutParams(mTextOptsView.getHeight(), mTextOptsView.getHeight()));
			scrollContent.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPocket != null) {
						// Reads the color back from the button rather than from the loop variable;
						// both hold the same value.
						mPocket.setJournalTextColor(button.getColor());
					}
				}
			});
		}

		addView(view);

		// Do an animation to bring the view in from the left
		AnimatorSet set = new AnimatorSet();
		// The strip enters from one toolbar width to the left. Example: with the toolbar at X 0
		// and 1080 px wide, X animates from −1080 to 0 over 250 ms.
		set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
		set.setDuration(250);
		set.start();

        // Show the back arrow
        ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
        // mutate() keeps the red tint on this copy of the arrow icon only.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurToolView();
			}
		});

		// Recorded so that the back arrow, or hiding the toolbar, can find and remove this strip
		// later.
		mCurToolView = view;
	}

	/**
	 * Builds the font strip: one "abc" sample per owned font, drawn in that font's typeface, plus
	 * a "More" button when unowned fonts exist.
	 */
	private void showFontsView() {

		List<String> availableFonts = PageBuilder.getInstance().getOwnedFontNames();

		LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbase, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
		view.setLayoutParams(params);
		view.setX(mTextOptsView.getX());
		view.setY(mTextOptsView.getY());
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;    // Consume touches so they don't reach the views below
			}
		});
		HorizontalScrollView scrollView = (HorizontalScrollView)view.findViewById(R.id.textOptScroll);

		final LinearLayout scrollContent = new LinearLayout(getContext());
		scrollContent.setOrientation(LinearLayout.HORIZONTAL);
		scrollContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.addView(scrollContent);

		// Create a text view for each font to use
		for (final String fontName : availableFonts) {
			final TextView tv = new TextView(getContext());
			tv.setText("abc");
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			Typeface typeface = PageBuilder.getInstance().getTypeface(fontName);
			// When no typeface is found, the sample keeps the TextView's default face, and that
			// default face is what a tap passes to the pocket.
			if (typeface != null) {
				tv.setTypeface(typeface);
			}
			tv.setTextColor(Color.rgb(40, 40, 40));
			tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// 15 dp on each side and 6 dp on top set the spacing between samples; the bottom
			// padding is left at 0.
			int padding = (int)PLUtils.dpToPx(15, this);
			int topPadding = (int)PLUtils.dpToPx(6, this);
			tv.setPadding(padding, topPadding, padding, 0);

			scrollContent.addView(tv);

			PLUtils.addButtonHighlight(tv);

			// Set on click handler
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPocket != null) {
						// The typeface is taken from the sample itself, so the pocket gets exactly
						// the face that was previewed, together with the font name.
						mPocket.setJournalTypeface(tv.getTypeface(), fontName);
						String localizedName = PageBuilder.getDisplayFontNameForFontName(fontName);
						// An empty display name falls back to the raw font name.
						if (localizedName.isEmpty()) {
							localizedName = fontName;
						}
						showToast(localizedName);
					}
				}
			});
		}

		// The "More" entry appears only while at least one font SKU is still unowned.
		if (!PageBuilder.getInstance().getUnownedFontSkus().isEmpty()) {
			// Put a "More" button at the end
			Button moreBtn = new Button(getContext());
			moreBtn.setText("More");
			moreBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			moreBtn.setTextColor(getResources().getColor(R.color.bhred));
			moreBtn.setBackgroundColor(Color.parseColor("#f4f4f4"));
			moreBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			int padding = (int)PLUtils.dpToPx(15, this);
			moreBtn.setPadding(padding, 0, padding, 0);
			scrollContent.addView(moreBtn);

			PLUtils.addButtonHighlight(moreBtn);

			moreBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the font purchase screen and slides this strip away. The font list is
					// rebuilt from the owned fonts the next time the font button is tapped.
					Intent intent = new Intent(getContext(), PurchaseFontsActivity.class);
					getContext().startActivity(intent);
					dismissCurToolView();
				}
			});
		}

		addView(view);

		// Do an animation to bring the view in from the left
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
		set.setDuration(250);
		set.start();

		// Show the back arrow
		ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
		drawable.mutate();
		drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
		imageView.setImageDrawable(drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurToolView();
			}
		});

		mCurToolView = view;
	}

    /**
     * Font-size strip: a minus button, a seek bar and a plus button in one row, with a live label
     * under them.
     */
    private void showFontSizeView() {

        // The no-scroll base provides a RelativeLayout content area instead of a
        // HorizontalScrollView.
        LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
        view.setLayoutParams(params);
        view.setX(mTextOptsView.getX());
        view.setY(mTextOptsView.getY());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;    // Consume touches so they don't reach the views below
            }
        });

        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.textOptContent);

        LinearLayout innerLayout = new LinearLayout(getContext());
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(innerLayout);

        final ImageButton leftButton = new ImageButton(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_remove_black_24dp);
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        leftButton.setImageDrawable(drawable);
        // Color 0 is fully transparent, which removes the default button background behind the
        // icon.
        leftButton.setBackgroundColor(0);
        innerLayout.addView(leftButton);
        PLUtils.addButtonHighlight(leftButton);

        // Add the seekbar

        final SeekBar seekBar = new SeekBar(getContext());
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        // Progress 0..136 maps to sizes 8..144; every conversion in this strip adds or subtracts
        // 8.
        seekBar.setMax(136);
        // Starts from the pocket's size minus 8; for example, size 20 gives progress 12. With no
        // pocket the bar starts at progress 4, which is size 12.
        seekBar.setProgress(mPocket == null ? 4 : mPocket.getJournalTextSize() - 8);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the seek bar take whatever width the two icon buttons leave.
        linearLayoutParams.weight = 1;
        seekBar.setLayoutParams(linearLayoutParams);
        innerLayout.addView(seekBar);

        final ImageButton rightButton = new ImageButton(getContext());
        drawable = getResources().getDrawable(R.drawable.ic_add_black_24dp);
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        rightButton.setImageDrawable(drawable);
        rightButton.setBackgroundColor(0);
        innerLayout.addView(rightButton);
        PLUtils.addButtonHighlight(rightButton);

        final TextView label = new TextView(getContext());
        // The label shows the size, not the raw progress; progress 12 reads "Font Size: 20".
        label.setText("Font Size: " + (seekBar.getProgress() + 8));
        label.setTextColor(getResources().getColor(R.color.bhred));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, (int)PLUtils.dpToPx(3.6f, this));
        label.setLayoutParams(layoutParams);
        relativeLayout.addView(label);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies drags and the minus and plus taps, but ignores other programmatic
                // changes, which report fromUser false. The pocket and the label update only when
                // a pocket is set.
                if (fromUser || mUserTappedFontSizeBtn) {
                    if (mPocket != null) {
                        mPocket.setJournalTextSize(progress + 8);
                        label.setText("Font Size: " + (progress + 8));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is raised only for the length of the setProgress call, which reports
                // the change to onProgressChanged. That lets the tap be applied as if the user had
                // dragged.
                mUserTappedFontSizeBtn = true;
                // Clamped to the maximum, so one step never leaves the range. At progress 136
                // (size 144) the tap changes nothing.
                seekBar.setProgress(Math.min(seekBar.getMax(), seekBar.getProgress() + 1));
                mUserTappedFontSizeBtn = false;
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserTappedFontSizeBtn = true;
                // Clamped at 0, so the smallest reachable size is 8.
                seekBar.setProgress(Math.max(0, seekBar.getProgress() - 1));
                mUserTappedFontSizeBtn = false;
            }
        });

        addView(view);

        // Do an animation to bring the view in from the left
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
        set.setDuration(250);
        set.start();

        // Show the back arrow
        ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
        drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurToolView();
            }
        });

        mCurToolView = view;
    }

    /**
     * Line-spacing strip: a centered seek bar above a live percentage label.
     */
    private void showLinespacingView() {

        LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
        view.setLayoutParams(params);
        view.setX(mTextOptsView.getX());
        view.setY(mTextOptsView.getY());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;    // Consume touches so they don't reach the views below
            }
        });

        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.textOptContent);

        // Add the seekbar

        final SeekBar seekBar = new SeekBar(getContext());
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        // Progress 0..150 maps to a spacing factor of 0.5..2.0, with progress 50 meaning a factor
        // of 1.0.
        seekBar.setMax(150);
        // This is the inverse of the mapping in the listener. Spacing 1.25 gives 50 + 25 = 75, and
        // because the cast truncates, 1.257 also gives 75.
        int progress = mPocket != null ? 50 + (int)((mPocket.getJournalLinespacing() - 1.0f) * 100.0f) : 50;
        seekBar.setProgress(progress);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        seekBar.setLayoutParams(layoutParams);
        relativeLayout.addView(seekBar);

        final TextView label = new TextView(getContext());
        // The label shows the change from normal spacing rather than the factor itself: 1.25 reads
        // "25%" and 0.8 reads "-20%".
        label.setText("Line Spacing: " + ((mPocket == null || mPocket == null) ? "100%" : String.format("%.0f%%", ((mPocket.getJournalLinespacing() - 1.0) * 100.0))));
        label.setTextColor(getResources().getColor(R.color.bhred));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, (int)PLUtils.dpToPx(3.6f, this));
        label.setLayoutParams(layoutParams);
        relativeLayout.addView(label);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are applied; progress set from code is not.
                if (fromUser) {
                    if (mPocket != null) {
                        // Example: progress 75 gives (75 − 50) / 100 + 1 = 1.25, and progress 0
                        // gives 0.5.
                        mPocket.setJournalLinespacing((progress - 50) / 100.0f + 1.0f);
                        // The label is rebuilt from the value the pocket reports after the set,
                        // not from the progress.
                        label.setText("Line Spacing: " + ((mPocket == null) ? "100%" : String.format("%.0f%%", ((mPocket.getJournalLinespacing() - 1.0) * 100.0))));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        addView(view);

        // Do an animation to bring the view in from the left
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
        set.setDuration(250);
        set.start();

        // Show the back arrow
        ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurToolView();
            }
        });

        mCurToolView = view;
    }

	/**
	 * Vertical-offset strip, laid out like the line-spacing strip: a centered seek bar over a
	 * percentage label.
	 */
	private void showVerticalOffsetView() {

		LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
		view.setLayoutParams(params);
		view.setX(mTextOptsView.getX());
		view.setY(mTextOptsView.getY());
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;    // Consume touches so they don't reach the views below
			}
		});

		RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.textOptContent);

		// Add the seekbar

		final SeekBar seekBar = new SeekBar(getContext());
		seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
		seekBar.getThumb().setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
		// Progress 0..80 maps to an offset of 0.00..0.80, in steps of one hundredth.
		seekBar.setMax(80);
		// An offset of 0.35 gives progress 35; with no pocket the bar starts at 0.
		int progress = mPocket == null ? 0 : (int)(mPocket.getJournalVerticalOffset() * 100);
		seekBar.setProgress(progress);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		seekBar.setLayoutParams(layoutParams);
		relativeLayout.addView(seekBar);

		final TextView label = new TextView(getContext());
		// Shows the stored fraction as a percentage; for example, 0.35 reads "35%".
		label.setText("Vertical Offset: " + (mPocket == null ? "0%" : String.format("%.0f%%", (mPocket.getJournalVerticalOffset() * 100.0f))));
		label.setTextColor(getResources().getColor(R.color.bhred));
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.setMargins(0, 0, 0, (int)PLUtils.dpToPx(3.6f, this));
		label.setLayoutParams(layoutParams);
		relativeLayout.addView(label);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					if (mPocket != null) {
						// Progress 35 stores an offset of 0.35.
						mPocket.setJournalVerticalOffset((progress) / 100.0f);
						label.setText("Vertical Offset: " + (mPocket == null ? "0%" : String.format("%.0f%%", (mPocket.getJournalVerticalOffset() * 100.0f))));
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		addView(view);

		// Do an animation to bring the view in from the left
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
		set.setDuration(250);
		set.start();

		// Show the back arrow
		ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
		drawable.mutate();
		drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
		imageView.setImageDrawable(drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurToolView();
			}
		});

		mCurToolView = view;
	}

	/**
	 * Alignment strip: three icons centered in a row. Each stores code 0, 1 or 2 on the pocket and
	 * switches the toolbar's alignment icon to match.
	 */
	private void showAlignmentView() {
		LinearLayout view = (LinearLayout)inflate(getContext(), R.layout.layout_textoptstoolbasenoscroll, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTextOptsView.getWidth(), mTextOptsView.getHeight());
		view.setLayoutParams(params);
		view.setX(mTextOptsView.getX());
		view.setY(mTextOptsView.getY());
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;    // Consume touches so they don't reach the views below
			}
		});

		RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.textOptContent);

		// Add the linear layout
		LinearLayout innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		innerLayout.setLayoutParams(layoutParams);
		relativeLayout.addView(innerLayout);

        // Sizes are given in dp and converted to pixels, so the icons keep the same physical size
        // across screen densities.
        int xPadding = (int)PLUtils.dpToPx(4.2f, this);
        int sideMargin = (int)PLUtils.dpToPx(6.0f, this);
        int buttonWidth = (int)PLUtils.dpToPx(30.0f, this);
        int buttonHeight = (int)PLUtils.dpToPx(24.0f, this);

		// Align left
		final ImageView alignLeftView = new ImageView(getContext());
		alignLeftView.setImageDrawable(getResources().getDrawable(R.drawable.align_left));
		alignLeftView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		((ViewGroup.MarginLayoutParams)alignLeftView.getLayoutParams()).setMargins(sideMargin, 0, sideMargin, 0);
        alignLeftView.setPadding(xPadding, 0, xPadding, 0);
        alignLeftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		innerLayout.addView(alignLeftView);
		PLUtils.addButtonHighlight(alignLeftView);
		alignLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPocket != null) {
					// Code 0 is left, the same code resourceForTextAligment reads when a pocket is
					// attached.
					mPocket.setJournalTextAlignment(0);
					mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_left));
				}
			}
		});

		// Align center
		final ImageView alignCenterView = new ImageView(getContext());
		alignCenterView.setImageDrawable(getResources().getDrawable(R.drawable.align_center));
		alignCenterView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		((ViewGroup.MarginLayoutParams)alignCenterView.getLayoutParams()).setMargins(sideMargin, 0, sideMargin, 0);
		alignCenterView.setPadding(xPadding, 0, xPadding, 0);
        alignCenterView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		innerLayout.addView(alignCenterView);
		PLUtils.addButtonHighlight(alignCenterView);
		alignCenterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPocket != null) {
					// Code 1 is center.
					mPocket.setJournalTextAlignment(1);
					mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_center));
				}
			}
		});

		// Align right
		final ImageView alignRightView = new ImageView(getContext());
		alignRightView.setImageDrawable(getResources().getDrawable(R.drawable.align_right));
		alignRightView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
		((ViewGroup.MarginLayoutParams)alignRightView.getLayoutParams()).setMargins(sideMargin, 0, sideMargin, 0);
		alignRightView.setPadding(xPadding, 0, xPadding, 0);
        alignRightView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		innerLayout.addView(alignRightView);
		PLUtils.addButtonHighlight(alignRightView);
		alignRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPocket != null) {
					// Code 2 is right.
					mPocket.setJournalTextAlignment(2);
					mAlignmentBtn.setImageDrawable(getResources().getDrawable(R.drawable.align_right));
				}
			}
		});

		addView(view);

		// Do an animation to bring the view in from the left
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(view, View.X, new float[] { mTextOptsView.getX() - mTextOptsView.getWidth(), mTextOptsView.getX() }));
		set.setDuration(250);
		set.start();

		// Show the back arrow
		ImageView imageView = (ImageView)view.findViewById(R.id.textOptBackBtn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_keyboard_arrow_left_black_24dp);
		drawable.mutate();
		drawable.setColorFilter(getResources().getColor(R.color.bhred), PorterDuff.Mode.SRC_IN);
		imageView.setImageDrawable(drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurToolView();
			}
		});

		mCurToolView = view;
	}
	
	/**
	 * This slides the current tool view one full width to the left, then detaches it. The
	 * mCurToolView field is cleared only if it still refers to that view.
	 */
	private void dismissCurToolView() {
		if (mCurToolView != null) {
			// Captured in a local variable, so the end callback removes this strip even if a
			// different strip has been stored in mCurToolView by then.
			final LinearLayout toolView = mCurToolView;
			AnimatorSet set = new AnimatorSet();
			set.play(ObjectAnimator.ofFloat(mCurToolView, View.X, new float[] { mTextOptsView.getX(), mTextOptsView.getX() - mTextOptsView.getWidth() }));
			set.setDuration(250);
			set.start();
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					removeView(toolView);
					if (mCurToolView == toolView) {
						mCurToolView = null;
					}
				}
			});
		}
	}

	/**
	 * Any code other than 1 or 2, including unknown codes, gets the left-alignment icon.
	 */
	private int resourceForTextAligment(int align) {
		// Return the image resource
		int resource = R.drawable.align_left;
		switch (align) {
			case 1:
				resource = R.drawable.align_center;
				break;
			case 2:
				resource = R.drawable.align_right;
				break;
			default:
				break;
		}
		return resource;
	}

	/**
	 * Draws one palette color as a 14.4 dp circle centered in its bounds. The color strip sizes it
	 * as a square and reads the color back on tap.
	 */
	private class ColorSwatchButton extends View {

        /**
         * The diameter is fixed and independent of the button's size, so swatches stay small even
         * inside a tall toolbar.
         */
        private final float SwatchDiamDP = 14.4f;   // default swatch diameter
		private Paint mPaint = new Paint();
		private int mColor = Color.BLACK;

		public ColorSwatchButton(Context context) {
			super(context);
			commonInit();
		}

		public ColorSwatchButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			commonInit();
		}

		public ColorSwatchButton(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			commonInit();
		}

		/**
		 * Only stores the value and does not request a redraw; showTextColorView sets the color
		 * before the view is added.
		 */
		public void setColor(int color) {
			mColor = color;
		}

		public int getColor() {
			return mColor;
		}

		private void commonInit() {
			// Anti-aliasing smooths the circle's edge.
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int swatchSize = (int)PLUtils.dpToPx(SwatchDiamDP, this);
			// Centers the swatch. For example, in a 120 px square with a 28 px swatch, drawing
			// starts at (120 − 28) / 2 = 46 on both axes.
			int startX = (getWidth() - swatchSize) / 2;
			int startY = (getHeight() - swatchSize) / 2;

			// Pure white is drawn as a thin black ring instead of a fill; every other color is
			// drawn filled.
			if (mColor == Color.WHITE) {
				mPaint.setColor(Color.BLACK);
				mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(PLUtils.dpToPx(0.6f, this));
			} else {
				mPaint.setColor(mColor);
				mPaint.setStyle(Paint.Style.FILL);
			}
			RectF r = new RectF(startX, startY, startX + swatchSize, startY + swatchSize);
			// A corner radius of half the side turns the rounded square into a circle.
			float cornerRadius = (float)((double)swatchSize / 2.0);
			canvas.drawRoundRect(r, cornerRadius, cornerRadius, mPaint);
		}
	}

}
