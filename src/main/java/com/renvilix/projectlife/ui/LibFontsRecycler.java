/*
 * Shows the user's owned fonts in a horizontal strip: each cell has a tile rendered in that font
 * and a label with its display name. Font names come from PageBuilder at construction and again in
 * reloadFontNames, which refreshes the adapter. A click on a cell passes the raw font name at that
 * position to the listener's requestFontOptions.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;

import java.util.ArrayList;
import java.util.List;

public class LibFontsRecycler extends RecyclerView {

    /**
     * Raw font names as PageBuilder knows them; display text is derived from each one at bind
     * time.
     */
    private List<String> mFontsNames = new ArrayList<>();

    private LibFontsRecyclerListener mListener;

    public interface LibFontsRecyclerListener {
        void requestFontOptions(final String fontName);
    }

    public void setListener(LibFontsRecyclerListener listener) {
        mListener = listener;
    }

    /**
     * The other constructors chain here; the editor preview keeps the list empty.
     */
    public LibFontsRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(!isInEditMode()) {
            mFontsNames = PageBuilder.getInstance().getOwnedFontNames();
        }
        setAdapter(new LibFontAdapter());
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public LibFontsRecycler(Context context) {
        this(context, null);
    }

    public LibFontsRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void reloadFontNames() {
        mFontsNames = PageBuilder.getInstance().getOwnedFontNames();
        getAdapter().notifyDataSetChanged();
    }

    public class LibFontAdapter extends RecyclerView.Adapter<LibFontCellHolder> {
        @Override
        public LibFontCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.layout_libfontcell, null);

            final LibFontCellHolder holder = new LibFontCellHolder(v);
            v.setHapticFeedbackEnabled(true);
            // Clicks do nothing when no listener is set or the holder has no layout position,
            // which RecyclerView reports as NO_POSITION.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null && holder.getLayoutPosition() != RecyclerView.NO_POSITION) {
                        // The raw name, not the display name, is passed so the listener can use it
                        // with PageBuilder.
                        String fontName = mFontsNames.get(holder.getLayoutPosition());
                        mListener.requestFontOptions(fontName);
                    }
                }
            });
            return holder;

        }

        @Override
        public void onBindViewHolder(LibFontCellHolder holder, int position) {
            String fontName = mFontsNames.get(position);

            String displayName = PageBuilder.getDisplayFontNameForFontName(fontName);
            holder.fontNameView.setText(displayName);

            // Setting Typeface.DEFAULT when no face is found stops a recycled tile from keeping
            // the previous font.
            Typeface face = PageBuilder.getInstance().getTypeface(fontName);
            if(face!=null)
                holder.fontTileView.setTypeface(face);
            else
                holder.fontTileView.setTypeface(Typeface.DEFAULT);
        }

        @Override
        public int getItemCount() {
            return mFontsNames.size();
        }
    }

    public class LibFontCellHolder extends RecyclerView.ViewHolder
    {
        public TextView fontTileView;
        public TextView fontNameView;

        public LibFontCellHolder(View itemView) {
            super(itemView);
            fontTileView = itemView.findViewById(R.id.fontTileView);
            fontNameView = itemView.findViewById(R.id.fontName);
            // The label always uses the app font, while the tile is set per item in
            // onBindViewHolder.
            fontNameView.setTypeface(PLApp.getProjectFont());
        }
    }
}
