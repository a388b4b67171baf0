/*
 * Shows a horizontal strip of project page thumbnails for one category, chosen by the page_type
 * layout attribute or by setPageType: pages in progress, finished 12x12 pages, or small-print
 * collages. reloadPages fetches that category's list from the PageBuilder singleton, sorts it and
 * refreshes the adapter. Whenever the list is not empty, onMeasure sizes the row from a freshly
 * measured sample cell. Each cell's touch listener feeds a GestureDetector that turns a single tap
 * into requestShowPage and a long press into requestDeletePage on the registered listener.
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
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LibPageRecycler extends RecyclerView
{

    public enum PageType
    {
        in_progress,
        complete_pages,
        complete_collages
    }

    /**
     * in_progress is the type used when the attribute is absent or unmatched, but pages are only
     * loaded once setPageType or reloadPages runs.
     */
    private PageType mPageType = PageType.in_progress;
    /**
     * Starts as an empty list so that onMeasure and getItemCount work before the first reload.
     */
    private List<ProjectPage> mPages = new ArrayList<>();


    private LibPageRecyclerListener mListener;
    public void setListener(LibPageRecyclerListener l) { mListener = l; }
    public interface LibPageRecyclerListener
    {
        void requestShowPage(ProjectPage p);
        void requestDeletePage(ProjectPage p);
    }


    public LibPageRecycler(Context context)
    {
        this(context, null);
    }

    public LibPageRecycler(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LibPageRecycler(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        if(attrs != null)
        {
            // The value is read as a raw string from the app namespace and compared with the
            // constant names; an unknown value keeps the default type and loads nothing.
            String pt = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "page_type");
            if(pt == null)
            {
                // No page_type attribute set: keep the default
            }
            else if(pt.equals(PageType.in_progress.name()))
            {
                setPageType(PageType.in_progress);
            }
            else if(pt.equals(PageType.complete_pages.name()))
            {
                setPageType(PageType.complete_pages);
            }
            else if(pt.equals(PageType.complete_collages.name()))
            {
                setPageType(PageType.complete_collages);
            }
        }

        // The adapter is attached after setPageType, so a reload from the constructor skips the
        // notify and the adapter reads the already loaded list.
        setAdapter(new LibPageAdapter());
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setPageType(PageType pt)
    {
        mPageType = pt;
        reloadPages();
    }

    public void reloadPages()
    {
        // In the layout editor the previous list, empty at first, is kept and PageBuilder is not
        // touched.
        if( !this.isInEditMode() )
        {
            switch (mPageType)
            {
                case in_progress:
                    mPages = PageBuilder.getInstance().getIncompleteProjectPages();
                    break;

                case complete_pages:
                    mPages = PageBuilder.getInstance().getCompleteProjectPages12x12();
                    break;

                case complete_collages:
                    mPages = PageBuilder.getInstance().getCompleteProjectPagesSmallPrint();
                    break;

                default:
            }

            // Pages with a null creation date sort first; when both dates are set, a page modified
            // later sorts before one modified earlier, so the most recently edited page is
            // leftmost.
            Collections.sort(mPages, new Comparator<ProjectPage>()
            {
                @Override
                public int compare(ProjectPage lhs, ProjectPage rhs)
                {
                    Date lcreate = lhs.getCreationDate();
                    Date rcreate = rhs.getCreationDate();

                    if(lcreate == null)
                    {
                        return rcreate == null ? 0 : -1;
                    }
                    else if(rcreate == null)
                    {
                        return 1;
                    }
                    else
                    {
                        return rhs.getModDate().compareTo(lhs.getModDate());
                    }
                }
            });

            if(getAdapter() != null)
            {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 60dp is used for an empty strip; otherwise the height comes from one cell's natural
        // height and is applied with EXACTLY.
        int height = (int)PLUtils.dpToPx(60, this);

        if(!mPages.isEmpty())
        {
            // Measure a freshly inflated cell to find the row height
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.layout_libpagecell, null);
            // Both arguments are UNSPECIFIED, so the sample cell is measured with no size limit
            // and reports the height its layout wants.
            cell.measure(
                    MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            );

            height = cell.getMeasuredHeight();
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    // =================================================================================

    public class LibPageAdapter extends RecyclerView.Adapter<LibPageCellHolder>
    {


        @Override
        public LibPageCellHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with a null parent, so the cell is not attached to the RecyclerView at this
            // point.
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_libpagecell, null);
            final LibPageCellHolder holder = new LibPageCellHolder(v);

            // Haptic feedback is enabled so that the long-press vibration below takes effect.
            v.setHapticFeedbackEnabled(true);
            v.setOnTouchListener(new OnTouchListener()
            {
                private GestureDetector mGest = new GestureDetector(getContext(),
                        new GestureDetector.SimpleOnGestureListener()
                        {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e)
                            {
                                v.setAlpha(1f);

                                // The cell's current layout position picks the page from mPages,
                                // so the lookup follows any reload that happened after the cell
                                // was created.
                                if(mListener != null)
                                {
                                    // Get the page model object associated with this cell
                                    ProjectPage pg = mPages.get(holder.getLayoutPosition());
                                    mListener.requestShowPage(pg);
                                }

                                return true;
                            }

                            @Override
                            public void onLongPress(MotionEvent e)
                            {
                                v.setAlpha(1f);
                                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                                // Only the listener is asked; mPages is not changed here, and the
                                // page stays in the strip until reloadPages runs again.
                                if(mListener != null)
                                {
                                    // Get the page model object associated with this cell
                                    ProjectPage pg = mPages.get(holder.getLayoutPosition());
                                    mListener.requestDeletePage(pg);
                                }
                            }
                        }
                );

                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    switch(event.getActionMasked())
                    {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(.5f);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(1);
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN:
                            v.setAlpha(.5f);
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                            v.setAlpha(1);
                            break;

                        default:
                            break;
                    }

                    // Send the touches to the gesture detector so we can capture
                    // single taps and long presses
                    mGest.onTouchEvent(event);

                    // Don't allow the touches to propagate down
                    return true;
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(LibPageCellHolder holder, int position)
        {
            // Thumbnail and date are both set on every bind because holders are reused across
            // pages.
            ProjectPage pg = mPages.get(position);

            Bitmap thumb = pg.getThumb();
            if(thumb != null)
            {
                holder.pageThumbView.setImageBitmap(thumb);
            }
            else
            {
                // Pages without a thumbnail show the plain white box drawable, which also clears
                // any image left by an earlier bind.
                holder.pageThumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.plain_white_box));
            }

            // The label shows the time elapsed since the page was last modified, matching the
            // value the sort order uses.
            holder.pageModDateView.setText(PLUtils.getTimeSince(pg.getModDate()));
        }

        @Override
        public int getItemCount()
        {
            return mPages.size();
        }

    }

    public class LibPageCellHolder extends RecyclerView.ViewHolder
    {
        public ImageView pageThumbView;
        public TextView pageModDateView;

        public LibPageCellHolder(View itemView)
        {
            super(itemView);
            pageThumbView = (ImageView)itemView.findViewById(R.id.pageThumbView);
            pageModDateView = (TextView)itemView.findViewById(R.id.pageModDate);
            // The typeface is set once when the holder is created; later binds only change the
            // text.
            pageModDateView.setTypeface(PLApp.getProjectFont());
        }
    }

}
