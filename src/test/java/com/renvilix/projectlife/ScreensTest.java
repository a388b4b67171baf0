/*
 * Robolectric tests that drive the app's screens as a user would, through the AppHost helpers.
 * Each test starts at the home screen and opens a screen from a menu or the help list. It then
 * taps, types or picks dialog items, and checks the texts shown and what PageBuilder holds. Lists
 * fill in asynchronously, so checks on them wait and call relayout, which turns newly bound rows
 * into views that texts and clicks can reach.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.ui.PrefsActivity;
import com.renvilix.projectlife.ui.fonts.FontsActivity;
import com.renvilix.projectlife.ui.home.HomeScreenActivity;
import com.renvilix.projectlife.ui.kits.KitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /** Help menu item (of the standard list) as the home screen offers it. */
    private static HomeScreenActivity helpMenuItem(int index) {
        HomeScreenActivity home = AppHost.startHome();
        // The question-mark view opens the help list in a dialog, and index picks an entry, e.g. 3
        // for the FAQ and 6 for preferences below; home is returned so the caller can read what
        // the entry started.
        AppHost.tap(home.findViewById(R.id.questionTextView));
        AppHost.clickDialogItem(index);
        return home;
    }

    @Test
    public void kitsSearchFindsKitsAndTagsByPartOfATag() {
        // turned once: the screen is built again over its saved fragments
        org.robolectric.android.controller.ActivityController<KitsActivity> screen = org.robolectric.Robolectric.buildActivity(KitsActivity.class, AppHost.libraryMenu(AppHost.startHome(), R.id.menuKitsTextView)).setup();
        screen.get().setCurrentDownloadingKit("neutral");  // as its "Yes" to a re-download sets it
        // recreate destroys the first activity and rebuilds it over the saved fragments, so the
        // steps below must use this new instance.
        KitsActivity a = screen.recreate().get();
        AppHost.relayout(a);
        EditText search = a.findViewById(R.id.kitsSearchBar);
        search.requestFocus();
        AppHost.idle();
        search.setText("summ");
        // Each poll lays the screen out again so newly bound rows count, until the tag "summer",
        // which "summ" matches by its start, shows with its 2 kits.
        AppHost.waitFor(() -> {
            AppHost.relayout(a);
            return AppHost.texts(a.findViewById(R.id.kitsFragmentContainerView)).contains("summer (2)");
        });
        List<String> shown = AppHost.texts(a.findViewById(R.id.kitsFragmentContainerView));
        assertTrue(shown.toString(), shown.contains("Strawberry"));
        assertTrue(shown.toString(), shown.contains("Sunshine"));

        RecyclerView results = a.findViewById(R.id.kitsFragmentSearchRecyclerView);
        // Only laid-out rows exist as child views, so the tag's row must be on screen to be
        // clicked.
        for (int i = 0; i < results.getChildCount(); i++) {
            if (AppHost.texts(results.getChildAt(i)).contains("summer (2)")) results.getChildAt(i).performClick();
        }
        // The tag's two kits then show split over two sections, one under "My Kits" and one under
        // "New".
        AppHost.waitFor(() -> AppHost.texts(a.findViewById(R.id.kitsFragmentContainerView)).contains("My Kits (1)"));
        assertTrue(AppHost.texts(a.findViewById(R.id.kitsFragmentContainerView)).contains("New (1)"));

        // the screen that was turned away hears no more of the kit's download
        PageBuilder.getInstance().downloadCardKit("neutral");
        AppHost.idle();
        // getLatestDialog is null only if no dialog was shown at all in this test, so the finished
        // download reached no screen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fontsScreenSetsTheDefaultJournalingFontAndRemovesAUserFont() throws Exception {
        HomeScreenActivity home = AppHost.startHome();
        java.io.File font = new java.io.File(PLApp.getAppContext().getCacheDir(), "MyHand.ttf");
        com.renvilix.projectlife.utils.PLUtils.inputStreamToFile(PLApp.getAppContext().getAssets().open("fonts/Crew.ttf"), font.getAbsolutePath());
        PageBuilder.getInstance().addUserFont("My Hand", font.getAbsolutePath());
        FontsActivity a = AppHost.start(FontsActivity.class, AppHost.libraryMenu(home, R.id.menuFontsTextView));
        RecyclerView list = a.findViewById(R.id.fontsRecyclerView);
        // Waits for more than three entries so position 3 exists; its name is read first to
        // compare with the saved default.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        AppHost.relayout(a);
        String fontName = ((com.renvilix.projectlife.ui.fonts.FontsAdapter) list.getAdapter()).getCurrentList().get(3).getFontName();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.idle();
        AppHost.clickDialogItem(0);
        assertEquals(fontName, PageBuilder.getInstance().getDefaultFontNameSetting());

        com.renvilix.projectlife.ui.fonts.FontsAdapter fonts = (com.renvilix.projectlife.ui.fonts.FontsAdapter) list.getAdapter();
        int mine = 0;
        while (!"My Hand".equals(fonts.getCurrentList().get(mine).getFontName())) mine++;
        list.scrollToPosition(mine);
        AppHost.relayout(a);
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, hence the
        // scroll and relayout; item 1 of its dialog then removes the font.
        AppHost.tap(list.findViewHolderForAdapterPosition(mine).itemView);
        AppHost.clickDialogItem(1);
        AppHost.idle();
        assertFalse(PageBuilder.getInstance().hasUserFont("My Hand"));
        assertTrue(fonts.getCurrentList().stream().noneMatch(f -> "My Hand".equals(f.getFontName())));
    }

    @Test
    public void preferencesAreSavedAndShownAgain() {
        HomeScreenActivity home = helpMenuItem(6);
        // Entry 6 started the preferences screen; its intent is kept for both starts below.
        Intent prefs = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        PrefsActivity a = AppHost.start(PrefsActivity.class, prefs);
        ((Switch) a.findViewById(R.id.squareCornersSwitch)).setChecked(true);
        ((Spinner) a.findViewById(R.id.fontSizeSpinner)).setSelection(136);
        AppHost.tap(a.findViewById(R.id.collageThumbName));
        // The dialog lists layouts in the order of getLayoutNamesSmallPrint, so the index of "4x6
        // A" there is the row to click.
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.List);
        int idx = PageBuilder.getInstance().getLayoutNamesSmallPrint().indexOf("4x6 A");
        list.performItemClick(null, idx, idx);
        AppHost.idle();
        // The screen is finished and started anew, so the checks see only what was saved and read
        // back.
        a.finish();

        PrefsActivity again = AppHost.start(PrefsActivity.class, prefs);
        assertTrue(((Switch) again.findViewById(R.id.squareCornersSwitch)).isChecked());
        // Position 136 of the spinner holds "144", so the reopened screen must show that entry.
        assertEquals("144", ((Spinner) again.findViewById(R.id.fontSizeSpinner)).getSelectedItem());
        assertEquals("4x6 A", ((android.widget.TextView) again.findViewById(R.id.collageThumbName)).getText().toString());
    }

    @Test
    public void faqShowsTheAppQuestions() {
        HomeScreenActivity home = helpMenuItem(3);
        AppHost.idle();
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("How do I start a page?")));
    }
}
