/*
 * Shows the project pages that are not yet in one folder and adds a tapped page to that folder.
 * The folder name arrives through the fragment arguments, and onCreate resolves it to a
 * PagesFolder through PageBuilder. onCreateView then fills a PageRecycler with every page whose id
 * the folder lacks, wires taps to PagesFolder.addPage, and offers a dialog that re-sorts the list.
 * A listener set before onCreateView receives onInitialized shortly after the view is built and
 * onPageAdded after each addition.
 */
package com.renvilix.projectlife.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FolderAddPageFragment extends Fragment {
    /**
     * Argument key shared by newInstance, which writes the folder name, and onCreate, which reads
     * it back.
     */
    public static final String FOLDERNAME_PARAM = "folder-name";

    /**
     * Stays null when the fragment has no arguments; every later use checks for null, and in that
     * case the page list is empty and taps add nothing.
     */
    private PagesFolder mFolder;

    private PageRecycler mPageRecycler;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onInitialized();
        void onPageAdded();
    }

    /**
     * Must be called before onCreateView, because onCreateView schedules onInitialized only when a
     * listener is already set.
     */
    public void setListener(OnFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    public FolderAddPageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the empty constructor so the folder name survives in the arguments
     * bundle that onCreate reads.
     */
    public static FolderAddPageFragment newInstance(String folderName) {
        FolderAddPageFragment fragment = new FolderAddPageFragment();
        Bundle args = new Bundle();
        args.putString(FOLDERNAME_PARAM, folderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String folderName = getArguments().getString(FOLDERNAME_PARAM);
            // Resolves the name to the folder through the shared PageBuilder lookup.
            mFolder = PageBuilder.getInstance().getFolderWithName(folderName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_add_page, container, false);

        mPageRecycler = view.findViewById(R.id.pageRecycler);
        List<ProjectPage> allPgs = PageBuilder.getInstance().getAllProjectPages();
        // iterate over all pages, add the unused ones to the addPages list
        ArrayList<ProjectPage> addPages = new ArrayList<>();
        if(mFolder != null) {
            // A set of the folder's page ids makes each membership test cheap; with ids {a, b} and
            // pages a, b, c, only c is offered.
            HashSet<String> pageidsSet = new HashSet<String>(mFolder.getPageids());
            for(ProjectPage pg : allPgs) {
                if(!pageidsSet.contains(pg.getPageId())) {
                    addPages.add(pg);
                }
            }
        }

        mPageRecycler.setPages(addPages);
        mPageRecycler.setListener(new PageRecycler.PageRecyclerListener() {
            @Override
            public void onPageTapped(ProjectPage page) {
                // Adds only the page id to the folder; the list shown is not rebuilt here.
                if(mFolder != null) {
                    mFolder.addPage(page.getPageId());
                    if (mListener != null) {
                        mListener.onPageAdded();
                    }
                }
            }

            @Override
            public void onAddPageTapped() {

            }
        });
        mPageRecycler.setHeaderText("Which page would you like to add?");

        // setup sort button
        Button sortBtn = view.findViewById(R.id.sortBtn);
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                // Dialog item positions 0 to 3 match the switch cases below, so reordering this
                // array requires reordering the cases.
                final CharSequence[] choices = {"Modified Date","Creation Date", "Event Date", "Page Name"};
                builder.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Mod);
                                break;
                            case 1:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Create);
                                break;
                            case 2:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Event);
                                break;
                            case 3:
                                mPageRecycler.setSort(ProjectPage.PageSort.PgSort_Name);
                                break;
                        }
                    }
                });
                builder.setTitle("Sort by");
                builder.show();
            }
        });

        // on the next set up loop, inform listener that we're ready to go
        if(mListener != null) {
            // The Handler posts on the looper of the thread running onCreateView, and the 100 ms
            // delay lets the new view be laid out before the listener is told it is ready.
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                @Override
                public void run() { mListener.onInitialized(); }
            }, 100);
        }

        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
