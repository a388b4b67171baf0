/*
 * Shows project pages as a three-column grid, with an optional full-width header row first and an
 * optional add-page cell last. Pages arrive through setPages or setFolder and are ordered by
 * sortPages according to mSort. The inner adapter maps each adapter position to a list index by
 * subtracting one when the header is shown. The chosen sort is read from and saved to default
 * shared preferences, under one key when no folder is set and another when one is. With a folder
 * and the custom sort, an ItemTouchHelper lets the user drag pages, and each move is applied to
 * both the folder and the local list.
 */
package com.renvilix.projectlife.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.utils.PLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Adapter positions run: header at 0 when mShowHeader is set, then the pages, then the add cell
 * when mShowAddBtn is set. For example, with 4 pages and both flags on, position 0 is the header,
 * 1 to 4 are pages and 5 is the add cell.
 */
public class PageRecycler extends RecyclerView {

    /**
     * View type ids returned by getItemViewType; the span lookup and the drag callback rely on
     * them to single out the header and add cell.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_PAGECELL = 2;
    private static final int TYPE_ADDPAGECELL = 3;
    private PageRecyclerListener mListener;
    /**
     * setPages stores the given list itself rather than a copy, so sortPages reorders the caller's
     * list in place.
     */
    private List<ProjectPage> mPages = new ArrayList<>();
    private PagesFolder mFolder;
    private boolean mShowAddBtn = false;
    private boolean mShowHeader = true;
    private String mHeaderText;
    /**
     * Only a starting value: the constructor replaces it with the stored preference.
     */
    private ProjectPage.PageSort mSort =  ProjectPage.PageSort.PgSort_Event;

    public PageRecycler(Context context) {
        this(context, null);
    }

    public PageRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The constructor always reads the non-folder key; setFolder later switches to the folder
        // key.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        String sortStr = prefs.getString("page-viewer-sort", "");
        mSort = getPageSortFromString(sortStr);

        // The adapter is set before the span lookup below, which calls getAdapter() to get the
        // view type.
        setAdapter(new PageAdapter());

        final GridLayoutManager grid = new GridLayoutManager(getContext(), 3);
        grid.setOrientation(GridLayoutManager.VERTICAL);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes all three columns, so it sits alone on its row; every other
                // cell takes one column.
                return getAdapter().getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : 1;
            }
        });
        setLayoutManager(grid);

        ItemTouchHelper ith = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // Dragging is allowed only for a folder in custom sort, because only then does the
                // shown order match an order the folder keeps.
                if (mFolder != null && mSort == ProjectPage.PageSort.PgSort_Custom) {
                    if (mShowHeader) {
                        // The header at 0 and the position after the last page (the add cell, when
                        // shown) cannot be picked up.
                        if (viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() == mPages.size()+1) {
                            return 0;
                        }
                    } else if (viewHolder.getAdapterPosition() == mPages.size()) {
                        return 0;
                    }
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.START | ItemTouchHelper.END |
                                                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                // Drops onto the header or the add-cell position are refused, as well as drags
                // that start there, so those rows never move.
                if (mShowHeader) {
                    if (viewHolder.getAdapterPosition() == 0 ||
                            target.getAdapterPosition() == 0 ||
                            viewHolder.getAdapterPosition() == mPages.size()+1 ||
                            target.getAdapterPosition() == mPages.size()+1) {
                        return false;
                    }

                } else {
                    if (viewHolder.getAdapterPosition() == mPages.size() ||
                            target.getAdapterPosition() == mPages.size()) {
                        return false;
                    }
                }

                if (mFolder != null) {
                    // Converts adapter positions to list indexes. For example, with the header
                    // shown, dragging position 3 onto position 1 gives fromPos 2 and toPos 0.
                    int fromPos = viewHolder.getAdapterPosition() - (mShowHeader ? 1 : 0);
                    int toPos = target.getAdapterPosition() - (mShowHeader ? 1 : 0);
                    // The folder's order is updated first, then the same move is repeated on
                    // mPages so that the list the adapter binds from matches.
                    mFolder.movePageAtIndex(fromPos, toPos);
                    ProjectPage page = mPages.get(fromPos);
                    mPages.remove(fromPos);
                    mPages.add(toPos, page);
                    // Reported with adapter positions, not list indexes, because the adapter
                    // counts the header row.
                    getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }
                return false;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {

            }
        });
        ith.attachToRecyclerView(this);

    }

    public void setListener(PageRecyclerListener listener) {
        mListener = listener;
    }

    public void setPages(List<ProjectPage> pages) {
        mPages = pages;
        sortPages();
    }

    /**
     * The folder must not be null, since its pages are read at once. The folder sort key is loaded
     * before setPages so that the pages are sorted with the folder's saved sort.
     */
    public void setFolder(PagesFolder folder) {
        mFolder = folder;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        String sortStr = prefs.getString("folder-viewer-sort", "");
        mSort = getPageSortFromString(sortStr);
        setPages(mFolder.getPages());
    }

    public void setShowAddBtn(boolean showAddBtn) {
        mShowAddBtn = showAddBtn;
        // A full refresh is used because showing or hiding the add cell changes the item count.
        getAdapter().notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
        // Showing or hiding the header shifts every page position by one, so every row is rebound.
        getAdapter().notifyDataSetChanged();
    }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Sorts first, then saves the sort name under the key for the current mode; commit() writes
     * the change before returning.
     */
    public void setSort(ProjectPage.PageSort sort) {
        mSort = sort;
        sortPages();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
        SharedPreferences.Editor prefsEd = prefs.edit();
        String prefKey = mFolder == null ? "page-viewer-sort" : "folder-viewer-sort";
        prefsEd.putString(prefKey, mSort.name());
        prefsEd.commit();
    }

    /**
     * Turns a stored enum name back into a sort value; an empty or unrecognised string gives
     * PgSort_Event.
     */
    ProjectPage.PageSort getPageSortFromString(String sortStr) {
        ProjectPage.PageSort sort = ProjectPage.PageSort.PgSort_Event;

        if (sortStr.isEmpty()) {
            return sort;

        } else if (sortStr.equals(ProjectPage.PageSort.PgSort_Create.name())) {
            sort = ProjectPage.PageSort.PgSort_Create;

        } else if (sortStr.equals(ProjectPage.PageSort.PgSort_Event.name())) {
            sort = ProjectPage.PageSort.PgSort_Event;

        } else if (sortStr.equals(ProjectPage.PageSort.PgSort_Mod.name())) {
            sort = ProjectPage.PageSort.PgSort_Mod;

        } else if (sortStr.equals(ProjectPage.PageSort.PgSort_Name.name())) {
            sort = ProjectPage.PageSort.PgSort_Name;

        } else if (sortStr.equals(ProjectPage.PageSort.PgSort_Custom.name())) {
            sort = ProjectPage.PageSort.PgSort_Custom;
        }

        return sort;
    }

    /**
     * Reorders mPages for the current sort, then refreshes the whole grid, including the header
     * text that names the sort.
     */
    public void sortPages() {
        switch(mSort) {
            case PgSort_Create:
                // Newest creation date first; pages with no date sort before all dated ones.
                Collections.sort(mPages, new Comparator<ProjectPage>() {
                    @Override
                    public int compare(ProjectPage lhs, ProjectPage rhs) {
                        Date lhsDate = lhs.getCreationDate();
                        Date rhsDate = rhs.getCreationDate();
                        if (lhsDate == null && rhsDate == null) {
                            return 0;
                        }
                        if (lhsDate == null) {
                            return -1;
                        }
                        if (rhsDate == null) {
                            return 1;
                        }
                        return rhsDate.compareTo(lhsDate);
                    }
                });
                break;

            case PgSort_Event:
                // Latest event date first, with undated pages at the front, as in the
                // creation-date sort.
                Collections.sort(mPages, new Comparator<ProjectPage>() {
                    @Override
                    public int compare(ProjectPage lhs, ProjectPage rhs) {
                        Date lhsDate = lhs.getEventDate();
                        Date rhsDate = rhs.getEventDate();
                        if (lhsDate == null && rhsDate == null) {
                            return 0;
                        }
                        if (lhsDate == null) {
                            return -1;
                        }
                        if (rhsDate == null) {
                            return 1;
                        }
                        return rhsDate.compareTo(lhsDate);
                    }
                });
                break;

            case PgSort_Mod:
                // Most recently modified first, with pages that have no date at the front.
                Collections.sort(mPages, new Comparator<ProjectPage>() {
                    @Override
                    public int compare(ProjectPage lhs, ProjectPage rhs) {
                        Date lhsDate = lhs.getModDate();
                        Date rhsDate = rhs.getModDate();
                        if (lhsDate == null && rhsDate == null) {
                            return 0;
                        }
                        if (lhsDate == null) {
                            return -1;
                        }
                        if (rhsDate == null) {
                            return 1;
                        }
                        return rhsDate.compareTo(lhsDate);
                    }
                });
                break;

            case PgSort_Name:
                // Names ascend by String.compareTo, which is case-sensitive (uppercase letters
                // sort before lowercase); unnamed pages go last, unlike the null handling of the
                // date sorts.
                Collections.sort(mPages, new Comparator<ProjectPage>() {
                    @Override
                    public int compare(ProjectPage lhs, ProjectPage rhs) {
                        String lhsName = lhs.getName();
                        String rhsName = rhs.getName();
                        if (lhsName == null && rhsName == null) {
                            return 0;
                        }
                        if (lhsName == null) {
                            return 1;
                        }
                        if (rhsName == null) {
                            return -1;
                        }
                        return lhsName.compareTo(rhsName);
                    }
                });
                break;

            case PgSort_Custom:
                // The custom sort takes the folder's stored order as it is; without a folder the
                // current order is kept unchanged.
                if (mFolder != null) {
                    mPages = mFolder.getPages();
                }
                break;
        }

        getAdapter().notifyDataSetChanged();
    }

    /**
     * Holder for the header row; its title is grey, uses the project font and has a transparent
     * background.
     */
    public class PagesViewHeaderHolder extends ViewHolder {

        TextView title;

        public PagesViewHeaderHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.headerText);
            title.setTextColor(Color.GRAY);
            title.setTypeface(PLApp.getProjectFont());

            itemView.findViewById(R.id.headerBg).setBackgroundColor(Color.TRANSPARENT);
        }

        public void setText(String text) {
            title.setText(text);
        }
    }

    public class AddPageCellHolder extends ViewHolder {

        public AddPageCellHolder(View itemView) { super(itemView); }
    }

    /**
     * Holder for one page cell, with a thumbnail and a text line for the name and date.
     */
    public class PageCellHolder extends ViewHolder {

        public ImageView pageThumbView;
        public TextView pageModDateView;

        public PageCellHolder(View itemView) {
            super(itemView);
            pageThumbView = (ImageView)itemView.findViewById(R.id.pageThumbView);

            pageModDateView = (TextView)itemView.findViewById(R.id.pageModDate);
            pageModDateView.setTypeface(PLApp.getProjectFont());
        }
    }

    /**
     * Builds the rows from mPages plus the header and add-cell flags of the enclosing view.
     */
    public class PageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Any position past the pages is the add cell. With 4 pages and the header on, 0 is
            // the header, 1 to 4 are page cells and 5 is the add cell.
            if (mShowHeader && position == 0) {
                return TYPE_HEADER;

            } else if (position < mPages.size() + (mShowHeader ? 1 : 0)) {
                return TYPE_PAGECELL;
            }

            return TYPE_ADDPAGECELL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;

            if (viewType == TYPE_PAGECELL) {
                // Inflated without a parent, so the grid's layout manager sizes the cell.
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.layout_libpagecell, null);

                // The holder is final so that the click listener can ask it for its current
                // position when tapped, rather than using the position at creation.
                final PageCellHolder pageHolder = new PageCellHolder(v);
                holder = pageHolder;

                PLUtils.addButtonHighlight(v);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A holder that is no longer laid out has no position, and the tap is
                        // ignored.
                        if (pageHolder.getLayoutPosition() == RecyclerView.NO_POSITION) return;
                        // Uses the same header offset as onBindViewHolder to turn the layout
                        // position into a page index.
                        int pageIndex = pageHolder.getLayoutPosition() - (mShowHeader ? 1 : 0);
                        ProjectPage page = mPages.get(pageIndex);
                        if (mListener != null) {
                            mListener.onPageTapped(page);
                        }
                    }
                });

            } else if (viewType == TYPE_ADDPAGECELL) {
                View v = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.layout_pagesviewer_addpagecell, null);
                // The add cell has no data to bind; it only reports taps to the listener.
                holder = new AddPageCellHolder(v);

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAddPageTapped();
                        }
                    }
                });

            } else if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_pagesviewer_header, null);
                holder = new PagesViewHeaderHolder(v);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            if (viewType == TYPE_PAGECELL) {
                PageCellHolder pageHolder = (PageCellHolder)holder;

                // Looks up the page with the header offset applied, so page index 0 is bound at
                // adapter position 1 when the header is shown.
                ProjectPage page = mPages.get(position - (mShowHeader ? 1 : 0));
                Bitmap thumb = page.getThumb();
                if (thumb != null) {
                    pageHolder.pageThumbView.setImageBitmap(thumb);
                } else {
                    // Pages with no thumbnail show a plain white box.
                    pageHolder.pageThumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.plain_white_box));
                }

                // The label has the name on its first line when the page has a name, then a date
                // line that depends on the sort.
                String modDate = "";
                if (page.getName() != null && !page.getName().isEmpty()) {
                    modDate = page.getName() + "\n";
                }

                // The name sort shows only the name. The custom sort has no case in the switch
                // below, so it also shows only the name.
                if (mSort != ProjectPage.PageSort.PgSort_Name) {
                    // Dates are shown as year-month-day; a missing date leaves the prefix, such as
                    // "Created: ", with nothing after it.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                    switch (mSort)
                    {
                        case PgSort_Create:
                            modDate += "Created: " + (page.getCreationDate() != null ? df.format(page.getCreationDate()) : "");
                            break;

                        case PgSort_Event:
                            modDate += (page.getEventDate() != null ? df.format(page.getEventDate()) : "");
                            break;

                        case PgSort_Mod:
                            modDate += ("Edited: " + (page.getModDate() != null ? df.format(page.getModDate()) : ""));
                            break;
                    }
                }
                pageHolder.pageModDateView.setText(modDate);

            } else if (viewType == TYPE_HEADER) {
                PagesViewHeaderHolder headerHolder = (PagesViewHeaderHolder)holder;

                // Without custom header text, the title counts the pages and names the sort. For
                // example, 12 pages sorted by event date give "12 pages sorted by event date".
                if (mHeaderText == null) {
                    String headerTitle = mPages.size() + " pages";
                    switch (mSort) {
                        case PgSort_Create:
                            headerTitle += " sorted by creation date";
                            break;
                        case PgSort_Event:
                            headerTitle += " sorted by event date";
                            break;
                        case PgSort_Mod:
                            headerTitle += " sorted by last modified";
                            break;
                        case PgSort_Name:
                            headerTitle += " sorted by name";
                            break;
                        case PgSort_Custom:
                            headerTitle += " custom sorted (drag & drop)";
                            break;
                    }

                    headerHolder.setText(headerTitle);
                }
                else {
                    headerHolder.setText(mHeaderText);
                }
            }

        }

        @Override
        public int getItemCount() {
            // Pages plus one row for each row that is shown. For example, 4 pages with both the
            // header and the add cell give 6.
            return mPages.size() + (mShowHeader ? 1 : 0) + (mShowAddBtn ? 1 : 0);
        }
    }

    /**
     * Callbacks for taps on a page cell or on the add cell; they are ignored when no listener is
     * set.
     */
    interface PageRecyclerListener {
        void onAddPageTapped();
        void onPageTapped(ProjectPage page);
    }
}
