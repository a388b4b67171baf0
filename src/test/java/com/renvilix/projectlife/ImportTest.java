/*
 * Opens files in FileImportActivity through a VIEW intent with a file URI and presses its install
 * button. A TrueType font is refused until user fonts are marked purchased, and is then installed
 * under the name stored inside the font. An editable page export is installed back after the
 * original page's storage is deleted, and the activity then opens the restored page by its id.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.ProjectPage;
import com.renvilix.projectlife.ui.FileImportActivity;
import com.renvilix.projectlife.ui.PageActivity;
import com.renvilix.projectlife.utils.PLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImportTest {

    private static FileImportActivity open(File f) {
        return AppHost.start(FileImportActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));
    }

    @Test
    public void aFontFileIsInstalledUnderItsFullNameOnceUnlocked() throws Exception {
        AppHost.bindStore();
        File font = new File(PLApp.getAppContext().getCacheDir(), "MyHand.ttf");
        // The copy is named MyHand.ttf, so the name checked below can only come from the font
        // data, not from the file name.
        PLUtils.inputStreamToFile(PLApp.getAppContext().getAssets().open("fonts/Crew.ttf"), font.getAbsolutePath());

        FileImportActivity a = open(font);
        a.findViewById(R.id.installbtn).performClick();
        AppHost.idle();
        // The refusal is read from the latest alert dialog's message, and the font must not be
        // installed yet.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("not been unlocked"));
        assertFalse(PageBuilder.getInstance().hasUserFont("DejaVu Sans Mono Oblique"));

        // The same activity is reused; only the purchase flag changes between the two presses.
        PageBuilder.getInstance().setUserFontsPurchased();
        a.findViewById(R.id.installbtn).performClick();
        AppHost.idle();
        assertTrue(PageBuilder.getInstance().hasUserFont("DejaVu Sans Mono Oblique"));
    }

    @Test
    public void anEditableBackupIsExportedAndImportedAgain() throws Exception {
        String id = AppHost.makePage(R.id.collagePageTextView, Color.RED);
        PageActivity host = AppHost.start(PageActivity.class, new Intent().putExtra("loadedPage", id).putExtra("rootApp", true));
        // getPageEditableExport takes the page while it is open in an editor and returns the
        // backup's path.
        File backup = new File(PageBuilder.getInstance().getPageEditableExport(host, new ProjectPage(id)));
        host.finish();
        AppHost.idle();
        // Removes the open_page preference so it no longer names the page whose storage is deleted
        // next.
        PreferenceManager.getDefaultSharedPreferences(PLApp.getAppContext()).edit().remove("open_page").commit();
        new ProjectPage(id).deleteStorage();
        assertFalse(PageBuilder.getInstance().getProjectPageExists(id));

        FileImportActivity a = open(backup);
        a.findViewById(R.id.installbtn).performClick();
        AppHost.idle();
        assertTrue(PageBuilder.getInstance().getProjectPageExists(id));
        // Installing the backup restores the page under its old id and starts the editor with that
        // id as "loadedPage".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("loadedPage"));
    }
}
