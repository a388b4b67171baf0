/*
 * Shows a landing screen with two buttons that cannot be seen but still take taps: skip finishes
 * the activity with RESULT_CANCELED and blog finishes it with RESULT_OK. Each button's size and
 * offset are fractions of the root layout's size, applied on every global layout pass. While a
 * button is pressed, a touch listener shows it as a half-transparent white overlay.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renvilix.projectlife.R;

public class PhotoBooksBlogLandingActivity extends Activity {
    private Button skipButton, blogButton;

    /**
     * Each ratio is multiplied by the root layout's width (X, width) or height (Y, height). For a
     * 1080 wide root, the skip width is 0.412*1080=444.96, truncated to 444 px, and its X offset
     * is 63.36, truncated to 63.
     */
    private final float skipTranslationXRatio = 0.058666665F;

    /**
     * For a root 1334 high, the skip Y offset is 0.50749624*1334=677 and its height is
     * 0.039730135*1334=53, so both buttons sit on the same row.
     */
    private float skipTranslationYRatio = 0.50749624F, skipWidthRatio = 0.412F, skipHeightRatio = 0.039730135F;

    private float blogTranslationXRatio = 0.52666664F, blogTranslationYRatio = 0.50749624F,
            blogWidthRatio = 0.41066667F, blogHeightRatio = 0.039730135F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_books_blog_landing);

        final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_photo_books_blog_landing);

        skipButton = (Button) findViewById(R.id.skipBtn);
        blogButton = (Button) findViewById(R.id.blogBtn);

        // A white background is needed so the touch highlight further down has a colour to show
        // when alpha rises.
        skipButton.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        blogButton.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));

        // At alpha 0 the buttons are invisible but still receive touches and clicks.
        skipButton.setAlpha(0F);
        blogButton.setAlpha(0F);

        // The listener is never removed, so sizes are recomputed after each layout pass and follow
        // any change in the root's dimensions; before the first pass the root reports zero size.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                skipButton.setWidth((int) (skipWidthRatio * rootLayout.getWidth()));
                skipButton.setHeight((int) (skipHeightRatio * rootLayout.getHeight()));
                // The int casts drop the fractional pixel, so positions land on whole pixels.
                skipButton.setTranslationX((int) (skipTranslationXRatio * rootLayout.getWidth()));
                skipButton.setTranslationY((int) (skipTranslationYRatio * rootLayout.getHeight()));

                blogButton.setWidth((int) (blogWidthRatio * rootLayout.getWidth()));
                blogButton.setHeight((int) (blogHeightRatio * rootLayout.getHeight()));
                blogButton.setTranslationX((int) (blogTranslationXRatio * rootLayout.getWidth()));
                blogButton.setTranslationY((int) (blogTranslationYRatio * rootLayout.getHeight()));
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();

                // The caller can only tell the two buttons apart by the result code, because both
                // return an empty Intent.
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        blogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();

                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        addButtonHighlight(skipButton);
        addButtonHighlight(blogButton);
    }

    /**
     * Only alpha changes here; the click listeners set in onCreate still decide what a tap does.
     */
    public void addButtonHighlight(final View addButton) {
        addButton.setOnTouchListener(new View.OnTouchListener() {
                                         @Override
                                         public boolean onTouch(View v, MotionEvent event) {
                                             // Disabled views get no highlight.
                                             if (v.isEnabled()) {
                                                 int action = event.getActionMasked();

                                                 switch (action) {
                                                     // A second finger touching down dims the button too.
                                                     case (MotionEvent.ACTION_POINTER_DOWN):
                                                     case (MotionEvent.ACTION_DOWN): {
                                                         addButton.setAlpha(.5f);
                                                         break;
                                                     }
                                                     case (MotionEvent.ACTION_CANCEL):
                                                     case (MotionEvent.ACTION_POINTER_UP):
                                                     case (MotionEvent.ACTION_UP): {
                                                         // Any release or cancel makes the button fully
                                                         // invisible again.
                                                         addButton.setAlpha(0f);
                                                         break;
                                                     }
                                                     default:
                                                         break;
                                                 }
                                             }

                                             // Returning false leaves the event unconsumed, so the
                                             // view's own click handling still runs and onClick
                                             // fires.
                                             return false;
                                         }
                                     }
        );
    }

}
