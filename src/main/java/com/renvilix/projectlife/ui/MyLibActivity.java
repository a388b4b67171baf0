/*
 * Builds the library screen, which shows in-progress and completed pages, three card kit lists,
 * folders and fonts, each in its own recycler view. onCreate sets a listener on each recycler and
 * button. Those listeners open confirmation or option dialogs, change data through the PageBuilder
 * singleton, and then reload the affected recycler. Screens whose return should refresh a list are
 * started with one of the static request codes, and onActivityResult uses that code to reload only
 * the matching recyclers. onResume reloads every list each time the screen comes to the front, and
 * may show a backup reminder.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.api.PrintOrderMgr;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.printui.LoginActivity;
import com.renvilix.projectlife.printui.PrintOptionsActivity;
import com.renvilix.projectlife.utils.PLUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLibActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares against them to
     * decide which lists to reload, so each must stay distinct from the others and from the
     * literal 1001 handled there.
     */
    private static int res_loaded_page_dismissed = 2030;
    private static int res_kit_preview_dismissed = 2031;
    private static int res_folder_view_dismissed = 2032;
    private static int res_fonts_view_dismissed= 2033;

    /**
     * Wires the UI only; the recyclers are first filled by onResume, which runs after onCreate
     * before the screen is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mylibrary);

        final TextView titleTxt = findViewById(R.id.libTopBarTitle);
        titleTxt.setTypeface(PLApp.getProjectFont());

        final int tintWhite = this.getResources().getColor(R.color.bhbluelight);
        final ImageButton cntlBtn = findViewById(R.id.closeBtn);
        Drawable closeImg = this.getResources().getDrawable(R.drawable.ic_close_black_24dp);
        // mutate gives this drawable its own state, so the colour filter applied next does not
        // tint other users of the same close icon resource.
        closeImg.mutate();
        closeImg.setColorFilter(tintWhite, PorterDuff.Mode.SRC_IN);
        cntlBtn.setImageDrawable(closeImg);
        PLUtils.addButtonHighlight(cntlBtn);
        cntlBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each of the three page recyclers gets its own listener, so a confirmed delete reloads
        // only the recycler that asked for it, while showing a page goes through the shared
        // ownership and download checks in showPage.
        final LibPageRecycler inprogRecycler = findViewById(R.id.inProgressRecycler);
        inprogRecycler.setListener(new LibPageRecycler.LibPageRecyclerListener() {
            @Override
            public void requestDeletePage(ProjectPage page) {
                handlePageDeletionRequest(inprogRecycler, page);
            }
            @Override
            public void requestShowPage(ProjectPage page) {
                showPage(page);
            }
        });
        final LibPageRecycler completeRecycler = findViewById(R.id.completedPagesRecycler);
        completeRecycler.setListener(new LibPageRecycler.LibPageRecyclerListener() {
            public void requestDeletePage(ProjectPage page) {
                handlePageDeletionRequest(completeRecycler, page);
            }
            public void requestShowPage(ProjectPage page) {
                showPage(page);
            }
        });
        final LibPageRecycler completeCollRecycler = findViewById(R.id.completedCollagesRecycler);
        completeCollRecycler.setListener(new LibPageRecycler.LibPageRecyclerListener() {
            public void requestDeletePage(ProjectPage page) {
                handlePageDeletionRequest(completeCollRecycler, page);
            }
            public void requestShowPage(ProjectPage page) {
                showPage(page);
            }
        });

        // The three kit recyclers use identical listeners: a preview request goes to
        // handleCardKitPreviewRequest, and a download failure shows the message from the recycler
        // in a dialog with a single dismiss button.
        final LibKitRecycler newKitsRecycler = findViewById(R.id.newKitsRecycler);
        newKitsRecycler.setListener(new LibKitRecycler.LibKitRecyclerListener() {
            @Override
            public void requestKitPreview(CardKitSummary kitsum) {
                handleCardKitPreviewRequest(kitsum);
            }
            @Override
            public void kitDownloadError(String errmsg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Download Error");
                builder.setMessage(errmsg);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        final LibKitRecycler myKitsRecycler = findViewById(R.id.myKitsRecycler);
        myKitsRecycler.setListener(new LibKitRecycler.LibKitRecyclerListener() {
            @Override
            public void requestKitPreview(CardKitSummary kitsum) {
                handleCardKitPreviewRequest(kitsum);
            }
            @Override
            public void kitDownloadError(String errmsg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Download Error");
                builder.setMessage(errmsg);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        final LibKitRecycler extraKitsRecycler = findViewById(R.id.extraKitsRecycler);
        extraKitsRecycler.setListener(new LibKitRecycler.LibKitRecyclerListener() {
            @Override
            public void requestKitPreview(CardKitSummary kitsum) {
                handleCardKitPreviewRequest(kitsum);
            }
            @Override
            public void kitDownloadError(String errmsg) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Download Error");
                builder.setMessage(errmsg);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Goes to the print options screen when PrintOrderMgr holds a login token, and to the
        // login screen when the token is null.
        Button printBtn = findViewById(R.id.orderPrintsBtn);
        printBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrintOrderMgr.getInstance().getLoginToken() != null) {
                    Intent orderIntent = new Intent(MyLibActivity.this.getBaseContext(), PrintOptionsActivity.class);
                    startActivity(orderIntent);
                } else {
                    Intent orderIntent = new Intent(MyLibActivity.this.getBaseContext(), LoginActivity.class);
                    startActivity(orderIntent);
                }
            }
        });

        // Folder recycler: a long or options request shows a two-item menu, and a tap opens the
        // folder in PageViewerActivity, keyed by the folder name.
        final LibFolderRecycler foldersRecycler = findViewById(R.id.foldersRecycler);
        foldersRecycler.setListener(new LibFolderRecycler.LibFolderRecyclerListener() {
            public void requestFolderOptions(final PagesFolder folder) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Folder Options");

                // The order of this array sets the item index: which 0 is delete and which 1 is
                // rename, as checked below.
                final CharSequence[] opts = new CharSequence[]{"Delete Folder", "Rename Folder"};
                builder.setItems(opts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            AlertDialog.Builder delbuilder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                            delbuilder.setTitle("Delete Folder");
                            delbuilder.setMessage("Are you sure you want to delete the folder? Note that the pages within the folder will not be deleted.");
                            delbuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only removeFolder is called here. The list is reloaded
                                    // immediately afterwards so the removed folder disappears
                                    // without waiting for onResume.
                                    PageBuilder.getInstance().removeFolder(folder.name);
                                    foldersRecycler.reloadFolders();
                                }
                            });
                            delbuilder.setNegativeButton("Cancel", null);
                            delbuilder.show();
                        } else if (which == 1) {
                            AlertDialog.Builder renamebuilder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                            renamebuilder.setTitle("Rename Folder");
                            renamebuilder.setMessage("What would you like to name your folder?");
                            // A plain EditText becomes the dialog body. Its text is read only when
                            // the positive button is pressed.
                            final EditText input = new EditText(MyLibActivity.this);
                            renamebuilder.setView(input);
                            renamebuilder.setPositiveButton("Rename Folder", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String newname = input.getText().toString();
                                    // An empty name leaves the folder unchanged. A name of only
                                    // spaces, such as " ", is not empty and is accepted.
                                    if (newname != null && !newname.isEmpty()) {
                                        // The name is set on the folder object the recycler passed
                                        // in, then saveFolders is called and the list is reloaded
                                        // to show the new name.
                                        folder.name = newname;
                                        PageBuilder.getInstance().saveFolders();
                                        foldersRecycler.reloadFolders();
                                    }
                                }
                            });
                            renamebuilder.setNegativeButton("Cancel", null);
                            renamebuilder.show();
                        }
                    }
                });
                builder.show();
            }
            public void requestShowFolder(PagesFolder folder) {
                Intent viewFolderIntent = new Intent(MyLibActivity.this.getBaseContext(), PageViewerActivity.class);
                viewFolderIntent.putExtra("foldername", folder.name);
                // Started for a result so that returning from the folder view triggers a reload of
                // the folder list in onActivityResult.
                startActivityForResult(viewFolderIntent, res_folder_view_dismissed);
            }
        });

        // Font options offer "Remove Font" only for fonts that PageBuilder reports as user fonts.
        // The option array therefore has one or two entries.
        final LibFontsRecycler fontsRecycler = findViewById(R.id.myFontsRecycler);
        fontsRecycler.setListener(new LibFontsRecycler.LibFontsRecyclerListener() {
            public void requestFontOptions(final String fontName) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Font Options");

                CharSequence[] opts;
                if (PageBuilder.getInstance().hasUserFont(fontName)) {
                    opts = new CharSequence[]{"Set as Default Journaling Font", "Remove Font"};
                } else {
                    opts = new CharSequence[]{"Set as Default Journaling Font"};
                }

                builder.setItems(opts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 is always the set-default option. Any other index can only be 1,
                        // which exists only when the font is a user font, so the removal branch is
                        // reached only for such fonts.
                        if (i == 0) {
                            PageBuilder.getInstance().setDefaultFontNameSetting(fontName);
                        } else {
                            PageBuilder.getInstance().removeUserFont(fontName);
                            fontsRecycler.reloadFontNames();
                        }
                    }
                });
                builder.show();
            }
        });

        // Creates a folder from a typed name, then reloads the folder list so the new folder
        // appears.
        View addFolderBtn = findViewById(R.id.addFolderBtn);
        PLUtils.addButtonHighlight(addFolderBtn);
        addFolderBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("New Folder");
                builder.setMessage("What would you like to name your folder?");
                final EditText input = new EditText(MyLibActivity.this);
                builder.setView(input);
                builder.setPositiveButton("Create Folder", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String foldername = input.getText().toString();
                        // As with renaming, an empty entry creates nothing, and the dialog simply
                        // closes.
                        if (foldername != null && !foldername.isEmpty()) {
                            // The returned folder is not used here. The reload that follows reads
                            // the folder list again.
                            PageBuilder.getInstance().getNewFolderWithName(foldername);
                            foldersRecycler.reloadFolders();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });

        View addFontsBtn = findViewById(R.id.addFontsBtn);
        PLUtils.addButtonHighlight(addFontsBtn);
        addFontsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewFolderIntent = new Intent(MyLibActivity.this.getBaseContext(), PurchaseFontsActivity.class);
                // Started for a result so that fonts bought or added there appear when
                // onActivityResult reloads the font list.
                startActivityForResult(viewFolderIntent, res_fonts_view_dismissed);
            }
        });

        // The three "more" buttons each open PageViewerActivity filtered by page type. The type is
        // passed as the enum constant's name string, so the receiver must read it back with the
        // same PageType names.
        View inprogmore = findViewById(R.id.inProgressMoreOptsBtn);
        PLUtils.addButtonHighlight(inprogmore);
        inprogmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewFolderIntent = new Intent(MyLibActivity.this.getBaseContext(), PageViewerActivity.class);
                viewFolderIntent.putExtra("pagetype", LibPageRecycler.PageType.in_progress.name());
                startActivity(viewFolderIntent);
            }
        });

        View donemore = findViewById(R.id.completedMoreOptsBtn);
        PLUtils.addButtonHighlight(donemore);
        donemore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewFolderIntent = new Intent(MyLibActivity.this.getBaseContext(), PageViewerActivity.class);
                viewFolderIntent.putExtra("pagetype", LibPageRecycler.PageType.complete_pages.name());
                startActivity(viewFolderIntent);
            }
        });

        View collmore = findViewById(R.id.completedCollagesMoreOptsBtn);
        PLUtils.addButtonHighlight(collmore);
        collmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewFolderIntent = new Intent(MyLibActivity.this.getBaseContext(), PageViewerActivity.class);
                viewFolderIntent.putExtra("pagetype", LibPageRecycler.PageType.complete_collages.name());
                startActivity(viewFolderIntent);
            }
        });

    }

    /**
     * Runs on every return to this screen. Owned products are refreshed first so that the kit
     * lists reloaded after it see current ownership.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Must come before reloadKits below, or the kit recyclers could show ownership from before
        // the refresh.
        PageBuilder.getInstance().refreshOwnedProducts();

        final LibKitRecycler nkrecycler = findViewById(R.id.newKitsRecycler);
        nkrecycler.reloadKits();

        final LibKitRecycler mkrecycler = findViewById(R.id.myKitsRecycler);
        mkrecycler.reloadKits();

        final LibKitRecycler xkrecycler = findViewById(R.id.extraKitsRecycler);
        xkrecycler.reloadKits();

        final LibPageRecycler precycler = findViewById(R.id.inProgressRecycler);
        precycler.reloadPages();

        final LibPageRecycler cpgrecycler = findViewById(R.id.completedPagesRecycler);
        cpgrecycler.reloadPages();

        final LibPageRecycler cclrecycler = findViewById(R.id.completedCollagesRecycler);
        cclrecycler.reloadPages();

        final LibFolderRecycler lfrecycler = findViewById(R.id.foldersRecycler);
        lfrecycler.reloadFolders();

        // The reminder is shown on each resume while PageBuilder says it should be. Only the
        // neutral button changes that, and Cancel leaves it to appear again next time.
        if (PageBuilder.getInstance().shouldShowBackupReminder()) {
            AlertDialog.Builder unbuilder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            unbuilder.setTitle("Backup Reminder");
            unbuilder.setMessage("Backing up your pages is always a good idea, friend. Did you know your pages could be lost if the app got deleted or something happened to your device? Yeah ... that would stink. Take a minute to back up your pages so they're safe and sound, k?");
            unbuilder.setPositiveButton("View Tutorial", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    String bkurl = "https://www.youtube.com/watch?v=EMQiHXhnezQ&list=PLyLqNG84WoSqQja_8YsI5Zr8EbMsWkMcc&index=4&t=640s";
                    // ACTION_VIEW with a web Uri hands the tutorial address to whatever app on the
                    // device handles it, such as a browser.
                    Intent bki = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(bkurl));
                    startActivity(bki);
                }
            });
            unbuilder.setNeutralButton("Don't Show Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Sets the override in PageBuilder, which shouldShowBackupReminder is expected
                    // to honour on later resumes.
                    PageBuilder.getInstance().setOverrideBackupReminder(true);
                }
            });
            unbuilder.setNegativeButton("Cancel", null);
            unbuilder.show();
        }
    }

    /***************************************************** Private / Internal *********************************************************/

    private void handlePageDeletionRequest(final LibPageRecycler recycler, final ProjectPage page) {
        //request permission to delete the page
        AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("Delete Page");
        builder.setMessage("Delete this Page?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Storage is deleted only after the user confirms. The recycler that raised the
                // request is then reloaded so the deleted page leaves that list.
                page.deleteStorage();
                recycler.reloadPages();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }


    /**
     * Opens the kit purchase or preview screen in one of two ways, chosen by the same time-based
     * ownership test used in showPage.
     */
    private void handleCardKitPreviewRequest(final CardKitSummary summary) {
        //show the preview
        int ownserv = PageBuilder.getInstance().getCardKitIsOwned(summary.name);
        // The kit counts as owned when the value from getCardKitIsOwned lies within 4 of the
        // current time in milliseconds divided by 255, cast to int. For example, if that quotient
        // is 1000, a stored 997 gives a difference of 3 and counts as owned, while 1005 gives 5
        // and does not.
        boolean owned = (Math.abs(((int)(System.currentTimeMillis() / 255)) - ownserv) < 5); //rounded in the period owned
        if (owned) {
            // For an owned kit the screen gets the extra owned="yes" and is started without a
            // result, so nothing reloads when it closes.
            Intent previewIntent = new Intent(MyLibActivity.this.getBaseContext(), PurchaseCardKitActivity.class);
            previewIntent.putExtra("kitname", summary.name);
            previewIntent.putExtra("owned", "yes");
            startActivity(previewIntent);
        } else {
            Intent previewIntent = new Intent(MyLibActivity.this.getBaseContext(), PurchaseCardKitActivity.class);
            previewIntent.putExtra("kitname", summary.name);
            // For a kit not owned the screen is started for a result, so that a purchase made
            // there refreshes all three kit lists in onActivityResult.
            startActivityForResult(previewIntent, res_kit_preview_dismissed);
        }
    }


    /**
     * Opens a page only after two checks over every card kit it uses: first that each kit is
     * owned, then that each kit is downloaded. A page that uses no kits passes both loops and
     * opens directly.
     */
    private void showPage(ProjectPage page) {
        Set<String> kitnames = page.getUsedCardKitsNames();
        String missing = null, needdnld = null;
        // Stops at the first kit, in the set's iteration order, that fails the time-based
        // ownership test, so at most one missing kit is reported per attempt.
        for (String nextname : kitnames) {
            int ownserv = PageBuilder.getInstance().getCardKitIsOwned(nextname);
            boolean owned = (Math.abs(((int) (System.currentTimeMillis() / 255)) - ownserv) < 5); //rounded in the period owned
            if (!owned) {
                missing = nextname;
                break;
            }
        }
        // An unowned kit stops the process here, so no download check is made. Answering Yes goes
        // to the kit's purchase screen through handleCardKitPreviewRequest.
        if (missing != null) {
            final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(missing);
            AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Missing Card Kit");
            builder.setMessage("This page uses the " + summary.dispname + " card kit. Would you like to purchase that card kit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handleCardKitPreviewRequest(summary);
                }
            });
            builder.setNegativeButton("No", null);
            builder.show();
            return;
        }

        //else, check to see if the kits are all downloaded
        for (String nextname : kitnames) {
            // This loop is reached only when every kit is owned. It finds the first kit that
            // PageBuilder reports as not downloaded.
            if (!PageBuilder.getInstance().isCardKitDownloaded(nextname)) {
                needdnld = nextname;
                break;
            }
        }
        if (needdnld != null) {
            final CardKitSummary summary = PageBuilder.getInstance().getCardKitSummaryForName(needdnld);
            AlertDialog.Builder builder = new AlertDialog.Builder(MyLibActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Card Kit Missing");
            builder.setMessage(summary.dispname + " needs to be re-downloaded. Would you like to download now?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the download is started, and the page itself is not opened. The user
                    // must tap the page again after the download completes.
                    PageBuilder.getInstance().downloadCardKit(summary.name);
                }
            });
            builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

            return;
        }

        //ok, so show the page for viewing and editing
        Intent pgIntent = new Intent(MyLibActivity.this.getBaseContext(), PageActivity.class);
        // The page is passed by its id. rootApp=true is sent along, and the result request code
        // makes the page lists and fonts reload when the editor closes.
        pgIntent.putExtra("loadedPage", page.getPageId());
        pgIntent.putExtra("rootApp", true);
        startActivityForResult(pgIntent, res_loaded_page_dismissed);
    }


    /**
     * Called when a screen started for a result returns. Each known request code reloads only the
     * recyclers that screen could have changed, and any other code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == res_loaded_page_dismissed) {
            final LibPageRecycler precycler = findViewById(R.id.inProgressRecycler);
            precycler.reloadPages();

            final LibPageRecycler cpgrecycler = findViewById(R.id.completedPagesRecycler);
            cpgrecycler.reloadPages();

            final LibPageRecycler cclrecycler = findViewById(R.id.completedCollagesRecycler);
            cclrecycler.reloadPages();

            // Fonts are reloaded along with the page lists, because the font list can change while
            // a page is being edited.
            final LibFontsRecycler fntrecycler = findViewById(R.id.myFontsRecycler);
            fntrecycler.reloadFontNames();

        } else if (requestCode == res_kit_preview_dismissed) {
            final LibKitRecycler nkrecycler = findViewById(R.id.newKitsRecycler);
            nkrecycler.reloadKits();

            final LibKitRecycler mkrecycler = findViewById(R.id.myKitsRecycler);
            mkrecycler.reloadKits();

            final LibKitRecycler xkrecycler = findViewById(R.id.extraKitsRecycler);
            xkrecycler.reloadKits();

        } else if (requestCode == res_folder_view_dismissed) {
            final LibFolderRecycler lfrecycler = findViewById(R.id.foldersRecycler);
            lfrecycler.reloadFolders();

        } else if (requestCode == res_fonts_view_dismissed) {
            final LibFontsRecycler fntrecycler = findViewById(R.id.myFontsRecycler);
            fntrecycler.reloadFontNames();

        } else if (requestCode == 1001) {
            // Code 1001 is not one of the static request codes. Without result data there is
            // nothing to read, so the method returns without touching the lists.
            if (data == null)
                return;

            // The extra is read before the result check, but it is parsed only when the result is
            // RESULT_OK; any other result leaves everything unchanged.
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK) {
                try {
                    // Expects a JSON object with a productId field. If that field is missing,
                    // getString throws JSONException, which is caught below, so no purchase is
                    // recorded and no list is reloaded.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    if (sku != null) {
                        // The purchase is recorded in PageBuilder before the kit lists reload, so
                        // the reloaded lists show the kit as owned.
                        PageBuilder.getInstance().handleProductPurchased(sku);

                        final LibKitRecycler nkrecycler = findViewById(R.id.newKitsRecycler);
                        nkrecycler.reloadKits();

                        final LibKitRecycler mkrecycler = findViewById(R.id.myKitsRecycler);
                        mkrecycler.reloadKits();

                        final LibKitRecycler xkrecycler = findViewById(R.id.extraKitsRecycler);
                        xkrecycler.reloadKits();
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed to the log. The user sees no message and the
                    // lists stay as they were.
                    e.printStackTrace();
                }
            }
        }

    }
}
