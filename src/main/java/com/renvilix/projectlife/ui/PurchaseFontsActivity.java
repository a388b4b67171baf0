/*
 * Shows a store of extra fonts and lets the user import their own font files. onCreate reads the
 * unpurchased font names from the PageBuilder singleton, and the adapter shows a user-fonts cell
 * at row 0 followed by one purchase cell per unowned font, so row n maps to list index n-1. Buy
 * taps go through onBuy, which either unlocks right away or starts a purchase whose result comes
 * back in onActivityResult under request code 1001. Install taps open a file picker; the chosen
 * document is copied into the external cache, then installed as a single ttf/otf or unpacked as a
 * zip and scanned for fonts. A font is registered with PageBuilder only when its full name can be
 * read, Typeface accepts the file, and that name is not already installed.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.PLApp;
import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.utils.FontFileReader.FontFileReader;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFontsActivity extends Activity {


    /**
     * Request code for the font file picker; onActivityResult uses it to send the result to the
     * import path rather than the purchase path.
     */
    private static final int PICKFILE_RESULT_CODE = 2003;
    /**
     * Assigned in onCreate before the adapter is attached, because getItemCount and binding read
     * it; purchase rows index it at adapter position minus one.
     */
    private List<String> mUnownedFonts;
    private RecyclerView mRecycler;

    /**
     * View type for the purchase rows; getItemViewType gives it to every position except 0.
     */
    private static final int TYPE_HANDWRITTENFONTS_CELL = 2;
    /**
     * View type for the single user-fonts row, which is always position 0.
     */
    private static final int TYPE_USERFONTS_CELL = 1;

    /**
     * Set by onBuy before a paid purchase starts and compared in onActivityResult; it stays null
     * until the first paid purchase.
     */
    private String mCurPurchaseSku;



    /**
     * The unowned-font list must be in place before setAdapter, since the adapter reads it for its
     * count and for binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_fonts);

        TextView headerText = (TextView) findViewById(R.id.headerText);
        headerText.setTypeface(PLApp.getProjectFont());

        mUnownedFonts = PageBuilder.getInstance().getUnpurchaseExtraFontNames();

        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        PurchaseFontsAdapter adapter = new PurchaseFontsAdapter();
        mRecycler.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File-picker result: the chosen document is copied to the cache and then installed by its
        // extension.
        if (requestCode == PICKFILE_RESULT_CODE ) {
            // A cancelled or empty picker result returns here without touching the cache.
            if (data==null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                Uri fontFileUri = data.getData();
                if (fontFileUri != null) {
                    ContentResolver cr = getContentResolver();
                    // Resolved from provider metadata and reduced to a bare name; see
                    // contentUriFilename.
                    String filename = contentUriFilename(fontFileUri);
                    Log.i("tag","Uri: "+fontFileUri.toString());
                    try {
                        InputStream is = cr.openInputStream(fontFileUri);

                        // The copy goes straight into the cache dir, e.g. "fonts.zip" becomes
                        // "<cache>/fonts.zip".
                        final String filePath = getExternalCacheDir().getAbsolutePath() + File.separator + filename;
                        // Pruning runs before the copy, so the file about to be written is not
                        // subject to the one-hour age check.
                        cleanCacheDir();

                        PLUtils.inputStreamToFile(is,filePath);

                        // The handler is chosen only by extension, ignoring case: "Hand.TTF" takes
                        // the single-font path and "Pack.ZIP" the zip path. A fallback name such
                        // as "unknown." matches neither and shows the error dialog.
                        if (filename.toLowerCase().endsWith("ttf") || filename.toLowerCase().endsWith("otf")) {
                            loadFontFromPath(filePath);

                        } else if (filename.toLowerCase().endsWith("zip")) {
                            loadFontsFromZipPath(filePath);
                        } else {
                            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle("Unable to Load File")
                                    .setMessage("The imported file must have a ttf or otf file extension. It may also be a zip file containing ttf or otf fonts files.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (requestCode == 1001) {
            // With no data the screen closes without setting a result.
            if (data==null) {
                finish();
            } else {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");


                        if (sku != null) {
                            // Every returned sku is recorded as purchased, even one that differs
                            // from the pending sku.
                            PageBuilder.getInstance().handleProductPurchased(sku);

                            // RESULT_OK is set only when the pending sku comes back. For the
                            // user-fonts sku the screen stays open and rebinds, so row 0 hides its
                            // buy button and price; any other matching sku closes the screen.
                            if (sku.equals(mCurPurchaseSku)) {

                                Intent i = getIntent();
                                i.putExtra("SOMETHING", "EXTRAS");
                                setResult(RESULT_OK, i);

                                if (sku.equals("com.example.userfonts")) {
                                    mRecycler.getAdapter().notifyDataSetChanged();
                                } else {
                                    finish();
                                }
                            }
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

    } //End onActivityResult

    /**
     * Unpacks the zip into a fixed "cur_zip" folder beside it, finds ttf/otf files, installs each
     * valid font that is not already installed, and reports the outcome in a dialog. For
     * "/cache/fonts.zip" the target is "/cache/cur_zip".
     */
    private void loadFontsFromZipPath(String path) {
        String parentPath = path.substring(0,path.lastIndexOf('/') +1);
        String unzipPath = parentPath + "cur_zip";
        File unzipDirectory = new File(unzipPath);

        // Removing the old extraction first keeps fonts from an earlier zip from being found
        // again.
        if (unzipDirectory.exists()) {
            //If the zip has already been unzipped once, delete the directory so we can unzip it again anew
            PLUtils.recursiveDeleteDir(unzipDirectory);
        }

        // unzip returns null on success and an error message otherwise; that message is shown as
        // is.
        String unzipError = unzip(path,unzipPath);
        if (unzipError != null) {
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Unable to Load Font Files")
                    .setMessage(unzipError)
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }

        ArrayList<String> exts = new ArrayList<>();
        exts.add("ttf");
        exts.add("otf");
        List<String> fontPaths = PLUtils.recursiveFindFiles(unzipDirectory,exts);
        if (fontPaths.isEmpty()) {
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Unable to Load Font Files")
                    .setMessage("Unable to find any font files in this zip.")
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }

        //Collect the list of fontNames and filePaths to add to the project
        ArrayList<String> avilableFilePaths = new ArrayList<>();
        ArrayList<String> availableFontNames = new ArrayList<>();
        // The two lists stay parallel because a path and its name are added together, only after
        // the name reads and Typeface builds. This lets index i in one match index i in the other.
        for (String curPath : fontPaths) {
            String fontNameFromFile = null;
            try {
                // A read failure leaves the name null, so this file is skipped while the rest of
                // the zip is still processed.
                fontNameFromFile = FontFileReader.readTTF(curPath).getFullName();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fontNameFromFile != null) {
                //Try creating the font from the filePath to make sure it's valid
                Typeface font = Typeface.createFromFile(curPath);
                if (font != null) {
                    availableFontNames.add(fontNameFromFile);
                    avilableFilePaths.add(curPath);
                }
            }
        }

        //Inform the user as to what fonts were available for installation and install them or let
        //them know if no fonts could be installed.
        if (!availableFontNames.isEmpty()) {
            // Example: with three valid fonts, one of them already installed, the dialog reads "2
            // font(s) installed." If all are present already, it reads "0 font(s) installed."
            // under the Success title.
            int installedCount = 0;
            for (int i=0; i<availableFontNames.size(); ++i) {
                String curName = availableFontNames.get(i);
                String curPath = avilableFilePaths.get(i);
                if (!PageBuilder.getInstance().hasUserFont(curName)) {
                    PageBuilder.getInstance().addUserFont(curName,curPath);
                    ++installedCount;
                }
            }
            String message = installedCount + " font(s) installed.";
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Success")
                    .setMessage(message)
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        } else {
            new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("Unable to Load Font Files")
                    .setMessage("No font files found in this zip file.")
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    /**
     * Installs one font file by its full name. An empty name does nothing, an installed name gets
     * a dialog, and a file Typeface rejects gets an error dialog. Otherwise the cache path is
     * registered with PageBuilder.
     */
    private void loadFontFromPath(String filePath) {
        try {
            String fontFullName = FontFileReader.readTTF(filePath).getFullName();

            if (!fontFullName.isEmpty()) {
                if (PageBuilder.getInstance().hasUserFont(fontFullName)) {
                    new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("Unable to Load Font File")
                            .setMessage("The font " + fontFullName + " has already been installed.")
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                } else {
                    //Try creating the font from the filePath to make sure it's valid
                    Typeface font = Typeface.createFromFile(filePath);
                    if (font != null) {
                        PageBuilder.getInstance().addUserFont(fontFullName, filePath);

                        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Success")
                                .setMessage(fontFullName + " was installed.")
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();

                    } else {
                        new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("Unable to Load Font File")
                                .setMessage("There was a problem loading the selected font file. Please make sure it's a TTF or OTF file.")
                                .setPositiveButton("Ok", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .show();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Row 0 is the user-fonts cell and rows 1 to size hold one unowned font each.
     */
    private class PurchaseFontsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than the two that getItemViewType returns.
            RecyclerView.ViewHolder ret = null;

            if (viewType == TYPE_HANDWRITTENFONTS_CELL) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchase_font_cell, null);
                final PurchaseFontCellHolder curHolder = new PurchaseFontCellHolder(v);
                ret = curHolder;
                curHolder.fontNameView.setTypeface(PLApp.getProjectFont());
                curHolder.priceView.setTypeface(PLApp.getProjectFont());
                curHolder.buyBtn.setTypeface(PLApp.getProjectFont());

                PLUtils.addButtonHighlight(curHolder.buyBtn);

                curHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, so the row maps to
                        // the right font even after moves. Row 3 gives index 2. The range check
                        // drops row 0 and RecyclerView.NO_POSITION, which becomes -2.
                        int pos = curHolder.getAdapterPosition()-1;
                        if (pos > -1 && pos < mUnownedFonts.size()) {
                            String curFontName = mUnownedFonts.get(pos);
                            String sku = PageBuilder.getInstance().getExtraFontSkuForFontName(curFontName);

                            PurchaseFontsActivity.this.onBuy(sku);
                        }
                    }
                });
            } else if (viewType == TYPE_USERFONTS_CELL) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchase_userfonts_cell, null);
                final UserFontsCellHolder curHolder = new UserFontsCellHolder(v);
                ret = curHolder;
                PLUtils.addButtonHighlight(curHolder.buyBtn);
                PLUtils.addButtonHighlight(curHolder.installBtn);

                curHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user-fonts cell always buys the fixed user-fonts sku, so its click
                        // handler needs no position.
                        PurchaseFontsActivity.this.onBuy("com.example.userfonts");
                    }
                });

                curHolder.installBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchaseFontsActivity.this.onInstallUserFonts();
                    }
                });
            }


            return ret;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HANDWRITTENFONTS_CELL) {
                final PurchaseFontCellHolder curHolder = (PurchaseFontCellHolder) holder;
                // Uses the same minus-one offset as the click handler, because row 0 is the
                // user-fonts cell.
                String fontName = mUnownedFonts.get(position-1);
                String fontDisplayName = PageBuilder.getInstance().getExtraFontDisplayNameForFontName(fontName);
                String sku = PageBuilder.getInstance().getExtraFontSkuForFontName(fontName);

                curHolder.fontNameView.setText(fontDisplayName);

                // The preview typeface is loaded from the assets "fonts/" folder under the font
                // name on each bind.
                Typeface curFont = Typeface.createFromAsset(PLApp.getAppContext().getAssets(), "fonts/" + fontName);
                curHolder.sampleTextLine1.setTypeface(curFont);
                curHolder.sampleTextLine2.setTypeface(curFont);
                curHolder.sampleTextLine3.setTypeface(curFont);

                // The promotional sku shows an unlock label and a fixed caption instead of a
                // price. Every other sku starts with a hidden placeholder price that is shown once
                // the real price arrives.
                if (sku.equals("com.example.crew_font")) {
                    curHolder.buyBtn.setBackgroundColor(getResources().getColor(R.color.bhblue));
                    curHolder.buyBtn.setText("Unlock");
                    curHolder.priceView.setText("follow us on Instagram");
                    curHolder.priceView.setVisibility(View.VISIBLE);

                } else {
                    curHolder.buyBtn.setBackgroundColor(getResources().getColor(R.color.bhred));
                    curHolder.buyBtn.setText("Buy");
                    curHolder.priceView.setText("$0.99");
                    curHolder.priceView.setVisibility(View.INVISIBLE);

                    if (sku != null) {
                        PageBuilder.getInstance().getProductPrice(sku, new PageBuilder.GetProductPriceListener() {
                            @Override
                            public void priceReady(String price) {
                                // The price may arrive after this holder has been recycled for
                                // another row; the position check drops a stale price.
                                if (curHolder.getAdapterPosition() == position) {
                                    curHolder.priceView.setVisibility(View.VISIBLE);
                                    curHolder.priceView.setText(price);
                                }
                            }
                        });
                    }
                }
            } else if (type == TYPE_USERFONTS_CELL) {
                final UserFontsCellHolder curHolder = (UserFontsCellHolder) holder;

                // Once purchased, the buy button and the price are both hidden.
                if (PageBuilder.getInstance().getUserFontsIsPurchased()) {
                    curHolder.buyBtn.setVisibility(View.GONE);
                } else {
                    curHolder.buyBtn.setVisibility(View.VISIBLE);
                }
                curHolder.buyBtn.setBackgroundColor(getResources().getColor(R.color.bhred));

                if (PageBuilder.getInstance().getUserFontsIsPurchased()) {
                    curHolder.priceView.setVisibility(View.GONE);
                } else {
                    curHolder.priceView.setVisibility(View.VISIBLE);
                }

                // The price is fetched even when the feature is owned; the callback checks the
                // purchase state again so it does not show the price again.
                PageBuilder.getInstance().getProductPrice("com.example.userfonts", new PageBuilder.GetProductPriceListener() {
                    @Override
                    public void priceReady(String price) {
                        if (curHolder.getAdapterPosition() == position) {
                            if (PageBuilder.getInstance().getUserFontsIsPurchased()) {
                                curHolder.priceView.setVisibility(View.GONE);
                            } else {
                                curHolder.priceView.setVisibility(View.VISIBLE);
                            }

                            curHolder.priceView.setText(price);
                        }
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the user-fonts cell, so an empty font list still shows one row.
            return mUnownedFonts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position==0) {
                return TYPE_USERFONTS_CELL;
            }
            return TYPE_HANDWRITTENFONTS_CELL;
        }

        private class PurchaseFontCellHolder extends RecyclerView.ViewHolder {
            TextView fontNameView;
            TextView priceView;
            Button buyBtn;
            TextView sampleTextLine1;
            TextView sampleTextLine2;
            TextView sampleTextLine3;

            public PurchaseFontCellHolder(View v) {
                super(v);
                fontNameView = (TextView) v.findViewById(R.id.fontName);
                priceView = (TextView) v.findViewById(R.id.priceText);
                buyBtn = (Button) v.findViewById(R.id.buyBtn);
                sampleTextLine1 = (TextView) v.findViewById(R.id.sampleTextLine1);
                sampleTextLine2 = (TextView) v.findViewById(R.id.sampleTextLine2);
                sampleTextLine3 = (TextView) v.findViewById(R.id.sampleTextLine3);
            }
        }

        private class UserFontsCellHolder extends RecyclerView.ViewHolder {
            Button buyBtn;
            TextView priceView;
            Button installBtn;


            public UserFontsCellHolder(View v) {
                super(v);
                buyBtn = (Button) v.findViewById(R.id.buyBtn);
                priceView = (TextView) v.findViewById(R.id.priceText);
                installBtn = (Button) v.findViewById(R.id.installbtn);
            }
        }
    }

    /**
     * Handles the two unlock paths. The promotional sku is granted at once, and every other sku
     * starts a store purchase whose outcome reaches onActivityResult.
     */
    private void onBuy(String sku) {
        if (sku.equals("com.example.crew_font")) {
            // Marked purchased and RESULT_OK set before any link opens, so the unlock does not
            // depend on the link working.
            PageBuilder.getInstance().handleProductPurchased(sku);

            Intent i = getIntent();
            i.putExtra("SOMETHING", "EXTRAS");
            setResult(RESULT_OK, i);

            String instagramHandle = "example_studio";

            String instagramURL = "instagram://user?username=" + instagramHandle;
            Intent iLike = new Intent(Intent.ACTION_VIEW);
            iLike.setData(Uri.parse(instagramURL));
            // Tries the app deep link first; any exception falls back to the web page, a failure
            // there is ignored, and the activity finishes either way.
            try {
                startActivity(iLike);
            } catch(Exception e) {
                //If no instagram app is available just open in the browser
                String webLink = "http://www.instagram.com/" + instagramHandle;
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse(webLink));
                try {
                    startActivity(i2);
                } catch (Exception ee) {
                }
            }

            finish();
       } else {
            // Remembered so onActivityResult sets RESULT_OK only when this same sku comes back.
            mCurPurchaseSku = sku;
            PageBuilder.getInstance().buyProduct(sku,this);
        }
    }

    /**
     * Opens a dialog with a browse button and a learn-more button. Browsing is allowed only after
     * the user-fonts feature is bought; otherwise the user is offered the purchase.
     */
    private void onInstallUserFonts() {

        final AlertDialog.Builder b = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = this.getLayoutInflater();
        final View fontsDialog = inflater.inflate(R.layout.dialog_browseforuserfonts, null);
        b.setView(fontsDialog);

        final Dialog d = b.create();

        Button browseBtn = (Button) fontsDialog.findViewById(R.id.browsebtn);
        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PageBuilder.getInstance().getUserFontsIsPurchased()) {
                    new AlertDialog.Builder(PurchaseFontsActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage("The Font File Installation feature has not been unlocked. Would you like to purchase now?")
                            .setPositiveButton("Purchase Now", (dialog, which) -> {
                                PurchaseFontsActivity.this.onBuy("com.example.userfonts");
                            })
                            .setNegativeButton("Not Now", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                    return;
                }

                Intent intent;
                // API levels below 19 use GET_CONTENT, and 19 and up use OPEN_DOCUMENT with the
                // openable category. All MIME types are allowed because onActivityResult filters
                // by extension.
                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                }

                try {
                    Intent dropboxPick = new Intent(Intent.ACTION_GET_CONTENT);
                    dropboxPick.setPackage("com.dropbox.android");
                    dropboxPick.setType("*/*");

                    // The chooser adds one extra intent for a specific picker package, and its
                    // result returns under PICKFILE_RESULT_CODE.
                    Intent theOnesYouNeedToUse = Intent.createChooser(intent, "Browse Fonts");
                    theOnesYouNeedToUse.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { dropboxPick });
                    startActivityForResult(theOnesYouNeedToUse, PICKFILE_RESULT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Log.e("tag","No activity can handle picking a file. Showing alternatives.");
                    new AlertDialog.Builder(PurchaseFontsActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle("Unable to Find File Browser")
                            .setMessage("Please install a file browser app from Google Play.")
                            .setPositiveButton("Ok", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }

            }
        });

        Button learnButton = (Button) fontsDialog.findViewById(R.id.learnbtnbtn);
        learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/collections/custom-handwriting-fonts"));
                startActivity(i);
            }
        });


        d.show();
    }

    /**
     * Builds a bare file name for a picked document. It tries the display-name columns, strips any
     * directory part, and falls back to a name made from the MIME type.
     */
    private String contentUriFilename(Uri uri) {
        String filename = "";
        filename = contentUriFilename(uri,OpenableColumns.DISPLAY_NAME);
        if (filename.isEmpty()) {
            filename = contentUriFilename(uri,DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        }
        if (filename.isEmpty()) {
            filename = contentUriFilename(uri,DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        }
        // getName keeps only the last path segment, so "a/b/font.ttf" becomes "font.ttf" and the
        // joined path in onActivityResult stays in the cache dir. "." and ".." are cleared to
        // force the fallback.
        filename = new File(filename).getName();
        if (filename.equals(".") || filename.equals("..")) {
            filename = "";
        }
        // MIME fallback: "application/zip" gives "unknown.zip". An unrecognised or missing type
        // gives "unknown.", which the extension check then rejects.
        if (filename.isEmpty()) {
            String type="";

            try {
                ContentResolver cr = getContentResolver();
                type = cr.getType(uri);
            } catch (Exception e) {
            }

            String fileExt = "";
            if ("application/zip".equals(type)) {
                fileExt="zip";
            } else if ("application/plpage".equals(type)) {
                fileExt="plpage";
            } else if ("application/x-font-ttf".equals(type)) {
                fileExt="ttf";
            } else if ("application/x-font-otf".equals(type)) {
                fileExt="otf";
            }

            filename="unknown."+fileExt;
        }

        return filename;
    }

    /**
     * Queries one metadata column. A null cursor, empty cursor, missing column or null value each
     * yield "".
     */
    private String contentUriFilename(Uri uri, String column) {
        String filename = "";
        String[] projection = {
                column
        };

        ContentResolver resolver = getContentResolver();
        Cursor metaCursor = resolver.query(uri, projection, null, null, null);

        if (metaCursor == null) {
            return filename;
        }
        try {
            // The moveToFirst result is ignored; on an empty cursor getString throws and the catch
            // keeps "".
            metaCursor.moveToFirst();
            int index = metaCursor.getColumnIndexOrThrow(column);
            filename = metaCursor.getString(index);
        } catch (Exception e) {
        } finally {
            // Closed in finally, so the cursor is released on every path after a non-null query.
            metaCursor.close();
        }

        return filename != null ? filename : "";
    }

    /**
     * Deletes only plain files directly in the cache dir, so folders such as cur_zip are left
     * alone. A file modified 90 minutes ago is 5,400,000 ms old, above 3,600,000, and is deleted.
     */
    private void cleanCacheDir() {
        //Find all files in the cache directory that were modified more than 1 hour ago and delete them.
        File cacheDir = getExternalCacheDir();
        for(File file: cacheDir.listFiles())
           if (file.isFile()) {
                long ms_ago = System.currentTimeMillis() - file.lastModified();
                if (ms_ago > 3600000) {
                    file.delete();
                }
            }
    }

    /**
     * Returns null on success or an error message. Every entry is checked before extraction
     * starts, so a rejected zip writes nothing.
     */
    private String unzip(String path, String dest) {
        String ret = null;
        try {
            ZipFile zipFile = new ZipFile(path);
            String destCanonical = new File(dest).getCanonicalPath();
            for (Object o : zipFile.getFileHeaders()) {
                FileHeader header = (FileHeader) o;
                // The canonical path resolves ".." segments. With dest "/c/cur_zip", entry
                // "../x.ttf" becomes "/c/x.ttf" and fails the check. The appended separator stops
                // "/c/cur_zip2/..." from passing as a prefix match.
                String entryPath = new File(dest, header.getFileName()).getCanonicalPath();
                if (!entryPath.equals(destCanonical) && !entryPath.startsWith(destCanonical + File.separator)) {
                    return "Zip entry is outside of the target directory: " + header.getFileName();
                }
            }
            zipFile.extractAll(dest);
        } catch (ZipException e) {
            e.printStackTrace();
            ret = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            ret = e.getMessage();
        }

        return ret;
    }

}
