/*
 * Shows a list of LayoutObj as a three-column vertical grid of LayoutThumbnailView cells.
 * setLayouts stores the list, decides from its first layout whether the whole set is editorial,
 * and notifies the adapter. Binding then pushes each layout and the matching corner style into the
 * cell's thumbnail. The thumbnail size is fixed at construction as a quarter of the screen's
 * shorter side and applied to each cell when its holder is created.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.LayoutObj;

import java.util.List;

public class LayoutViewRecycler extends RecyclerView {

    private List<LayoutObj> mLayouts;
    private int mThumbDim;
    /**
     * Decided from element 0 only and applied to every cell: editorial sets get square corners.
     */
    private boolean mIsEditorial = false;

    /**
     * The list must be non-null. An empty list only refreshes the grid to clear it and keeps the
     * previous editorial flag.
     */
    public void setLayouts(List<LayoutObj> layouts) {
        mLayouts = layouts;
        if(mLayouts.size() == 0) {
            if(getAdapter() != null)
                getAdapter().notifyDataSetChanged();
            return;
        }
        mIsEditorial = mLayouts.get(0).group.equals("editorial");
        if(getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }

    public LayoutViewRecycler(Context context) {
        super(context);
        commonInit();
    }

    public LayoutViewRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public LayoutViewRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    private void commonInit() {
        setBackgroundColor(Color.rgb(245,245,245));
        // Example: a 1080 x 1920 display gives min 1080 and mThumbDim 270, the same in either
        // orientation.
        int minDim = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        mThumbDim =  minDim/4;
        setLayoutManager(new GridLayoutManager(this.getContext(), 3, GridLayoutManager.VERTICAL, false));
        // No adapter is set in the layout editor preview, so the grid shows empty there.
        if(!isInEditMode()) {
            setAdapter(new LayoutViewRecyclerAdapter());
        }
    }

    public class LayoutViewRecyclerAdapter extends RecyclerView.Adapter<LayoutViewRecyclerHolder> {

        @Override
        public LayoutViewRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.layout_layoutrecyclercell, null);
            LayoutViewRecyclerHolder ret = new LayoutViewRecyclerHolder(v);
            return ret;
        }

        @Override
        public void onBindViewHolder(LayoutViewRecyclerHolder holder, int position) {
            LayoutObj lay = mLayouts.get(position);
            holder.thumbView.setLayout(lay);
            // Rounded corners are used only for non-editorial sets.
            holder.thumbView.setRoundedCorners(!mIsEditorial);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid is empty until setLayouts is called.
            return mLayouts == null ? 0 : mLayouts.size();
        }
    }

    public class LayoutViewRecyclerHolder extends RecyclerView.ViewHolder
    {
        LayoutThumbnailView thumbView;

        public LayoutViewRecyclerHolder(View itemView) {
            super(itemView);

            // The cell layout must contain a LayoutThumbnailView with id thumb; the shared size is
            // applied once per holder, not per bind.
            thumbView = itemView.findViewById(R.id.thumb);
            thumbView.setDim(mThumbDim);
        }
    }
}
