/*
 * Draws a square logo made of four quarter-circle buttons, each with its own colour and icon, and
 * reports a tap on each one to a listener. init creates the four LogoPieButton children and wires
 * their clicks. onMeasure picks a square size, and onSizeChanged computes the pie bounds and
 * places the children directly through layoutPies, since onLayout does nothing. A touch listener
 * dims each button while it is pressed, and highlightTR/unhighlightTR dim or restore the three
 * buttons other than top-right.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.utils.PLUtils;

public class StartLogoButtons extends ViewGroup {
	
	
	/**
	 * One callback per quadrant, fired by the top-left, top-right, bottom-left and bottom-right
	 * pies respectively.
	 */
	public interface StartLogoButtonsListener {
		public void TLTapped();
		public void TRTapped();
		public void BLTapped();
		public void BRTapped();		
	}
	
	/**
	 * May be null. Each click handler checks for null, so taps made before a listener is set are
	 * silently dropped.
	 */
	private StartLogoButtonsListener mButtonsListener;
	public void setButtonsListener(StartLogoButtonsListener listener) {
		mButtonsListener = listener;
	}
	

	public StartLogoButtons(Context context) {
		super(context);
		init();
	}
	
	public StartLogoButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		Resources res = getResources();
		mTLPie = new LogoPieButton(getContext());
		mTLPie.setFillColor(res.getColor(R.color.bhred));
		// Quadrant numbers follow the switch in LogoPieButton.onDraw: 2 is top-left, 1 top-right,
		// 3 bottom-left and 4 bottom-right.
		mTLPie.setQuadrant(2);
		addView(mTLPie);
		addButtonHighlight(mTLPie);
		mTLPie.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if (mButtonsListener != null) {
					mButtonsListener.TLTapped();
				}
			}
		});
		
		
		mTRPie = new LogoPieButton(getContext());
		mTRPie.setFillColor(res.getColor(R.color.bhblue));
		mTRPie.setQuadrant(1);
		addView(mTRPie);
		addButtonHighlight(mTRPie);
		mTRPie.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if (mButtonsListener != null) {
					mButtonsListener.TRTapped();
				}				
			}
		});
		
		mBLPie = new LogoPieButton(getContext());
		mBLPie.setFillColor(res.getColor(R.color.bhyellow));
		mBLPie.setQuadrant(3);
		addView(mBLPie);
		addButtonHighlight(mBLPie);
		mBLPie.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if (mButtonsListener != null) {
					mButtonsListener.BLTapped();
				}				
			}
		});
		
		mBRPie = new LogoPieButton(getContext());
		mBRPie.setFillColor(res.getColor(R.color.bhgreen));
		mBRPie.setQuadrant(4);
		addView(mBRPie);
		addButtonHighlight(mBRPie);
		mBRPie.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				if (mButtonsListener != null) {
					mButtonsListener.BRTapped();
				}				
			}
		});
		
	}
	
	/**
	 * Sets alpha to 0.7 on down and back to 1 on up or cancel. It returns false in every case, so
	 * the view's own touch handling still runs and clicks still fire.
	 */
	private void addButtonHighlight(final View button) {		
		View.OnTouchListener highlightListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					button.setAlpha(0.7f);
					break;
				
				case MotionEvent.ACTION_POINTER_UP:
					button.setAlpha(1.0f);
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					button.setAlpha(1.0f);
					return false;	
				}
				return false;
				}
			};
			
			button.setOnTouchListener(highlightListener);	
		
	}
	
	/**
	 * Leaves top-right fully opaque and sets the other three to alpha 0.5. Touching one of the
	 * dimmed pies resets its alpha to 1 on release, through the highlight touch listener.
	 */
	public void highlightTR() {
		mTLPie.setAlpha(0.5f);
		mBLPie.setAlpha(0.5f);
		mBRPie.setAlpha(0.5f);
	}
	
	public void unhighlightTR() {
		mTLPie.setAlpha(1.0f);
		mBLPie.setAlpha(1.0f);
		mBRPie.setAlpha(1.0f);		
	}

	/**
	 * The gap is a fraction of the pie diameter. It is added to the measured size and also offsets
	 * the right and bottom pies.
	 */
	private final double kLogoGapSize = 0.025;

	@Override
	protected int getSuggestedMinimumWidth() {
		return (int)PLUtils.dpToPx(280, this);
	}
	
	@Override
	protected int getSuggestedMinimumHeight() {
		return (int)PLUtils.dpToPx(280, this);	
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
	
		// Determine size.
		int w = Math.min(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
		// Height is the fixed minimum plus padding, whatever the spec says. The spec's height size
		// caps it below, and the spec modes are never checked.
		int h = getSuggestedMinimumHeight() + getPaddingBottom() + getPaddingTop();
		
		// The side is the smallest of width, spec height and h, then grown by 2.5% for the gap.
		// Example: with no padding, dpToPx(280) returning 840, and spec sizes 1080 by 2000, s =
		// 840, and the measured size is 840 + 21 = 861.
		double s = Math.min(w, Math.min(View.MeasureSpec.getSize(heightMeasureSpec), h));
		s += (s * kLogoGapSize);
		
		final int size = (int)s;	
		
		setMeasuredDimension(size, size);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
		float ww = w - (getPaddingLeft() + getPaddingRight());
		float hh = h - (getPaddingTop() + getPaddingBottom());
		// The pie diameter is the smaller of the padded width and height. Only the width of
		// mPieBounds is used later, so the offset set below does not move the children.
		float d = Math.min(ww, hh);

		mPieBounds = new RectF(0, 0, d, d);
		mPieBounds.offsetTo(getPaddingLeft(), getPaddingTop());
		
		layoutPies();
	}
	
	private RectF mPieBounds = new RectF();
	
	private LogoPieButton mTLPie;
	private LogoPieButton mTRPie;
	private LogoPieButton mBLPie;
	private LogoPieButton mBRPie;
	
	/**
	 * Each left or top edge starts at 0, and each right or bottom pie starts d/2 plus the gap,
	 * ending at d. Example: with d = 861, the gap is (int)21.525 = 21, so top-left spans 0 to 430
	 * and top-right spans 451 to 861.
	 */
	private void layoutPies() {
		int d = (int)mPieBounds.width();
		
		mTLPie.layout(0, 0, d/2, d/2);
		mTRPie.layout(d/2 + (int)(mPieBounds.width() * kLogoGapSize), 0, d, d/2);
		mBLPie.layout(0, d/2 + (int)(mPieBounds.width() * kLogoGapSize) , d/2, d);
		mBRPie.layout(d/2 + (int)(mPieBounds.width() * kLogoGapSize), d/2 + (int)(mPieBounds.width() * kLogoGapSize), d, d);		
	}
	
	/**
	 * The children are positioned only in onSizeChanged, so layout passes that do not change the
	 * size leave them where they are.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
	}
	
	/**
	 * Draws one quarter disc whose circle centre sits at the view corner facing the middle of the
	 * logo, plus a fixed icon for each quadrant.
	 */
	private class LogoPieButton extends View {
		
		/**
		 * Any value outside 1 to 4 draws nothing, because the switch in onDraw has no default
		 * case.
		 */
		private int mQuadrant = 1;
		private Paint mFillPaint;
		
		public LogoPieButton(Context context) {
			super(context);
			mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mFillPaint.setStyle(Paint.Style.FILL);
			mFillPaint.setStrokeWidth(10);
		}
		
		public int getFillColor() {
			return mFillPaint.getColor();
		}

		public void setFillColor(int fillColor) {
			mFillPaint.setColor(fillColor);
			invalidate();
		}

		public int getQuadrant() {
			return mQuadrant;
		}
		
		public void setQuadrant(int quadrant) {
			mQuadrant = quadrant;
			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// The icon's longer side is scaled to 42% of the view width. Example: width 410 gives
			// iconSize 172, and a 64x48 icon scales by 2.6875 to 172x129.
			int iconSize = (int)(getWidth() * 0.42);
			RectF bounds;
			
			switch (mQuadrant) {
			case 1:
				// These bounds put the circle centre at the bottom-left corner. The arc from 270
				// degrees, which is straight up, sweeping 90 degrees clockwise to the right fills
				// this view.
				bounds = new RectF(-getWidth(), 0, getWidth(), getHeight() * 2);
				canvas.drawArc(bounds, 270, 90, true, mFillPaint);
				
				{
					Drawable icon = getResources().getDrawable(R.drawable.page_icon);
					int h = icon.getIntrinsicHeight();
					int w = icon.getIntrinsicWidth();
					double si = 0;
					if (w > h) {
						si = (double)iconSize / (double)w;						
					}
					else {
						si = (double)iconSize / (double)h;
					}

					h = (int)(h * si);
					w = (int)(w *si);
					// The icon is shifted 10% of each dimension toward the circle centre, which
					// here is left and down, so it sits in the wider part of the wedge. The other
					// cases shift toward their own centre corners.
					int x = (int)(getWidth() / 2 - w / 2 - (getWidth() * 0.1));
					int y = (int)(getHeight() / 2 - h / 2 + (getHeight() * 0.1));
					icon.setBounds(x, y, x + w, y + h);
										
					icon.draw(canvas);
				}
				
				break;
				
			case 2:				
				// The centre is at the bottom-right corner, and the sweep from 180 to 270 degrees
				// runs from left to up.
				bounds = new RectF(0, 0, getWidth() * 2, getHeight() * 2);
				canvas.drawArc(bounds, 180, 90, true, mFillPaint);
				
				{
					Drawable icon = getResources().getDrawable(R.drawable.collage_icon);
					int h = icon.getIntrinsicHeight();
					int w = icon.getIntrinsicWidth();
					double si = 0;
					if (w > h) {
						si = (double)iconSize / (double)w;						
					}
					else {
						si = (double)iconSize / (double)h;
					}

					h = (int)(h * si);
					w = (int)(w *si);
					int x = (int)(getWidth() / 2 - w / 2 + (getWidth() * 0.1));
					int y = (int)(getHeight() / 2 - h / 2 + (getHeight() * 0.1));
					icon.setBounds(x, y, x + w, y + h);
										
					icon.draw(canvas);
				}
				
				
				break;
				
			case 3:
				// The centre is at the top-right corner, and the sweep from 90 to 180 degrees runs
				// from down to left.
				bounds = new RectF(0, -getHeight(), getWidth() * 2, getHeight());
				canvas.drawArc(bounds, 90, 90, true, mFillPaint);
				
				{
					Drawable icon = getResources().getDrawable(R.drawable.library_icon);
					int h = icon.getIntrinsicHeight();
					int w = icon.getIntrinsicWidth();
					double si = 0;
					if (w > h) {
						si = (double)iconSize / (double)w;						
					}
					else {
						si = (double)iconSize / (double)h;
					}

					h = (int)(h * si);
					w = (int)(w *si);
					int x = (int)(getWidth() / 2 - w / 2 + (getWidth() * 0.1));
					int y = (int)(getHeight() / 2 - h / 2 - (getHeight() * 0.1));
					icon.setBounds(x, y, x + w, y + h);
										
					icon.draw(canvas);
				}
				
				
				break;
				
			case 4:				
				// The centre is at the top-left corner, and the sweep from 0 to 90 degrees runs
				// from right to down.
				bounds = new RectF(-getWidth(), -getHeight(), getWidth(), getHeight());
				canvas.drawArc(bounds, 0, 90, true, mFillPaint);
				
				{
					Drawable icon = getResources().getDrawable(R.drawable.info_icon);
					int h = icon.getIntrinsicHeight();
					int w = icon.getIntrinsicWidth();
					double si = 0;
					if (w > h) {
						si = (double)iconSize / (double)w;						
					}
					else {
						si = (double)iconSize / (double)h;
					}

					h = (int)(h * si);
					w = (int)(w *si);
					int x = (int)(getWidth() / 2 - w / 2 - (getWidth() * 0.1));
					int y = (int)(getHeight() / 2 - h / 2 - (getHeight() * 0.1));
					icon.setBounds(x, y, x + w, y + h);
										
					icon.draw(canvas);
				}
				break;						
			}			
		}

	}
}
