/*
 * Shows page folders in a horizontal strip, each cell showing the folder's thumbnail, or a plain
 * white box drawable when it has none, plus its name. The folder list comes from the PageBuilder
 * singleton at construction and again in reloadFolders, which also refreshes the adapter. Each
 * cell's touch listener dims the cell to half opacity while it is pressed and restores it on
 * release or cancel. Every event also goes to a GestureDetector: a confirmed single tap calls
 * requestShowFolder, and a long press gives haptic feedback and calls requestFolderOptions. Both
 * callbacks find the folder by the holder's current layout position in mFolders.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;

import java.util.ArrayList;
import java.util.List;

public class LibFolderRecycler extends RecyclerView {

    /**
     * Starts empty so getItemCount works in the editor preview, where PageBuilder is not
     * consulted.
     */
    private List<PagesFolder> mFolders = new ArrayList<>();

    private LibFolderRecyclerListener mListener;

    /**
     * Without a registered listener, taps and long presses only change the cell's alpha.
     */
    public interface LibFolderRecyclerListener {
        void requestShowFolder(final PagesFolder Folder);
        void requestFolderOptions(final PagesFolder mFolder);
    }

    public void setListener(LibFolderRecyclerListener listener) {
        mListener = listener;
    }

    /**
     * The other constructors chain here with null attrs and 0 style.
     */
    public LibFolderRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(!isInEditMode()) {
            mFolders = PageBuilder.getInstance().getAllFolders();
        }
        setAdapter(new LibFolderAdapter());
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public LibFolderRecycler(Context context) {
        this(context, null);
    }

    public LibFolderRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the whole list reference, then redraws every cell.
     */
    public void reloadFolders() {
        mFolders = PageBuilder.getInstance().getAllFolders();
        getAdapter().notifyDataSetChanged();
    }

    public class LibFolderAdapter extends RecyclerView.Adapter<LibFolderCellHolder> {
        @Override
        public LibFolderCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View v = layoutInflater.inflate(R.layout.layout_libfoldercell, null);

            final LibFolderCellHolder holder = new LibFolderCellHolder(v);
            v.setHapticFeedbackEnabled(true);
            // Returning true for every event consumes the whole gesture, so the detector keeps
            // receiving events after ACTION_DOWN.
            v.setOnTouchListener(new OnTouchListener() {
                final GestureDetector mGest = new GestureDetector(LibFolderRecycler.this.getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        v.setAlpha(1.f);
                        if(mListener != null) {
                            PagesFolder mobj = mFolders.get(holder.getLayoutPosition());
                            mListener.requestShowFolder(mobj);
                        }
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        v.setAlpha(1.f);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        if(mListener != null) {
                            PagesFolder mFolder = mFolders.get(holder.getLayoutPosition());
                            mListener.requestFolderOptions(mFolder);
                        }
                    }
                });

                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    switch(e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(0.5f);
                            break;

                        // A second finger touching down or lifting dims or restores the cell the
                        // same way as the first.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            v.setAlpha(0.5f);
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            v.setAlpha(1.f);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1.f);
                            break;
                    }
                    // The detector sees every event, after the alpha has been updated for it.
                    mGest.onTouchEvent(e);
                    return true;
                }


            });
            return holder;

        }

        @Override
        public void onBindViewHolder(LibFolderCellHolder holder, int position) {
            PagesFolder mFolder = mFolders.get(position);
            // Cells are recycled, so a folder without a thumbnail must still get the fallback
            // drawable to replace the previous folder's image.
            Bitmap thumb = mFolder.getFolderThumb();
            if(thumb != null)
               holder.folderThumbView.setImageBitmap(thumb);
            else
                holder.folderThumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.plain_white_box));

            holder.folderNameView.setText(mFolder.name);
        }

        @Override
        public int getItemCount() {
            return mFolders.size();
        }
    }

    public class LibFolderCellHolder extends RecyclerView.ViewHolder
    {
        public ImageView folderThumbView;
        public TextView folderNameView;

        public LibFolderCellHolder(View itemView) {
            super(itemView);
            folderThumbView = itemView.findViewById(R.id.folderThumbView);
            folderNameView = itemView.findViewById(R.id.folderName);
            // The app font is applied once per holder, not per bind.
            folderNameView.setTypeface(PLApp.getProjectFont());
        }
    }
}
