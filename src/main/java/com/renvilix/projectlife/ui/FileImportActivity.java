/*
 * Receives a file opened through a view intent, copies it into the external cache and, by its
 * extension, previews it as a project page, a single font file or a zip of fonts. Each preview
 * either writes a status message and stops, or stores what it found in the import fields and
 * enables the install button; installFile then picks the install path from whichever fields are
 * set. A page install moves the unpacked folder into page storage, offers to download missing card
 * kits and polls until they are present before opening PageActivity. Font installs need the fonts
 * purchase, and onActivityResult passes on a purchase result for request 1001.
 */
package com.renvilix.projectlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.model.CardKitSummary;
import com.renvilix.projectlife.model.PLErrorLog;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.utils.FontFileReader.FontFileReader;
import com.renvilix.projectlife.utils.PLUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileImportActivity extends Activity {

    private Button installBtn;
    private TextView msgTextView;
    private TextView statusTextView;
    private ImageView imageThumb;

    private String importPageId;                                                    // Only for .plpage
    private String importPageDirPath;                                               // Only for .plpage

    private String importFontName;                                                  // Only for .ttf or .otf
    private String importFontPath;                                                  // Only for .ttf or .otf

    private ArrayList<String> importFontNames;                                      // Only for .zip
    private ArrayList<String> importFontPaths;                                      // Only for .zip

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_import);

        // Get the data passed in via intent
        Intent intent = getIntent();
        String action = intent.getAction();

        // Miscellaneous initialization and setup
        configureInterface();

        // Only a view intent starts an import; any other action leaves an empty status and the
        // install button disabled.
        if (action != null && action.compareTo(Intent.ACTION_VIEW) == 0) {
            String scheme = intent.getScheme();
            ContentResolver resolver = getContentResolver();
            Uri uri = intent.getData();

            String fileName;
            // The name matters because the preview is chosen by extension; a scheme other than
            // content or file yields Unknown, which falls through to the unsupported-type message.
            if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                fileName = contentUriFilename(uri);
            } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                fileName = uri.getLastPathSegment();
            } else {
                fileName = "Unknown";
            }

            msgTextView.setText("File:\n" + fileName);

            Log.v("tag" , "Content intent detected: " + action + " : " + intent.getDataString() + " : " + intent.getType() + " : " + fileName);
            InputStream stream = null;
            try {
                stream = resolver.openInputStream(uri);

                // cacheFilePath returns null when the name would not land directly in the cache
                // dir; returning here still runs the finally block, so the stream is closed.
                String importFilePath = cacheFilePath(fileName);
                if (importFilePath == null) {
                    statusTextView.setText("Unable to open this file.");
                    return;
                }

                // Clean the cache dir
                cleanCacheDir();

                PLUtils.inputStreamToFile(stream, importFilePath);
                showPreview(importFilePath, fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                PLErrorLog.logException(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent closes this activity; otherwise only RESULT_OK is parsed, passing
        // the productId field of the INAPP_PURCHASE_DATA JSON to PageBuilder, while JSON errors
        // are only printed.
        if (requestCode == 1001) {
            if (data == null) {
                finish();
                return;
            }

            String responseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jsonObj = new JSONObject(responseData);
                    String purchaseId = jsonObj.getString("productId");

                    if (purchaseId != null) {
                        PageBuilder.getInstance().handleProductPurchased(purchaseId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run after setContentView, since it looks up the views, and before any preview, which
     * writes to them; the button stays disabled until a preview succeeds, and a tap goes to
     * installFile.
     */
    private void configureInterface() {
        installBtn = (Button)findViewById(R.id.installbtn);
        msgTextView = (TextView)findViewById(R.id.msgtext);
        statusTextView = (TextView)findViewById(R.id.statusmsg);
        imageThumb = (ImageView)findViewById(R.id.imagethumb);

        disableInstallBtn();

        // Reinitialize the message strings
        statusTextView.setText("");

        // Hide the thumbnail
        imageThumb.setVisibility(View.GONE);

        // Configure for page installation
        installBtn.setOnClickListener(view -> installFile());
    }

    private void showPreview(String importFilePath, String filename) {
        // The name is lower-cased so e.g. Photos.PLPAGE matches; the zip test checks only the last
        // three letters, so any name ending in zip takes that branch.
        if (filename.toLowerCase().endsWith(".plpage")) {
            showPagePreview(importFilePath, filename);
        } else if (filename.toLowerCase().endsWith(".ttf") || filename.toLowerCase().endsWith(".otf")){
            showFontFilePreview(importFilePath, filename);
        } else if (filename.toLowerCase().endsWith("zip")) {
            showZipPreview(importFilePath, filename);
        } else {
            statusTextView.setText("This file type is not supported in Project Life.");
        }
    }

    private void showPagePreview(String importFilePath, String filename) {
        // Unzip the page to import to the page dir
        String[] pagePathComponents = importFilePath.split("/");
        // Drops the file name and its folder and appends pages/cur_plpage, e.g.
        // /a/b/cache/x.plpage splits into "", a, b, cache, x.plpage, keeps the first three and
        // gives /a/b/pages/cur_plpage.
        String importPageDirPath = String.join("/", Arrays.copyOf(pagePathComponents, pagePathComponents.length-2)) + "/pages/cur_plpage";

        File importDir = new File(importPageDirPath);
        // A folder left by an earlier import is removed so its files cannot mix with this page's.
        if (importDir.exists()) {
            PLUtils.recursiveDeleteDir(importDir);
        }

        // unzip returns null on success and the exception message on failure.
        if (unzip(importFilePath, importPageDirPath) != null) {
            statusTextView.setText("Unable to open this file.");
            return;
        }

        // Get the imported JSON
        String jsonPath = importPageDirPath + File.separator + "page.json";
        File jsonPage = new File(jsonPath);
        if (!jsonPage.exists()) {
            statusTextView.setText("Unable to load the imported page: page.json missing.");
            return;
        }

        ProjectPage page = new ProjectPage(jsonPage);

        // Load the thumb, if exists
        String thumbPath = importPageDirPath + File.separator + "thumb.png";
        File thumbFile = new File(thumbPath);
        if (thumbFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The thumbnail is optional; without thumb.png the image view stays hidden as set in
            // configureInterface.
            Bitmap bmImgScaled = BitmapFactory.decodeFile(thumbPath);

            imageThumb.setImageBitmap(bmImgScaled);
            imageThumb.setVisibility(View.VISIBLE);
        }

        // Check the layout is installed / purchased
        if (!PageBuilder.getInstance().getLayoutIsInstalled(page.getLayoutName())) {
            statusTextView.setText("Sorry, this page contains a layout that is not yet supported.");
            return;
        }

        // Check the page is not already loaded in PageActivity
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // open_page holds the id of the page open for editing; importing over that page is
        // refused.
        String loadedPageId = pref.getString("open_page", null);
        if (loadedPageId != null && loadedPageId.equals(page.getPageId())) {
            statusTextView.setText("Sorry, this page is already being edited in the Project Life app. Please close the page before importing a replacement.");
            return;
        }

        // Update the file and dir
        importPageId = page.getPageId();
        this.importPageDirPath = importPageDirPath;

        // Enable install button
        enableInstallBtn();
    }

    private void showFontFilePreview(String importFilePath, String filename) {
        try {
            FontFileReader ttf = FontFileReader.readTTF(importFilePath);
            String fontName = ttf.getFullName();

            // An empty full name counts as unreadable; duplicates are detected by full name, so a
            // different file with the same name is reported as already installed.
            if (fontName.isEmpty()) {
                statusTextView.setText("Unable to read this font file.");
                return;
            }

            if (PageBuilder.getInstance().hasUserFont(fontName)) {
                statusTextView.setText("The font " + fontName + " has already been installed.");
                return;
            }

            // Quick check that the font can be loaded
            Typeface tf = Typeface.createFromFile(importFilePath);
            if (tf == null) {
                statusTextView.setText("Unable to load this font.");
                return;
            }

            if (fontName != null && !fontName.isEmpty()) {
                importFontName = fontName;
                importFontPath = importFilePath;

                enableInstallBtn();
            }
        } catch (IOException e) {
            statusTextView.setText("Unable to open this file.");
            e.printStackTrace();
        }
    }

    private void showZipPreview(String importFilePath, String filename) {
        // Unzip the archive next to the imported file
        String importPageDirPath = importFilePath.substring(0, importFilePath.lastIndexOf('/')+1) + "cur_zip";

        File importDir = new File(importPageDirPath);
        if (importDir.exists()) {
            PLUtils.recursiveDeleteDir(importDir);
        }

        if (unzip(importFilePath, importPageDirPath) != null) {
            statusTextView.setText("Unable to open this file.");
            return;
        }

        // Check for *.ttf or *otf files
        ArrayList<String> exts = new ArrayList<String>();
        exts.add("ttf");
        exts.add("otf");

        // Font files are searched for at any depth in the unpacked folder, matching the ttf and
        // otf extensions.
        List<String> fontFiles = PLUtils.recursiveFindFiles(importDir, exts);
        if (fontFiles.isEmpty()) {
            statusTextView.setText("Unable to find any font files in this zip.");
            return;
        }

        ArrayList<String> foundFontNames = new ArrayList<String>();
        ArrayList<String> foundFontPaths = new ArrayList<String>();

        for (String path : fontFiles) {
            // Each candidate is checked on its own: a file whose name cannot be read or that
            // Typeface cannot load is skipped silently and the rest are still offered; names and
            // paths are appended together, so index i in one list matches index i in the other.
            String fontName = null;
            try {
                FontFileReader ttf = FontFileReader.readTTF(path);
                fontName = ttf.getFullName();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (fontName == null) {
                // Unable to read font file
                continue;
            }

            // Quick check that the font can be loaded
            Typeface tf = Typeface.createFromFile(path);
            if (tf == null) {
                // Unable to load this font
                continue;
            }

            foundFontNames.add(fontName);
            foundFontPaths.add(path);
        }

        if (!foundFontNames.isEmpty()) {
            // Show a message about the fonts found in the zip
            String msg = "Font(s):\n";
            for (String name : foundFontNames) {
                msg += name + "\n";
            }

            msgTextView.setText(msg);

            // Store the data for loading into PageBuilder later
            importFontNames = foundFontNames;
            importFontPaths = foundFontPaths;

            enableInstallBtn();
        } else {
            // Reached when font files were found but none passed both checks; the install button
            // stays disabled.
            String msg = "File: " + filename + "\nno font files found";
            msgTextView.setText(msg);
        }
    }

    private void installFile() {
        // The page fields are checked first, then the single-font fields, then the zip lists; each
        // preview sets only its own fields.
        if (importPageId != null && importPageDirPath != null) {
            // Check for existing page (prompt for overwrite)
            if (PageBuilder.getInstance().getProjectPageExists(importPageId)) {
                // Replacing an existing page needs confirmation; No leaves everything as it is and
                // the button stays enabled.
                AlertDialog dialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT)
                        .setMessage("You already have this page, would you like to replace it?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                installPageFile();
                            }
                        })
                        .setNegativeButton("No", null)
                        .create();
                dialog.show();
            } else {
                installPageFile();
            }
        } else if (importFontName != null && importFontPath != null) {
            installFontFile();
        } else if (importFontPaths != null && importFontNames != null) {
            installFontFiles();
        }
    }

    private void installPageFile() {
        // Remove any existing page storage
        ProjectPage page = new ProjectPage(importPageId);

        // The page object built from the id gives the storage dir, read before deleteStorage
        // removes the old files.
        String pageDir = page.getPageDir();
        page.deleteStorage();

        // Move the imported page files to the page storage dir
        File pageStorageDir = new File(PageBuilder.getInstance().getPagesDir());
        // The pages dir is created if missing so the rename below has a parent to move into.
        if (!pageStorageDir.exists()) {
            pageStorageDir.mkdirs();
        }

        File importDir = new File(importPageDirPath);
        // The unpacked cur_plpage folder is moved, not copied, into the page's own dir.
        importDir.renameTo(new File(pageDir));

        // Update the version
        ProjectPage updatedPage = new ProjectPage(importPageId);
        // The page is reloaded from its new location before its version is updated.
        updatedPage.updateVersion();

        // Check for card kits missing, download if needed
        Set<String> kitNames = updatedPage.getUsedCardKitsNames();
        // Only kits the page uses that are not downloaded yet are offered; with none missing the
        // import finishes at once.
        Set<String> kitsToDownload = getKitsToDownload(kitNames);
        if (kitsToDownload.size() > 0) {
            // Retrieve the CardKitSummaries
            ArrayList<CardKitSummary> kits = new ArrayList<CardKitSummary>();
            for (String kitName : kitsToDownload) {
                CardKitSummary kit = PageBuilder.getInstance().getCardKitSummaryForName(kitName);
                kits.add(kit);
            }

            handleCardDownload(kits);
        } else {
            finishPageImport();
        }
    }

    private Set<String> getKitsToDownload(Set<String> kitNames) {
        // A TreeSet keeps the names sorted and unique, so the prompt lists the kits in name order.
        Set<String> kitsToDownload = new TreeSet<String>();
        for (String kitName : kitNames) {
            if (!PageBuilder.getInstance().isCardKitDownloaded(kitName)) {
                kitsToDownload.add(kitName);
            }
        }

        return kitsToDownload;
    }

    private void finishPageImport() {
        // Disable the install button to prevent repeat taps
        disableInstallBtn();

        // Update the message text
        msgTextView.setText("Page Import Success");

        // Load the imported page in PageActivity
        Intent pageActivityIntent = new Intent(getBaseContext(), PageActivity.class);
        // PageActivity gets the page id through the loadedPage extra.
        pageActivityIntent.putExtra("loadedPage", importPageId);
        startActivity(pageActivityIntent);
    }

    private void handleCardDownload(ArrayList<CardKitSummary> kits) {
        // Disable the install button to prevent repeat taps
        disableInstallBtn();

        // Update the message text
        String text = "";
        // Display names are joined with commas, e.g. kits A, B and C give A, B, C.
        for (CardKitSummary kit : kits) {
            if (kits.indexOf(kit) == 0) {
                text += kit.dispname;
            } else {
                text += ", " + kit.dispname;
            }
        }

        // Prompt the user to download the card kits. If download is started, begin installation process after download completed.
        String message = text + " needs to be re-downloaded. Would you like to download now?";

        AlertDialog dialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("Card Kit Missing")
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Start download of the kits
                        for (CardKitSummary kit : kits) {
                            PageBuilder.getInstance().downloadCardKit(kit.name);
                            finalizeCardDownload(kit, kits.indexOf(kit) == kits.size() - 1);
                        }
                    }
                })
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Checks every 500 ms on the main thread whether kit is downloaded, re-posting itself until it
     * is; a kit that is not last then stops polling, while the last kit also rechecks every kit
     * the page uses and calls finishPageImport only once none is missing, otherwise it keeps
     * polling.
     */
    private void finalizeCardDownload(CardKitSummary kit, boolean lastKit) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PageBuilder.getInstance().isCardKitDownloaded(kit.name)) {
                    if (lastKit) {
                        if (getKitsToDownload(new ProjectPage(importPageId).getUsedCardKitsNames()).isEmpty()) {
                            finishPageImport();
                        } else {
                            finalizeCardDownload(kit, lastKit);
                        }
                    }
                } else {
                    finalizeCardDownload(kit, lastKit);
                }
            }
        }, 500);
    }

    private void installFontFile() {
        // Without the fonts purchase nothing is installed; Learn More opens PurchaseFontsActivity,
        // and the button stays enabled so the install can be tried again.
        if (!PageBuilder.getInstance().getUserFontsIsPurchased()) {
            AlertDialog dialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage("The Font File Installation feature has not been unlocked.")
                    .setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(getBaseContext(), PurchaseFontsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();

            return;
        }

        // Feature unlocked, do font file installation
        PageBuilder.getInstance().addUserFont(importFontName, importFontPath);

        // Disable the install button to prevent repeat taps
        disableInstallBtn();

        // Update the message text
        msgTextView.setText("Font Import Success");
    }

    private void installFontFiles() {
        if (!PageBuilder.getInstance().getUserFontsIsPurchased()) {
            AlertDialog dialog = new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage("The Font File Installation feature has not been unlocked.")
                    .setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(getBaseContext(), PurchaseFontsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();

            return;
        }

        // Feature unlocked, do font file installation for each font in the zip
        if (importFontNames.size() != importFontPaths.size()) {
            // Bad state, this should never occur
            return;
        }

        for (int i=0; i<importFontNames.size(); i++) {
            String name = importFontNames.get(i);
            String path = importFontPaths.get(i);

            // Skip font that is already installed
            if (!PageBuilder.getInstance().hasUserFont(name)) {
                PageBuilder.getInstance().addUserFont(name, path);
            }
        }

        // Update the message text
        msgTextView.setText("Font Install Success");

        // Disable the install button to prevent repeat taps
        disableInstallBtn();
    }

    private void enableInstallBtn() {
        // Full opacity marks the button usable; disableInstallBtn dims it to 0.4.
        installBtn.setEnabled(true);
        installBtn.setAlpha(1.0f);
    }

    private void disableInstallBtn() {
        installBtn.setEnabled(false);
        installBtn.setAlpha(0.4f);
    }

    private String contentUriFilename(Uri uri) {
        // Tries three display-name columns in turn, then builds a name from the MIME type, e.g.
        // application/zip gives unknown.zip, which showPreview treats as a zip; an unrecognised
        // type gives a name with no known extension, which showPreview rejects.
        String ret = contentUriFilename(uri, MediaStore.Files.FileColumns.DISPLAY_NAME);
        if (ret.isEmpty()) {
            ret = contentUriFilename(uri, MediaStore.Images.Media.DISPLAY_NAME);
        }
        if (ret.isEmpty()) {
            ret = contentUriFilename(uri, OpenableColumns.DISPLAY_NAME);
        }
        if (ret.isEmpty()) {
            // Try to get the file extension from the mime type
            String mimeType = "";
            try {
                mimeType = this.getContentResolver().getType(uri);
            } catch (Exception e) {
            }

            String fileType = "";
            // Comparing from the literal side keeps a null MIME type from throwing.
            if ("application/zip".equals(mimeType)) {
                fileType = "zip";
            } else if ("application/plpage".equals(mimeType)) {
                fileType = "plpage";
            } else if ("application/x-font-ttf".equals(mimeType)) {
                fileType = "ttf";
            } else if ("application/x-font-otf".equals(mimeType)) {
                fileType = "otf";
            }

            ret = "unknown." + fileType;
        }

        return ret;
    }

    private String contentUriFilename(Uri uri, String fileColumn) {
        // A null cursor, a missing column or an empty result all yield an empty string, telling
        // the caller to try the next column; once the query returns a cursor it is closed on every
        // path.
        Cursor cursor = this.getContentResolver().query(uri, new String[] {fileColumn}, null, null, null);
        if (cursor == null) return "";
        cursor.moveToFirst();

        try {
            // will throw an exception if the fileColumn type doesn't exist
            int index = cursor.getColumnIndexOrThrow(fileColumn);
            String name = cursor.getString(index);
            return name != null ? name : "";
        } catch (Exception e) {
            // possible if the fileColumn type doesn't exist in the Columns
            return "";
        } finally {
            cursor.close();
        }
    }

    private String cacheFilePath(String fileName) {
        File cacheDir = getExternalCacheDir();
        // getName keeps only the last path part, e.g. sub/x.plpage becomes x.plpage; the canonical
        // parent must then equal the canonical cache dir, and a mismatch or IOException returns
        // null.
        File file = new File(cacheDir, new File(fileName).getName());
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(cacheDir.getCanonicalFile())) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private void cleanCacheDir() {
        File cacheDir = getExternalCacheDir();
        File[] files = cacheDir.listFiles();

        // Deletes files ending in .jpg or .plpage last modified more than 3,600,000 ms (one hour)
        // ago; other files and folders are left.
        for (File file : files) {
            if (file.isFile() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".plpage"))) {
                long t1 = System.currentTimeMillis();
                long t2 = file.lastModified();
                if (System.currentTimeMillis() - file.lastModified() > 3600000) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Extracts the whole archive into targetDir and returns null on success or the exception
     * message on failure, which is why callers test for non-null.
     */
    private String unzip(String zipFilePath, String targetDir) {
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            zipFile.extractAll(targetDir);
        } catch (ZipException e) {
            e.printStackTrace();
            return e.getMessage();
        }

        return null;
    }
}
