/*
 * A TextView that draws its text as usual, then strokes a rounded-rectangle outline over it. The
 * outline is inset 3dp from each edge, has 3dp corner radii and a 2px stroke.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvilix.projectlife.utils.PLUtils;

public class RoundedRectBtn extends TextView {

	public RoundedRectBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public RoundedRectBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RoundedRectBtn(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		// The colour is read from the text paint after super.onDraw has drawn the text, so the
		// border matches the text colour.
		paint.setColor(getPaint().getColor());

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// Insetting keeps the stroke, which is centred on the path, inside the view's bounds.
		rect.inset(PLUtils.dpToPx(3, this), PLUtils.dpToPx(3,this));
		canvas.drawRoundRect(rect, PLUtils.dpToPx(3,this), PLUtils.dpToPx(3,this), paint);
	}
}
