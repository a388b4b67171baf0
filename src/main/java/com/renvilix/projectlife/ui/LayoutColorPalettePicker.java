/*
 * A horizontal strip of colour swatches plus two icon buttons, built as a compound view that
 * inflates its own layout. Construction wires the buttons and a RecyclerView whose adapter reads
 * the shared mColors list. setCardKitSummary replaces that list and refreshes the strip. Swatch
 * taps, the palette button and the corner toggle are all forwarded to the single registered
 * listener, which may be null.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.List;

public class LayoutColorPalettePicker extends RelativeLayout {
	private boolean mRoundedCorners = true;
	private ImageButton mPalettePickerBtn;
	private ImageButton mCornersBtn;
	private RecyclerView mRecycler;
	private LayoutColorPalettePickerListener mListener;
	private List<Integer> mColors;
	private CardKitSummary mSummary;
	/**
	 * Shared grey tint for every button icon, applied with SRC_IN so each icon keeps its shape
	 * (alpha) but takes this colour.
	 */
	private static int BtnImgColor = Color.rgb(0x78, 0x78, 0x78);
	
	/**
	 * roundedCornersChange receives the state after toggling, backgroundColorChange receives the
	 * tapped swatch's colour, and requestColorPaletteChange carries no data.
	 */
	public interface LayoutColorPalettePickerListener {
		void roundedCornersChange(boolean cornerStyle);
		void backgroundColorChange(int color);
		void requestColorPaletteChange();
	}
	
	public void setListener(LayoutColorPalettePickerListener listener) {
		mListener = listener;
	}

	public CardKitSummary getCardKitSummary() {
		return mSummary;
	}

	/**
	 * A non-null summary supplies its background colours, and null falls back to the defaults. The
	 * adapter is then told the whole data set changed, so the strip re-reads mColors and its item
	 * count.
	 */
	public void setCardKitSummary(CardKitSummary cardKitSummary) {
		mSummary = cardKitSummary;
		if(mSummary != null) {
			mColors = mSummary.getBackgroundColors();
		}
		else {
			mColors = CardKitSummary.getDefaultColors();
		}
		mRecycler.getAdapter().notifyDataSetChanged();
	}
	
	public LayoutColorPalettePicker(Context context) {
		super(context);
		commontInit();
	}

	public LayoutColorPalettePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		commontInit();
	}

	public LayoutColorPalettePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		commontInit();
	}
	
	public boolean getHasRoundedCorners() {return mRoundedCorners; }
	/**
	 * Stores the flag and swaps the corner button icon to match, tinted grey. It does not notify
	 * the listener, so only the button click reports changes.
	 */
	public void setHasRoundedCorners(boolean rounded) {
		mRoundedCorners = rounded;
		Drawable drawable = getResources().getDrawable(mRoundedCorners ? R.drawable.ic_rounded_corner_black_24dp : R.drawable.ic_border_style_black_24dp);
		if(drawable != null) {
			drawable.setColorFilter(BtnImgColor, PorterDuff.Mode.SRC_IN);
			mCornersBtn.setImageDrawable(drawable);
		}
		mCornersBtn.setImageDrawable(drawable);
	}

	private void commontInit()
	{
		// Inflating into this view must come first, because every findViewById below searches the
		// inflated layout.
		View.inflate(getContext(), R.layout.layout_palettepicker, this);
		mPalettePickerBtn = (ImageButton)this.findViewById(R.id.colorPalettePickerBtn);
		mCornersBtn = (ImageButton) this.findViewById(R.id.roundedCornersBtn);
		mRecycler = (RecyclerView)this.findViewById(R.id.colorPaletteRecycler);
		
		Drawable drawable = getResources().getDrawable(R.drawable.ic_palette_black_24dp);
		if(drawable != null) {
			drawable.setColorFilter(BtnImgColor, PorterDuff.Mode.SRC_IN);
			mPalettePickerBtn.setImageDrawable(drawable);
		}
		drawable = getResources().getDrawable(R.drawable.ic_rounded_corner_black_24dp);
		if(drawable != null) {
			drawable.setColorFilter(BtnImgColor, PorterDuff.Mode.SRC_IN);
			mCornersBtn.setImageDrawable(drawable);
		}
		
		PLUtils.addButtonHighlight(mPalettePickerBtn);
		PLUtils.addButtonHighlight(mCornersBtn);
		
		LayoutColorPaletteAdapter adapter = new LayoutColorPaletteAdapter();
		mRecycler.setAdapter(adapter);
		// Orientation 0 is horizontal, so swatches scroll side by side.
		final LinearLayoutManager manager = new LinearLayoutManager(getContext(), 0, false);
		mRecycler.setLayoutManager(manager);
		mRecycler.addItemDecoration(new SpacesItemDecoration((int) PLUtils.dpToPx(6, this)));
		
		mCornersBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles first, then reports the new state read back from the field.
				setHasRoundedCorners(!getHasRoundedCorners());
				if(mListener != null) {
					mListener.roundedCornersChange(getHasRoundedCorners());
				}
			}
		});
		
		mPalettePickerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener != null) {
					mListener.requestColorPaletteChange();
				}
			}
		});
	}
	
	class LayoutColorPaletteAdapter extends RecyclerView.Adapter<ColorSwatchHolder>
	{
		
		@Override
		public ColorSwatchHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View swatchView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_colorswatch, null);
			final ColorSwatchHolder holder = new ColorSwatchHolder(swatchView);
			PLUtils.addButtonHighlight(swatchView);
			
			swatchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at click time rather than captured at creation, because
					// recycled holders show different swatches. It indexes the same mColors list
					// the adapter counts.
					int position = holder.getLayoutPosition();
					int color = mColors.get(position);
					if(mListener != null) {
						mListener.backgroundColorChange(color);
					}
				}
			});
			
			return holder;
		}

		@Override
		public void onBindViewHolder(ColorSwatchHolder colorSwatchHolder, int position) {
			if(mColors != null)
			{
				int color = mColors.get(position);
				// Pure white gets a bordered drawable instead of a flat fill, so the swatch keeps
				// an outline.
				if(color == Color.WHITE) {
					colorSwatchHolder.colorSwatch.setBackground(getResources().getDrawable(R.drawable.white_with_black_border));
				}
				else {
					colorSwatchHolder.colorSwatch.setBackgroundColor(color);
				}
			}
		}
		
		@Override
		public int getItemCount() {
			// An unset list gives an empty strip, so the null checks in binding and clicking never
			// see positions.
			return (mColors == null) ? 0 : mColors.size();
		}
	}
	
	public class ColorSwatchHolder extends RecyclerView.ViewHolder
	{
		View colorSwatch;
		
		public ColorSwatchHolder(View view){
			super(view);
			colorSwatch = view.findViewById(R.id.colorSwatch);
		}
	}
	
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration
	{
		private int space;
		
		public SpacesItemDecoration(int space) {
			this.space = space;
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Only the first item skips the left gap, so space appears between swatches but not
			// before the first one. Every item gets top and bottom padding.
			if(parent.getChildAdapterPosition(view) != 0) {
				outRect.left = space;
			}
			outRect.top = space;
			outRect.bottom = space;
		}
	}
}
