/*
 * Shows a list of project pages and offers actions on each one through dialogs. The list holds
 * either the pages of one named folder or one page category, depending on what the launching
 * intent passes. onCreate reads that choice once into mFolder or mPagesType, and reloadPages uses
 * whichever is set to fill the PageRecycler and the title. Actions that change which pages are
 * listed call reloadPages afterwards. A page tap leads to showPageOptions, which routes to the
 * delete, folder, info, edit, backup and duplicate helpers, while the add button places a chooser
 * fragment in fragment_container that the back key removes before the activity can close. Editing
 * first checks that each card kit the page uses is owned and downloaded, and a return from the
 * page editor reloads the list.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewerActivity extends Activity {

    /**
     * Request code used when editPage starts PageActivity; onActivityResult matches it and reloads
     * the list whatever result code the editor returns.
     */
    private static int res_loaded_page_dismissed = 3040;

    /**
     * Receives its pages either through setFolder or setPages, and reports taps on a page or the
     * add button through the listener set in onCreate.
     */
    private PageRecycler mPageRecyler;
    /**
     * Created on the first showFolderPageChooser call and reused afterwards, so the loading dialog
     * only appears while it is first being built.
     */
    private FolderAddPageFragment mAddPageFragment;
    /**
     * Non-null means folder mode, which enables the add button, the Custom Sort entry and the
     * Remove from Folder option.
     */
    private PagesFolder mFolder;
    /**
     * Holds a LibPageRecycler.PageType name when the activity is opened for a category; onCreate
     * sets at most one of this and mFolder.
     */
    private String mPagesType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageviewer);
        mPageRecyler = (PageRecycler)findViewById(R.id.pageRecycler);
        mPageRecyler.setListener(new PageRecycler.PageRecyclerListener() {
            @Override
            public void onPageTapped(ProjectPage page) {
                showPageOptions(page);
            }
            @Override
            public void onAddPageTapped() {
                showFolderPageChooser();
            }
        });

        // "foldername" is checked first, so when both extras are present the page type is ignored.
        // If no folder has that name, neither field is set and the list and title stay as the
        // layout left them.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("foldername")) {
                String folderName = bundle.getString("foldername");
                PagesFolder folder = PageBuilder.getInstance().getFolderWithName(folderName);
                if (folder != null) {
                    mFolder = folder;
                    // The add button is only shown here because showFolderPageChooser does nothing
                    // without a folder.
                    mPageRecyler.setShowAddBtn(true);
                    reloadPages();
                }
            } else if (bundle.containsKey("pagetype")) {
                mPagesType = bundle.getString("pagetype");
                reloadPages();
            }
        }

        Button sortBtn = (Button)findViewById(R.id.sortBtn);
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PageViewerActivity.this);

                // Item positions match the switch cases below; Custom Sort is appended at index 4
                // only in folder mode, so case 4 can only be chosen there.
                List<String> items = new ArrayList<>(Arrays.asList("Modified Date", "Creation Date", "Event Date", "Page Name"));
                if (mFolder != null) {
                    items.add("Custom Sort");
                }

                builder.setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                mPageRecyler.setSort(ProjectPage.PageSort.PgSort_Mod);
                                break;
                            case 1:
                                mPageRecyler.setSort(ProjectPage.PageSort.PgSort_Create);
                                break;
                            case 2:
                                mPageRecyler.setSort(ProjectPage.PageSort.PgSort_Event);
                                break;
                            case 3:
                                mPageRecyler.setSort(ProjectPage.PageSort.PgSort_Name);
                                break;
                            case 4:
                                mPageRecyler.setSort(ProjectPage.PageSort.PgSort_Custom);
                                break;
                        }
                    }
                });

                builder.setTitle("Sort by");
                builder.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == res_loaded_page_dismissed) {
            reloadPages();
        } else if (requestCode == 1001) {
            if (data == null) return;
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null) {
                        PageBuilder.getInstance().handleProductPurchased(sku);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // dismiss fragment if one is shown
        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (frag != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(frag).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key when a fragment was removed, so the default
        // handling does not also run for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //dismiss fragment if one is shown
            Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);
            if (frag != null) {
                getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(frag).commit();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the chooser's onPageAdded after the folder has been re-set on the list.
     */
    private void dismissFolderPageChooser() {
        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_container);
        if (frag != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(frag).commit();
        }
    }

    private void showFolderPageChooser() {
        if (mFolder == null) return;
        final ProgressDialog dialog = new ProgressDialog(PageViewerActivity.this);

        // The non-cancelable dialog is shown only when the fragment must be created; the
        // onInitialized callback below is what cancels it.
        if (mAddPageFragment == null) {
            dialog.setMessage("loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        Handler handler = new Handler();
        // The fragment work runs 100 ms later on the main thread, after the dialog has been shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = getFragmentManager();
                Fragment frag = fm.findFragmentById(R.id.fragment_container);
                // If the container already holds a fragment, the chooser is up and nothing is
                // added a second time.
                if (frag != null) {
                    return;
                }

                if (mAddPageFragment == null) {
                    mAddPageFragment = FolderAddPageFragment.newInstance(mFolder.name);
                    // The listener is attached only once, together with the dialog from the first
                    // call. onInitialized cancels that dialog; onPageAdded re-sets the folder so
                    // the new page is listed, then closes the chooser.
                    mAddPageFragment.setListener(new FolderAddPageFragment.OnFragmentInteractionListener() {
                        @Override
                        public void onInitialized() {
                            dialog.cancel();
                        }
                        @Override
                        public void onPageAdded() {
                            mPageRecyler.setFolder(mFolder);
                            dismissFolderPageChooser();
                        }
                    });
                }

                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                ft.add(R.id.fragment_container, mAddPageFragment);
                ft.commit();
            }
        }, 100);
    }

    private void showPageOptions(final ProjectPage page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Folder mode inserts "Remove from Folder" at index 1, which moves every later entry down
        // by one.
        CharSequence sequence[] = mFolder == null ?
                new CharSequence[] {"Delete Page", "Update Page Info", "View / Edit Page", "Add to Folder...", "Export an Editable Backup", "Duplicate Page" }
                : new CharSequence[] {"Delete Page", "Remove from Folder", "Update Page Info", "View / Edit Page", "Add to Folder...", "Export an Editable Backup", "Duplicate Page" };

        builder.setItems(sequence, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete Page sits at index 0 in both layouts, so it is handled before any shift.
                if (which == 0) {
                    deletePage(page);
                } else {
                    if (mFolder != null) {
                        // The shift lets both layouts share one switch. For example, in folder
                        // mode "Update Page Info" is index 2, becomes 1 and reaches
                        // updatePageInfo; outside a folder it is already index 1. Case 0 can only
                        // be reached in folder mode.
                        which -= 1;
                    }

                    switch (which) {
                        case 0:
                            removePageFromFolder(page);
                            break;
                        case 1:
                            updatePageInfo(page);
                            break;
                        case 2:
                            editPage(page);
                            break;
                        case 3:
                            addPageToOtherFolder(page);
                            break;
                        case 4:
                            shareEditableBackup(page);
                            break;
                        case 5:
                            duplicatePage(page);
                            break;
                    }
                }
            }
        });
        builder.show();
    }

    private void reloadPages() {
        TextView viewTitle = (TextView)findViewById(R.id.pageViewerTitle);
        if (mFolder != null) {
            mPageRecyler.setFolder(mFolder);
            viewTitle.setText(mFolder.name);
        } else if (mPagesType != null) {
            // A type name matching none of these three branches leaves both the list and the title
            // unchanged.
            if (mPagesType.equals(LibPageRecycler.PageType.in_progress.name())) {
                mPageRecyler.setPages(PageBuilder.getInstance().getIncompleteProjectPages());
                viewTitle.setText("In Progress");
            } else if (mPagesType.equals(LibPageRecycler.PageType.complete_pages.name())) {
                mPageRecyler.setPages(PageBuilder.getInstance().getCompleteProjectPages());
                viewTitle.setText("My Pages");
            } else if (mPagesType.equals(LibPageRecycler.PageType.complete_collages.name())) {
                mPageRecyler.setPages(PageBuilder.getInstance().getCompleteProjectPagesSmallPrint());
                viewTitle.setText("My Collages");
            }
        }
    }

    private void refreshPages() {
        // Only redraws the items already held and fetches nothing again, which is enough when a
        // page was edited in place, as in updatePageInfo.
        mPageRecyler.getAdapter().notifyDataSetChanged();
    }

    private void deletePage(final ProjectPage page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("Are you sure you want to delete this page?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on "Yes"; the reload fetches the list again so the deleted page drops
                // out.
                page.deleteStorage();
                reloadPages();
            }
        }).setNegativeButton("No", null).show();
    }

    private void removePageFromFolder(ProjectPage page) {
        if (mFolder != null) {
            // Only the folder's reference to the page id is removed; the page itself is kept.
            mFolder.rmPage(page.getPageId());
            reloadPages();
        }
    }

    private void updatePageInfo(final ProjectPage page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_update_page_info, null);

        final TextView pageNameText = (TextView)view.findViewById(R.id.pageNameText);
        // The name is filled in only when it is non-empty; otherwise the field keeps whatever the
        // layout gives it.
        if (page.getName() != null && !page.getName().isEmpty()) {
            pageNameText.setText(page.getName());
        }

        final TextView eventDateText = (TextView)view.findViewById(R.id.eventDateText);
        // The date is shown and later parsed with the same US "MM/dd/yy" pattern, so Apply can
        // read back exactly what was displayed. The time of day is dropped, so the parsed date
        // falls at midnight in the default time zone, and the two-digit year is resolved by
        // SimpleDateFormat's century window.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        eventDateText.setText(sdf.format(page.getEventDate()));
        eventDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so the value
                        // passes straight through. Only the text changes here; the page is updated
                        // on Apply.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        eventDateText.setText(sdf.format(calendar.getTime()));
                    }

                };

                // The picker opens on the page's event date, or on today when the page has none.
                Calendar calendar = Calendar.getInstance();
                if (page.getEventDate() != null)
                    calendar.setTimeInMillis(page.getEventDate().getTime());

                new DatePickerDialog(PageViewerActivity.this, dateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        builder.setView(view);
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The name is stored before the date is parsed. If parsing fails, the exception is
                // printed, the event date stays as it was and refreshPages is skipped.
                page.setName(pageNameText.getText().toString());

                try {
                    Date date = sdf.parse(eventDateText.getText().toString());
                    page.setmEventDate(date);
                    refreshPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void editPage(ProjectPage page) {

        // first, check if user has all the card kits on this page
        Set<String> cardKits = page.getUsedCardKitsNames();
        // Two checks gate the editor: every card kit used by the page must pass the ownership
        // test, and then every one must be downloaded. Each loop stops at the first kit that
        // fails, and only that kit is offered to the user.
        int owned_at = 0;

        String cardKitUnowned = null;
        for (String name : cardKits) {
            owned_at = PageBuilder.getInstance().getCardKitIsOwned(name);
            // A kit counts as owned only when the int from getCardKitIsOwned lies within 5 of the
            // current millisecond time divided by 255 and narrowed to int. For example, with
            // values of 1000 and 997 the difference is 3 and the kit is owned; with 1000 and 0 it
            // is not.
            int now = (int)(System.currentTimeMillis() / 255);
            boolean owned = (Math.abs(now - owned_at) < 5);
            if (!owned) {
                cardKitUnowned = name;
                break;
            }
        }

        if (cardKitUnowned != null) {
            final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(cardKitUnowned);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Missing Card Kit").setMessage("This page uses the " + summary.dispname + " card kit. Would you like to purchase that card kit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // "Yes" hands the kit to handleCardKitPreviewRequest, which runs the same
                    // ownership test again before opening the purchase screen.
                    handleCardKitPreviewRequest(summary);
                }
            }).setNegativeButton("No", null).show();
            return;
        }

        // This is reached only when every kit passed the ownership test above.
        String cardKitDownloadUnowned = null;
        for (String name : cardKits) {
            boolean downloaded = PageBuilder.getInstance().isCardKitDownloaded(name);
            if (!downloaded) {
                cardKitDownloadUnowned = name;
                break;
            }
        }

        if (cardKitDownloadUnowned != null) {
            final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(cardKitDownloadUnowned);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Card Kit Missing").setMessage(summary.dispname + " needs to be re-downloaded. Would you like to download now?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This only starts the download; the editor is not opened, and the user
                        // must choose View / Edit again.
                        PageBuilder.getInstance().downloadCardKit(summary.name);
                    }
                }).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

            return;
        }

        // Reached when every kit is owned and downloaded, or when the page uses none, because an
        // empty set skips both loops. The editor gets the page id and rootApp=true.
        Intent intent = new Intent(getBaseContext(), PageActivity.class);
        intent.putExtra("loadedPage", page.getPageId());
        intent.putExtra("rootApp", true);
        startActivityForResult(intent, res_loaded_page_dismissed);
    }

    private void addPageToOtherFolder(ProjectPage page) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Add to Folder");

        final ArrayList<PagesFolder> folders = PageBuilder.getInstance().getAllFolders();

        List<String> folderNames = new ArrayList<String>();
        for (PagesFolder folder : folders) {
            folderNames.add(folder.name);
        }
        // The extra entry is appended last, so its index equals folders.size(). For example, with
        // 3 folders, indices 0–2 pick a folder and index 3 creates a new one.
        folderNames.add("Add to New Folder...");

        CharSequence sequence[] = folderNames.toArray(new CharSequence[folderNames.size()]);
        final String pageid = page.getPageId();

        builder.setItems(sequence, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == folders.size()) { // add to new folder...
                    AlertDialog.Builder builder = new AlertDialog.Builder(PageViewerActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setTitle("New Folder");
                    builder.setMessage("What would you like to name your folder?");

                    final EditText input = new EditText(PageViewerActivity.this);
                    builder.setView(input);

                    builder.setPositiveButton("Create Folder", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String foldername = input.getText().toString();
                            // An empty name is ignored without a message, and if
                            // getNewFolderWithName returns null no page is added and no toast is
                            // shown.
                            if (foldername != null && !foldername.isEmpty()) {
                                PagesFolder folder = PageBuilder.getInstance().getNewFolderWithName(foldername);
                                if (folder != null) {
                                    folder.addPage(pageid);
                                    Toast toast = Toast.makeText(PageViewerActivity.this, "page added to \"" + folder.name + "\"", Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }

                else {
                    final PagesFolder folder = folders.get(which);
                    final String folderName = folder.name;

                    // addPage returning false is treated as "already in that folder" and shown as
                    // a message; on success the confirmation toast is posted 300 ms later.
                    if (folder.addPage(pageid)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Toast toast = Toast.makeText(PageViewerActivity.this, "page added to \"" + folderName + "\"", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }, 300);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PageViewerActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setMessage("This page in already in the \"" + folderName + "\" folder").setNegativeButton("OK", null).show();
                    }
                }
            }
        });
        builder.show();
    }

    private void handleCardKitPreviewRequest(CardKitSummary kit) {
        // This is the same ownership test as in editPage. The "owned" extra is set to "yes" only
        // when the test passes; otherwise the purchase screen receives just the kit name.
        int owned_at = PageBuilder.getInstance().getCardKitIsOwned(kit.name);
        int now = (int)(System.currentTimeMillis() / 255);
        boolean owned = (Math.abs(now - owned_at) < 5);

        if (owned) {
            Intent intent = new Intent(getBaseContext(), PurchaseCardKitActivity.class);
            intent.putExtra("kitname", kit.name);
            intent.putExtra("owned", "yes");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getBaseContext(), PurchaseCardKitActivity.class);
            intent.putExtra("kitname", kit.name);
            startActivity(intent);
        }
    }

    private void shareEditableBackup(ProjectPage page) {
        // The page version is updated before the export is written. A null path from
        // getPageEditableExport means nothing is shared.
        page.updateVersion();
        String filepath = PageBuilder.getInstance().getPageEditableExport(this, page);
        if (filepath != null) {
            createEditableBackupShareIntent(filepath);
        }
    }

    private void duplicatePage(ProjectPage page) {
        ProjectPage dup = PageBuilder.getInstance().duplicatePage(page);
        if (mFolder != null) {
            // In folder mode the copy is also added to the current folder, so the reload lists it
            // beside the original.
            mFolder.addPage(dup.getPageId());
        }
        reloadPages();
        mPageRecyler.getAdapter().notifyDataSetChanged();
    }

    /**
     * The export is shared as a zip through a content URI from FileProvider. getUriForFile throws
     * IllegalArgumentException when the file lies outside the paths configured for that authority.
     */
    private Intent createEditableBackupShareIntent(String filepath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/zip");

        File file = new File(filepath);
        Uri fileUri = FileProvider.getUriForFile(this, "com.renvilix.projectlife.fileprovider", file);

        share.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(share, "Share Editable Backup"));

        return share;
    }
}
