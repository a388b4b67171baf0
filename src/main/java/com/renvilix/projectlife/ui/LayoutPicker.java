/*
 * A horizontal RecyclerView that lists page layouts grouped into packs, with a title entry before
 * each pack and owned packs shown ahead of unowned ones. setIsSmallPrint installs the adapter,
 * which picks the collage, editorial or 12x12 pack set. The appearance setters and refreshLayouts
 * act on that adapter. Binding maps each position to a LayoutObj through getLayoutAtPosition and
 * draws it with the shared corner, stroke and colour settings. Taps go to the delegate: owned
 * layouts as selections, and unowned ones as a SKU looked up for their set or group.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.LayoutObj;
import com.renvilix.projectlife.model.LayoutPack;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.Arrays;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class LayoutPicker extends RecyclerView {

	private boolean mRoundedCorners = true;
	private int mBgColor = Color.WHITE;
	private boolean mStrokeGaps = false;
	/**
	 * Receives selections. It may be null, in which case taps do nothing.
	 */
	private LayoutPickerDelegate mDelegate;

	public LayoutPicker(Context context)
	{
		this(context, null);
		commonInit();
	}
	
	public LayoutPicker(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		commonInit();
	}
	
	public LayoutPicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
        super(context, attrs, defStyleAttr);
		commonInit();
	}
	
	/**
	 * Sets the grey strip background and a horizontal layout manager (orientation 0). No adapter
	 * exists yet.
	 */
	private void commonInit()
	{
		setBackgroundColor(Color.rgb(0xA0,0xA0,0xA0));
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRotation();
		LinearLayoutManager manager = new LinearLayoutManager(getContext(), 0, false);
		this.setLayoutManager(manager);
	}

	public boolean hasRoundedCorners() { return mRoundedCorners; }
	/**
	 * This setter and the next two call getAdapter() without a null check, so setIsSmallPrint must
	 * have installed an adapter first. Each one rebinds all rows to apply the new value.
	 */
	public void setHasRoundedCorners(boolean rounded) {
		mRoundedCorners = rounded;
		getAdapter().notifyDataSetChanged();
	}
	
	public void setThumbBgColor(int color) {
		mBgColor = color;
		getAdapter().notifyDataSetChanged();
	}
	
	public void setStrokeGaps(boolean stroke) {
		mStrokeGaps = stroke;
		getAdapter().notifyDataSetChanged();
	}
	
	public void refreshLayouts() {
		if(getAdapter() != null) {
			((LayoutPickerAdapter)getAdapter()).refreshLayouts();
		}
	}
	
	public void setDelegate(LayoutPickerDelegate delegate) {
		mDelegate = delegate;		
	}
	
	interface LayoutPickerDelegate {
		void layoutSelected(LayoutObj layout);
		void unOwnedLayoutSelected(String sku);
	}
	
	/**
	 * Installs a new adapter on every call, and the second flag goes into the adapter's editorial
	 * parameter. Collage mode then forces square corners and stroked gaps, which works because the
	 * adapter now exists.
	 */
	public void setIsSmallPrint(boolean isCollage, boolean isGreeting) {
		setAdapter(new LayoutPickerAdapter(getContext(), isCollage, isGreeting));
		if(isCollage) {
			setHasRoundedCorners(false);
			setStrokeGaps(true);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly 113.4dp, converted to pixels, while the width spec passes
		// through unchanged.
		int heightPixels = (int)PLUtils.dpToPx(113.4f, this);
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec)), 
				MeasureSpec.makeMeasureSpec(heightPixels, MeasureSpec.EXACTLY));
	}
	
	public class LayoutPickerAdapter extends Adapter<CustomViewHolder>
	{
		private final Context mContext;
		private final boolean mIsEditorial, mIsCollage;
		private ArrayList<LayoutObj> ownedLayouts;

		public LayoutPickerAdapter(Context cxt, boolean isCollage, boolean isEditorial){
			super();
			mContext = cxt;
			mIsEditorial = isEditorial;
			mIsCollage = isCollage;
			loadLayouts();
		}
		
		public void refreshLayouts() {
			loadLayouts();
			notifyDataSetChanged();
		}
		
		/**
		 * Rebuilds ownedLayouts for the active mode and sets owned=true on matching LayoutObj
		 * instances held by PageBuilder. Editorials match by name only. Collage layouts match when
		 * their set is "free" or their name is owned. 12x12 layouts match when their name is owned
		 * or their group is "free".
		 */
		private void loadLayouts()
		{
			PageBuilder pageBuilder = PageBuilder.getInstance();
			if(mIsEditorial) {
				ownedLayouts = new ArrayList<>();
				Set<String> editorialsOwned = new TreeSet<>(pageBuilder.getLayoutNamesEditorialsOwned());
				for (LayoutObj l : pageBuilder.getLayoutDataEditorials()) {
					if (editorialsOwned.contains(l.name)) {
						ownedLayouts.add(l);
						l.owned = true;
					}
				}
			}
			else if(mIsCollage) {
				ownedLayouts = new ArrayList<>();
				Set<String> setsOwned = new TreeSet<>(pageBuilder.getLayoutNamesPrintOwned());
				for (LayoutObj l : pageBuilder.getLayoutDataCollage()) {
					if (l.set.equals("free") || setsOwned.contains(l.name)) {
						ownedLayouts.add(l);
						l.owned = true;
					}
				}
			}
			else {
				ownedLayouts = new ArrayList<>();
				Set<String> layoutsOwned = new TreeSet<String>(pageBuilder.getLayoutNames12x12Owned());
				for (LayoutObj l : pageBuilder.getLayoutData12x12()) {
					if (layoutsOwned.contains(l.name) || l.group.equals("free")) {
						ownedLayouts.add(l);
						l.owned = true;
					}
				}
			}
		}
		
		@Override
		public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_thumb_view_container, null);
			CustomViewHolder vh = new CustomViewHolder(v);
			
			// The holder is stored as the tag so the click handler can recover it from the clicked
			// view.
			v.setTag(vh);
			PLUtils.addButtonHighlight(v);
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CustomViewHolder holder = (CustomViewHolder)view.getTag();
					int position = holder.getLayoutPosition();
					LayoutObj layout = getLayoutAtPosition(position);
					// Owned layouts go straight to the delegate. Others need a SKU, looked up by
					// set for editorial or collage and by group for 12x12, and are ignored when no
					// SKU is found.
					if(layout.owned)
					{
						onLayoutSelected(layout);
					}
					else {
						String sku = mIsEditorial || mIsCollage ?
								PageBuilder.getInstance().getLayoutSkuForSet(layout.set) :
								PageBuilder.getInstance().getLayoutSkuForGroup(layout.group);
						if(sku != null)
						{
							onExtraLayoutSelected(sku);
						}
					}
				}
			});
			return vh;
		}

		@Override
		public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
			LayoutObj layout = getLayoutAtPosition(position);
			// Title placeholders show the pack name in the header and no number. Real layouts show
			// their number within the pack and hide the header.
			customViewHolder.designNameText.setText(layout.placeholder ? "" : layout.numbername);
			customViewHolder.designNameText.setTextColor(layout.owned ? Color.WHITE : Color.GRAY);
			customViewHolder.thumbView.setLayout(layout);
			// Corners are rounded only when both the layout and the picker allow it.
			customViewHolder.thumbView.setRoundedCorners(layout.roundedCorners && mRoundedCorners);
			customViewHolder.thumbView.setStrokeGaps(mStrokeGaps);
			customViewHolder.thumbView.setBackgroundColor(mBgColor);
			customViewHolder.headerText.setVisibility(layout.placeholder ? View.VISIBLE : View.INVISIBLE);
			customViewHolder.headerText.setText(layout.placeholder ? layout.name : "");
			// Unowned entries get a near-white background, grey text and a visible colour line.
			customViewHolder.itemView.setBackgroundColor(layout.owned ? Color.TRANSPARENT : Color.rgb(0xfa, 0xfa, 0xfa));
			customViewHolder.colorLine.setVisibility(layout.owned ? View.INVISIBLE : View.VISIBLE);
			
			if(layout.imageName != null) {
				Bitmap bitmap = PageBuilder.getInstance().getThumbBitmapForPageImage(layout.imageName);
				customViewHolder.thumbView.setBitmap(bitmap);
			}
			if(!layout.owned) {
				// Every unowned entry takes its line colour from one fixed SKU.
				customViewHolder.colorLine.setBackgroundColor(PageBuilder.getInstance().getColorForLayoutSku("com.example.extra_layouts_1"));
			}
		}
		
		private LayoutPack[] getPacks() {
			// Collage takes precedence over editorial, and anything else uses the extra layout
			// packs.
			return (Arrays.stream(mIsCollage ? PageBuilder.PrintLayoutPacks : (mIsEditorial ? PageBuilder.EditorialLayoutPacks : PageBuilder.ExtraLayoutPacks))).toArray(LayoutPack[]::new);
		}
		
		@Override
		public int getItemCount() {
			// Each pack contributes its layouts plus one title entry, so packs of 3 and 2 layouts
			// give 4 + 3 = 7 items.
			int count = 0;
			LayoutPack[] packs = getPacks();
			for(LayoutPack pack:packs) {
				count += pack.layouts.size() + 1;
			}
			return count;
		}
		
		// Owned packs come first; each pack is preceded by a title entry.
		private LayoutObj getLayoutAtPosition(int position)  {
			LayoutPack[] packs = getPacks();
			
			ArrayList<LayoutPack> bought = new ArrayList<>();
			ArrayList<LayoutPack> sale = new ArrayList<>();
			for(LayoutPack pack : packs) {
				if(pack.owned())
					bought.add(pack);
				else
					sale.add(pack);
			}
			
			// Walks the packs, subtracting each pack's size plus one until the position falls
			// inside a pack, where 0 is its title and 1 to size are its layouts. With an owned
			// pack of 3 and an unowned pack of 2, position 5 passes the first pack (5 > 3, leaving
			// 1) and returns the second pack's first layout, numbered "1".
			for(LayoutPack pack:bought) {
				if(pack == null)  continue;
				boolean owned = pack.owned();
				if(position > pack.layouts.size()) {
					position -= pack.layouts.size() + 1;
				}
				else if(position == 0) {
					return pack.makeLayoutTitle();
				}
				else {
					LayoutObj layout = pack.layouts.get(position-1);
					// The number and owned flag are written onto the shared LayoutObj on every
					// lookup, so the returned layout shows its pack's ownership regardless of what
					// loadLayouts set.
					layout.numbername = String.valueOf(position);
					layout.owned = owned;
					return layout;
				}
			}
			for(LayoutPack pack:sale) {
				if(pack == null) continue;
				boolean owned = pack.owned();
				if(position > pack.layouts.size()) {
					position -= pack.layouts.size() + 1;
				}
				else if(position == 0) {
					return pack.makeLayoutTitle();
				}
				else {
					LayoutObj layout = pack.layouts.get(position-1);
					layout.numbername = String.valueOf(position);
					layout.owned = owned;
					return layout;
				}
			}
			// Reached only when the position lies beyond the combined entries of all non-null
			// packs.
			return null;
		}
	}
	
	public class CustomViewHolder extends RecyclerView.ViewHolder
	{
		private final LayoutThumbnailView thumbView;
		private final TextView headerText;
		private final TextView designNameText;
		private final View colorLine;
		
		public CustomViewHolder(View view)
		{
			super(view);
			view.setClickable(true);
			thumbView = view.findViewById(R.id.thumbView);
			designNameText = view.findViewById(R.id.designNameText);
            headerText = view.findViewById(R.id.headerText);
            colorLine = view.findViewById(R.id.colorLine);
		}
	}
	
	protected void onLayoutSelected(LayoutObj layout) {
		if(mDelegate != null) {
			mDelegate.layoutSelected(layout);
		}
	}
	
	protected void onExtraLayoutSelected(String sku) {
		if(mDelegate != null) {
			mDelegate.unOwnedLayoutSelected(sku);
		}
	}
}
