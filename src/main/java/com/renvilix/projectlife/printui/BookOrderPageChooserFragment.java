/*
 * Shows a grid of the app's photo-book-ready pages, or of one chosen folder's pages, so the user
 * can pick a page for a photo book order. The fragment reads an order ID and a front-page flag
 * from its arguments, looks up the order, and passes its book size and the flag into the embedded
 * PageRecycler. The Show and Sort buttons open dialogs that swap the page list or change the sort
 * order. PageRecycler keeps the page list, sort and folder as state shared with its adapter, and
 * saves the sort under a shared-preferences key. A tap on a square page checks card kit ownership
 * and download state before starting the print preview for a result; a long press opens a scaled
 * preview dialog with an Edit Page action.
 */
package com.renvilix.projectlife.printui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PhotoBookOrder;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.PageActivity;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.PurchaseCardKitActivity;
import com.renvilix.projectlife.utils.PLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BookOrderPageChooserFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BookOrderPageChooserFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; the two must stay matched.
     */
    public static final String ARG_PARAM_ORDERID = "book_order_id";
    public static final String ARG_PARAM_FRONTPAGEREPLACMENT = "front_page_replacement";

    /**
     * Looked up in onCreate from the order ID argument. It stays null when no ID was given, and
     * then the recycler keeps its default book size.
     */
    private PhotoBookOrder mBookOrder;

    /**
     * Set from outside through setListener rather than in onAttach. It is cleared in onDetach so
     * the delayed onInitialized callback does nothing after the fragment detaches.
     */
    private OnFragmentInteractionListener mListener;
    private boolean mIsFrontPageReplacement = false;

    /**
     * Only assigned in onCreateView, so refresh must not be called before the view exists.
     */
    private PageRecycler mRecycler;
    private Button mShowBtn, mSortBtn;

    public BookOrderPageChooserFragment() {
        // Required empty public constructor
    }

    public void setListener(OnFragmentInteractionListener listener) { mListener = listener; }

    /**
     * Rebinds every visible cell without changing the list or its order; it needs mRecycler, which
     * exists only after onCreateView.
     */
    public void refresh() { mRecycler.getAdapter().notifyDataSetChanged(); }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bookOrderID ID of a photo book order
     * @return A new instance of fragment BookOrderPageChooserFragment.
     */
    public static BookOrderPageChooserFragment newInstance(String bookOrderID, boolean isFrontPageReplacement) {
        // The values go in an argument Bundle so they survive the fragment being recreated;
        // onCreate reads them back.
        BookOrderPageChooserFragment fragment = new BookOrderPageChooserFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM_ORDERID, bookOrderID);
        args.putBoolean(ARG_PARAM_FRONTPAGEREPLACMENT, isFrontPageReplacement);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Convenience overload for ordinary page selection, with front-page replacement off.
     */
    public static BookOrderPageChooserFragment newInstance(String bookOrderID) {
        return newInstance(bookOrderID, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults: no order and false.
        if (getArguments() != null) {
            String bookOrderId = getArguments().getString(ARG_PARAM_ORDERID);

            if (bookOrderId != null) {
                mBookOrder = PhotoBookOrder.getBookOrder(bookOrderId);
            }

            mIsFrontPageReplacement = getArguments().getBoolean(ARG_PARAM_FRONTPAGEREPLACMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_order_page_chooser, container, false);

        mRecycler = (PageRecycler)v.findViewById(R.id.bookPageChooserRecycler);

        // A missing order or size leaves PageRecycler on its own default of 12x12.
        if (mBookOrder != null && mBookOrder.bookSize != null)
            mRecycler.setBookSize(mBookOrder.bookSize);

        mRecycler.setIsFrontPageReplacement(mIsFrontPageReplacement);

        // onInitialized is posted 100 ms later rather than called here, so the caller hears back
        // after this view has been returned. The listener is checked again inside because onDetach
        // may have cleared it in the meantime.
        if (mListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) mListener.onInitialized();
                }
            }, 100);
        }

        mShowBtn = (Button)v.findViewById(R.id.showBtn);
        mSortBtn = (Button)v.findViewById(R.id.viewByBtn);

        PLUtils.addButtonHighlight(mShowBtn);
        PLUtils.addButtonHighlight(mSortBtn);

        mSortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                // Choice positions map directly to the switch cases below. Custom Sort is appended
                // as index 4 only when a folder is shown, since custom order comes from the
                // folder's own page list.
                final List<String> choices = new ArrayList<String>(Arrays.asList("Modified Date", "Creation Date", "Event Date", "Page Name"));
                if (mRecycler.getFolder() != null)
                    choices.add("Custom Sort");

                builder.setItems(choices.toArray(new CharSequence[choices.size()]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Each case calls setSort, which re-sorts, refreshes the grid and
                                // saves the choice for the next PageRecycler.
                                switch(which) {
                                    case 0:
                                        mRecycler.setSort(ProjectPage.PageSort.PgSort_Mod);
                                        break;
                                    case 1:
                                        mRecycler.setSort(ProjectPage.PageSort.PgSort_Create);
                                        break;
                                    case 2:
                                        mRecycler.setSort(ProjectPage.PageSort.PgSort_Event);
                                        break;
                                    case 3:
                                        mRecycler.setSort(ProjectPage.PageSort.PgSort_Name);
                                        break;
                                    case 4:
                                        mRecycler.setSort(ProjectPage.PageSort.PgSort_Custom);
                                        break;
                                }
                            }
                        });
                builder.setTitle("Sort by");
                builder.show();
            }
        });

        // Starts on the all-pages label to match the list the recycler loads in its constructor.
        mShowBtn.setText("All Completed 12x12 Pages");

        mShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                final List<String> choices = new ArrayList<String>();

                // Fetched once each time the dialog opens. The click handler below indexes this
                // same list, so the labels and folders stay in step.
                final ArrayList<PagesFolder> folders = PageBuilder.getInstance().getAllFolders();

                choices.add("All Completed 12x12 Pages");
                for (PagesFolder f : folders) {
                    choices.add(f.name);
                }

                builder.setItems(choices.toArray(new CharSequence[choices.size()]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the all-pages entry, so folder k sits at row k+1. For
                                // example, tapping the third row (which 2) selects folders.get(1).
                                if (which == 0) {
                                    mShowBtn.setText("All Completed 12x12 Pages");
                                    // setFolder(null) does not touch the page list, so the ready
                                    // pages must be loaded with setPages right after, which also
                                    // re-sorts them.
                                    mRecycler.setFolder(null);
                                    mRecycler.setPages((ArrayList<ProjectPage>)PageBuilder.getInstance().getPhotoBookReadyProjectPages());
                                } else {
                                    PagesFolder chosenFolder = folders.get(which - 1);
                                    mShowBtn.setText(chosenFolder.name);
                                    mRecycler.setFolder(chosenFolder);
                                }
                            }
                        });
                builder.show();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for the host. onInitialized fires once per onCreateView, 100 ms after the view is
     * built, and only if a listener was already set at that point.
     */
    public interface OnFragmentInteractionListener {
        void onInitialized();
    }

    /**
     * RecyclerView that owns the page list, the current sort and folder, and the book size and
     * front-page flag handed to the print preview. Its adapter and cell holder are inner classes
     * that read these fields directly.
     */
    public static class PageRecycler extends RecyclerView {

        /**
         * Shared with PageAdapter: counting and binding read it, and taps index it by layout
         * position. Replacing it must therefore be followed by notifyDataSetChanged, which
         * sortPages does.
         */
        private List<ProjectPage> mPages = new ArrayList<>();
        /**
         * Passed to PrintPreview as bookSize; showPage does nothing while this is null.
         */
        private String mBookSize = "12x12";
        /**
         * Non-null only while a folder is shown. It enables the Custom Sort option and is the
         * source of custom order.
         */
        private PagesFolder mFolder;

        /**
         * Default used when no saved sort matches; it also decides which date the cells show.
         */
        private ProjectPage.PageSort mSort = ProjectPage.PageSort.PgSort_Event;

        private boolean mIsFrontPageReplacement = false;

        /**
         * Keeps the given list object itself and sorts it in place, so the caller's list is
         * reordered too.
         */
        public void setPages(ArrayList<ProjectPage> pages) {  mPages = pages; sortPages(); }
        public PagesFolder getFolder() { return mFolder; }
        /**
         * A non-null folder replaces the list with its pages and re-sorts. Null only clears the
         * folder and leaves the list as it was.
         */
        public void setFolder(PagesFolder folder) { mFolder = folder; if (mFolder != null) { mPages = mFolder.getPages(); sortPages(); } }
        public void setBookSize(String size) { mBookSize = size; }
        public void setIsFrontPageReplacement(boolean isFrontPageReplacement) { mIsFrontPageReplacement = isFrontPageReplacement; }

        public PageRecycler(Context context) {
            this(context, null);
        }

        public PageRecycler(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Both shorter constructors delegate here, so the preference and adapter setup runs
         * however the view is created.
         */
        public PageRecycler(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);


            // Skipped in the layout editor, where preferences and PageBuilder are not touched,
            // which leaves an empty list.
            if (!isInEditMode()) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());

                // Restores the sort saved by setSort. Only Create, Event, Mod and Name are
                // matched, so a saved Custom choice or unknown text leaves the Event default.
                String sortStr = prefs.getString("book-order-sort", "");
                if (!sortStr.isEmpty()) {
                    if (sortStr.equals(ProjectPage.PageSort.PgSort_Create.name())) mSort = ProjectPage.PageSort.PgSort_Create;
                    else if (sortStr.equals(ProjectPage.PageSort.PgSort_Event.name())) mSort = ProjectPage.PageSort.PgSort_Event;
                    else if (sortStr.equals(ProjectPage.PageSort.PgSort_Mod.name())) mSort = ProjectPage.PageSort.PgSort_Mod;
                    else if (sortStr.equals(ProjectPage.PageSort.PgSort_Name.name())) mSort = ProjectPage.PageSort.PgSort_Name;
                }

                mPages = PageBuilder.getInstance().getPhotoBookReadyProjectPages();
            }

            // This first ordering ignores mSort. Pages without a creation date come first and
            // compare equal to each other. Among pages that both have one, the newer modification
            // date comes first, and a missing modification date goes ahead of all present ones.
            // sortPages is not called here, so the restored sort applies only after the next
            // setPages, setFolder or setSort.
            Collections.sort(mPages, new Comparator<ProjectPage>() {
                @Override
                public int compare(ProjectPage lhs, ProjectPage rhs) {
                    Date date1, date2;
                    date1 = lhs.getCreationDate();
                    date2 = rhs.getCreationDate();

                    if (date1 == null && date2 == null) return 0;
                    if (date1 == null) return -1;
                    if (date2 == null) return 1;

                    Date mod1 = lhs.getModDate(), mod2 = rhs.getModDate();
                    if (mod1 == null && mod2 == null) return 0;
                    if (mod1 == null) return -1;
                    if (mod2 == null) return 1;

                    return mod2.compareTo(mod1);
                }
            });

            PageAdapter adapter = new PageAdapter();
            setAdapter(adapter);
            // Three columns is only a starting value; updateSpan replaces it from the screen and
            // cell sizes.
            setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

            updateSpan();
        }

        /**
         * Saves with commit, which writes synchronously, so the choice is stored before a later
         * PageRecycler constructor reads it.
         */
        public void setSort(ProjectPage.PageSort sort) {
            mSort = sort;
            sortPages();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("book-order-sort", mSort.name());
            editor.commit();
        }

        /**
         * Each date order puts pages without that date first, then runs from newest to oldest.
         * Name order is ascending by String.compareTo, which is case-sensitive, with unnamed pages
         * last. Custom takes the folder's page list as it stands and changes nothing without a
         * folder.
         */
        public void sortPages() {

            switch(mSort) {
                case PgSort_Create:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            Date date1, date2;
                            date1 = lhs.getCreationDate();
                            date2 = rhs.getCreationDate();

                            if (date1 == null && date2 == null) return 0;
                            if (date1 == null) return -1;
                            if (date2 == null) return 1;

                            return date2.compareTo(date1);
                        }
                    });
                    break;
                case PgSort_Event:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            Date date1, date2;
                            date1 = lhs.getEventDate();
                            date2 = rhs.getEventDate();

                            if (date1 == null && date2 == null) return 0;
                            if (date1 == null) return -1;
                            if (date2 == null) return 1;

                            return date2.compareTo(date1);
                        }
                    });
                    break;
                case PgSort_Mod:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            Date date1, date2;
                            date1 = lhs.getModDate();
                            date2 = rhs.getModDate();

                            if (date1 == null && date2 == null) return 0;
                            if (date1 == null) return -1;
                            if (date2 == null) return 1;

                            return date2.compareTo(date1);
                        }
                    });
                    break;
                case PgSort_Name:
                    Collections.sort(mPages, new Comparator<ProjectPage>() {
                        @Override
                        public int compare(ProjectPage lhs, ProjectPage rhs) {
                            String str1, str2;
                            str1 = lhs.getName();
                            str2 = rhs.getName();

                            if (str1 == null && str2 == null) return 0;
                            if (str1 == null) return 1;
                            if (str2 == null) return -1;

                            return str1.compareTo(str2);
                        }
                    });
                    break;
                case PgSort_Custom:
                    if (mFolder != null)  mPages = mFolder.getPages();
                    break;
            }

            // Runs after every case, including Custom with no folder, so the grid always rebinds
            // to the current list.
            getAdapter().notifyDataSetChanged();
        }

        /**
         * Sizes the columns from the shorter screen side, so the count does not change when the
         * device rotates.
         */
        private void updateSpan() {

            if (!isInEditMode()) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int x = size.x;
                int y = size.y;

                int minSize = Math.min(x, y);

                // A throwaway cell is inflated and measured without constraints only to learn its
                // natural width.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_libpagecell, null);
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int margin = (int) PLUtils.dpToPx(0, PageRecycler.this);
                int cellWidth = (v.getMeasuredWidth() + 2 * margin);
                // Integer division drops any partial cell. For example, a 1080-pixel short side
                // with 320-pixel cells gives 3 columns, while 600-pixel cells give 1, which the
                // floor of 2 below raises to 2.
                int colCount = minSize / cellWidth;
                int minCount = 2;
                colCount = Math.max(colCount, minCount);

                ((GridLayoutManager)getLayoutManager()).setSpanCount(colCount);
            }
        }

        /**
         * Opens a dialog that draws the page as a square the size of the shorter screen side,
         * scales it down to fit the dialog width, and offers an Edit Page button.
         */
        private void showPagePreview(ProjectPage page) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_page_preview, null);
            builder.setView(view);

            final PageView pageView =  (PageView)view.findViewById(R.id.pageView);
            pageView.setProjectPage(page);

            final View pageHolder = view.findViewById(R.id.pageHolder);

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int x = size.x;
            int y = size.y;

            final int minSize = Math.min(x, y);

            // The page is laid out at the full minSize square; the listener below then shrinks it
            // visually rather than re-laying it out.
            pageHolder.setLayoutParams(new FrameLayout.LayoutParams(minSize, minSize));
            // The listener is never removed, so the scale is recomputed on every layout pass of
            // the dialog view.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = view.getWidth();

                    // Scaling pivots on the view's centre by default, so the shrink leaves a gap
                    // of half the lost size on each side; translating by minus that half moves the
                    // page back to the top-left. For example, minSize 1080 and width 900 give
                    // ratio 0.833 and displacement -180, so the page shifts -90 on each axis.
                    float ratio = (float) width / (float) minSize;

                    pageHolder.setScaleX(ratio);
                    pageHolder.setScaleY(ratio);

                    float displacement = -minSize * (1 - ratio);
                    pageHolder.setTranslationX(displacement / 2);

                    displacement = -minSize * (1 - ratio);
                    pageHolder.setTranslationY(displacement / 2);
                }
            });

            // Edit starts PageActivity for a result from the hosting Activity with the
            // res_page_edit_dismissed code, so the host can react when editing ends. The cast
            // requires the view's context to be an Activity.
            builder.setPositiveButton("Edit Page", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getContext(), PageActivity.class);
                    intent.putExtra("loadedPage", pageView.getProjectPage().getPageId());
                    intent.putExtra("rootApp", true);

                    ((Activity)getContext()).startActivityForResult(intent, PhotoBookPagesActivity.res_page_edit_dismissed);
                }
            });

            builder.show();
        }

        /**
         * Checks a page before printing. A kit the user lacks leads to a purchase prompt, a kit
         * not on the device leads to a download prompt, and only when neither applies is
         * PrintPreview started. printSmall is sent as isLayoutCollage.
         */
        private void showPage(final ProjectPage p, final boolean printSmall, final boolean isFrontPageReplacement) {

            if (mBookSize == null)
                return;

            // The iteration order of this set decides which kit is reported when several fail a
            // check.
            Set<String> kits = p.getUsedCardKitsNames();

            String lockedKit = null;

            // First kit used on the page that the user does not own
            for (String kit : kits) {
                int expiration = PageBuilder.getInstance().getCardKitIsOwned(kit);
                // A kit counts as owned only when the stored value is within 5 of the current time
                // in milliseconds divided by 255 and cast to int. A larger gap in either direction
                // makes the kit locked.
                int currentTime = (int)(System.currentTimeMillis() / 255);
                boolean owned = (Math.abs(currentTime - expiration) < 5);
                if (!owned) {
                    lockedKit = kit;
                    break;
                }
            }

            if (lockedKit != null) {

                final CardKitSummary sum = PageBuilder.getInstance().getCardKitSummaryForName(lockedKit);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Missing Card Kit")
                        .setMessage("This page uses the " + sum.dispname + " card kit. Would you like to purchase that card kit?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleCardKitPreviewRequest(sum);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            } else {

                // Reached only when every kit passed the ownership check; the first kit reported
                // as not downloaded triggers the prompt.
                String kitNeedingDownload = null;

                for (String string : kits) {

                    boolean downloaded = PageBuilder.getInstance().isCardKitDownloaded(string);
                    if (!downloaded) {
                        kitNeedingDownload = string;
                        break;
                    }
                }

                if (kitNeedingDownload != null) {

                    final CardKitSummary sum = PageBuilder.getInstance().getCardKitSummaryForName(kitNeedingDownload);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)  ;
                    builder.setTitle("Card Kit Missing")
                            .setMessage(sum.dispname + " needs to be re-downloaded. Would you like to download now?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only requests the download by kit name; nothing here reopens
                                    // the preview afterwards.
                                    PageBuilder.getInstance().downloadCardKit(sum.name);
                                }
                            })
                            .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                } else {

                    // The result code res_print_preview_dismissed lets the hosting Activity
                    // respond when the preview closes. The cast requires the context to be an
                    // Activity.
                    Intent intent = new Intent(getContext(), PrintPreview.class);
                    intent.putExtra("loadedPage", p.getPageId());
                    intent.putExtra("bookSize", mBookSize);
                    intent.putExtra("isLayoutCollage", printSmall);
                    intent.putExtra("frontPageReplacement", isFrontPageReplacement);

                    ((Activity)getContext()).startActivityForResult(intent, PhotoBookPagesActivity.res_print_preview_dismissed);

                }
            }


        }

        /**
         * Repeats the ownership test from showPage for this one kit and opens
         * PurchaseCardKitActivity in both cases. Only an owned kit gets the extra owned set to
         * yes.
         */
        private void handleCardKitPreviewRequest(CardKitSummary sum) {
            int expiration = PageBuilder.getInstance().getCardKitIsOwned(sum.name);
            int currentTime = (int)(System.currentTimeMillis() / 255);
            boolean owned =  (Math.abs(currentTime - expiration) < 5);
            if (owned) {
                Intent purchaseIntent = new Intent(getContext(), PurchaseCardKitActivity.class);
                purchaseIntent.putExtra("kitname", sum.name);
                purchaseIntent.putExtra("owned", "yes");

                getContext().startActivity(purchaseIntent);
            } else {
                Intent purchaseIntent = new Intent(getContext(), PurchaseCardKitActivity.class);
                purchaseIntent.putExtra("kitname", sum.name);
                getContext().startActivity(purchaseIntent);
            }
        }


        /**
         * Holds the thumbnail and caption views of one grid cell. The caption font is set once
         * here rather than on every bind.
         */
        public class PageCellHolder extends RecyclerView.ViewHolder {

            public ImageView pageThumbView;
            public TextView pageModDateView;

            public PageCellHolder(View view) {
                super(view);
                pageThumbView = (ImageView)view.findViewById(R.id.pageThumbView);
                pageModDateView = (TextView)view.findViewById(R.id.pageModDate);
                pageModDateView.setTypeface(PLApp.getProjectFont());
            }
        }

        public class PageAdapter extends RecyclerView.Adapter<PageCellHolder> {

            @Override
            public void onBindViewHolder(PageCellHolder holder, int position) {
                // The caption is the page name on its own line when present, followed by the date
                // that matches the current sort. Name and Custom sorts show only the name. For
                // example, Mod sort on a page named Trip gives Trip, a newline, then Edited: and
                // the date.
                ProjectPage page = mPages.get(position);

                Bitmap thumb = page.getThumb();
                // Recycled holders may still show an earlier page's image, so a page without a
                // thumbnail gets the white placeholder instead.
                if (thumb != null) holder.pageThumbView.setImageBitmap(thumb);
                else holder.pageThumbView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.plain_white_box));

                // Date viewing
                String info = "";

                if (page.getName() != null && !page.getName().isEmpty())
                    info = page.getName() + "\n";

                if (mSort != ProjectPage.PageSort.PgSort_Name) {
                    // A new formatter is made for each bind. The Custom case matches no branch of
                    // the switch, so no date is added.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    switch (mSort) {
                        case PgSort_Create:
                            if (page.getCreationDate() != null) info += "Created: " + sdf.format(page.getCreationDate());
                            break;
                        case PgSort_Event:
                            if (page.getEventDate() != null) info += sdf.format(page.getEventDate());
                            break;
                        case PgSort_Mod:
                            if (page.getModDate() != null) info += "Edited: " + sdf.format(page.getModDate());
                            break;
                    }
                }

                holder.pageModDateView.setText(info);
            }

            @Override
            public int getItemCount() {
                return mPages.size();
            }

            @Override
            public PageCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // Inflated without a parent, so the layout parameters on the cell's root in XML
                // are not applied here.
                final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_libpagecell, null);

                final PageCellHolder holder = new PageCellHolder(v);

                PLUtils.addButtonHighlight(v);

                // The listener dims the cell on each finger down and restores it on up or cancel,
                // then passes every event to the gesture detector. Returning true keeps the rest
                // of the gesture coming to this view.
                v.setOnTouchListener(new View.OnTouchListener() {
                    GestureDetector mGest = new GestureDetector(PageRecycler.this.getContext(), new GestureDetector.SimpleOnGestureListener() {

                        public boolean onSingleTapConfirmed(MotionEvent e) {

                            v.setAlpha(1.0f);
                            // A holder with no layout position has no page to open, so the tap is
                            // consumed and ignored.
                            if (holder.getLayoutPosition() == RecyclerView.NO_POSITION) return true;
                            ProjectPage p = mPages.get(holder.getLayoutPosition());
                            String layoutName = p.getLayoutName();

                            // Only layouts whose size text is exactly 12x12 can go into the book;
                            // any other size shows a notice and stops.
                            if (!PageBuilder.getInstance().getLayoutWithName(layoutName).size.equals("12x12")) {
                                new AlertDialog.Builder(PageRecycler.this.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                                        .setMessage("Only square pages can be added to a photo book.")
                                        .setPositiveButton("OK", null)
                                        .show();
                                return true;
                            }

                            // Pages whose layout is in the small-print list are previewed as a
                            // collage, and the fragment's front-page flag is passed along
                            // unchanged.
                            boolean needSmallPrint = PageBuilder.getInstance().getLayoutNamesSmallPrint().contains(p.getLayoutName());
                            PageRecycler.this.showPage(p, needSmallPrint, mIsFrontPageReplacement);

                            return true;
                        }

                        // A long press resets the dimming, gives haptic feedback and opens the
                        // preview dialog instead of the print flow.
                        public void onLongPress(MotionEvent e) {

                            v.setAlpha(1.0f);
                            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

                            if (holder.getLayoutPosition() == RecyclerView.NO_POSITION) return;
                            ProjectPage p = mPages.get(holder.getLayoutPosition());
                            PageRecycler.this.showPagePreview(p);
                        }
                    });

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Pointer down and up repeat the same dimming for extra fingers.
                        switch(motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                view.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                view.setAlpha(1.0f);
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                view.setAlpha(0.5f);
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                view.setAlpha(1.0f);
                                break;
                        }
                        mGest.onTouchEvent(motionEvent);
                        return true;
                    }
                });

                return holder;
            }
        }
    }

}
