/*
 * Robolectric tests for the library's pages screen, run on a fixed 360x640dp xhdpi screen. Each
 * test seeds data through AppHost, opens PagesActivity from the home screen's library menu,
 * switches tabs on the TabLayout, and reads or taps views inside the ViewPager2 page for that tab.
 * The header helper reads the result count text of the current tab page. findEditText digs the
 * name field out of a dialog's view tree. Folder changes are checked against the PageBuilder
 * singleton as well as on screen.
 */
package com.renvilix.projectlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvilix.projectlife.model.PageBuilder;
import com.renvilix.projectlife.model.PagesFolder;
import com.renvilix.projectlife.ui.home.HomeScreenActivity;
import com.renvilix.projectlife.ui.pages.PagesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTest {

    /**
     * Returns the result count line of the current tab's page, such as "1 pages · Last Modified".
     * The relayout comes first because findViewByPosition only finds a page that has been laid
     * out; without it the lookup can return null.
     */
    private static String header(PagesActivity a) {
        AppHost.relayout(a);
        ViewPager2 pager = a.findViewById(R.id.pagesViewPager);
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, so a page is
        // reached through that view's layout manager by its adapter position.
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        return ((TextView) inner.getLayoutManager().findViewByPosition(pager.getCurrentItem()).findViewById(R.id.pagesViewPagerResultCountTextView)).getText().toString();
    }

    @Test
    public void pagesScreenListsSavedPagesPerTabAndResorts() throws Exception {
        // Both pages are seeded before the screen opens, so its first load includes them.
        AppHost.makePage(R.id.collagePageTextView, Color.RED);
        // a one-photo small-print design, so one photo completes the page
        AppHost.makeSmallPrint("4x6 A", Color.BLUE);
        PagesActivity a = AppHost.start(PagesActivity.class, AppHost.libraryMenu(AppHost.startHome(), R.id.menuPagesTextView));
        // Two pages are seeded, but the opening tab and tab 3 each count one, so each tab lists
        // only its own share of the saved pages.
        assertEquals("1 pages · Last Modified", header(a));
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(3).select();
        assertEquals("1 pages · Last Modified", header(a));
        // The page-name sort changes only the label after the dot; the count stays 1.
        shadowOf(a).clickMenuItem(R.id.menu_item_sort_count_page_name);
        assertEquals("1 pages · Page Name", header(a));

        // the "+" of the In Progress tab starts a new page
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Called only for its relayout, so the In Progress page is laid out before position 0 is
        // looked up below.
        header(a);
        ViewPager2 pager = a.findViewById(R.id.pagesViewPager);
        // Pager position 0 is the In Progress tab's page; its add image is the "+".
        AppHost.tap(((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(0).findViewById(R.id.addPageImageView));
        // The tap must start the page editor activity, compared by class name.
        assertEquals(com.renvilix.projectlife.ui.PageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foldersAreCreatedRenamedAndDeleted() throws Exception {
        // Tab 4 lists folders, and its page sits at pager position 4 below.
        PagesActivity a = AppHost.start(PagesActivity.class, AppHost.libraryMenu(AppHost.startHome(), R.id.menuPagesTextView));
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppHost.relayout(a);
        ViewPager2 pager = a.findViewById(R.id.pagesViewPager);
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        // The add image on the folders page opens a name dialog; findEditText pulls its text field
        // from the dialog's decor view.
        AppHost.tap(inner.getLayoutManager().findViewByPosition(4).findViewById(R.id.addPageImageView));
        EditText name = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        name.setText("Summer");
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        PagesFolder folder = null;
        folder = PageBuilder.getInstance().getFolderWithName("Summer");
        // The new folder is looked up by name in the PageBuilder singleton, not only on screen.
        assertNotNull(folder);
        assertTrue(header(a).startsWith("1 folders"));

        // This folder list is kept in a variable; later steps lay the activity out again and then
        // use row 0 of this same list.
        RecyclerView folders = inner.getLayoutManager().findViewByPosition(4).findViewById(R.id.pagesFragmentRecyclerView);
        AppHost.relayout(a);
        folders.getChildAt(0).performClick();
        AppHost.idle();
        // Clicking a folder row starts the folder viewer with the folder's name in the
        // "foldername" extra.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("Summer", open.getStringExtra("foldername"));
        com.renvilix.projectlife.ui.PageViewerActivity viewer = AppHost.start(com.renvilix.projectlife.ui.PageViewerActivity.class, open);
        // the folder viewer's add cell opens the page chooser
        RecyclerView cells = viewer.findViewById(R.id.pageRecycler);
        // The last cell of the viewer's list is its add cell; waitFor polls until the chooser
        // fragment is attached.
        AppHost.tap(cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.imgView));
        AppHost.waitFor(() -> viewer.getFragmentManager().findFragmentById(R.id.fragment_container) != null);

        folders.getChildAt(0).performLongClick();
        AppHost.idle();
        // Item 1 of the long-press menu renames, through the same kind of name dialog used for
        // creating.
        AppHost.clickDialogItem(1);
        findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Winter");
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(PageBuilder.getInstance().getFolderWithName("Winter"));

        // Relayout so that row 0 is bound to the renamed folder before the second long press.
        AppHost.relayout(a);
        folders.getChildAt(0).performLongClick();
        AppHost.idle();
        // Item 0 deletes and the positive button confirms; afterwards PageBuilder holds no folders
        // at all.
        AppHost.clickDialogItem(0);
        AppHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PageBuilder.getInstance().getAllFolders().isEmpty());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; the view itself is checked before its children.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
