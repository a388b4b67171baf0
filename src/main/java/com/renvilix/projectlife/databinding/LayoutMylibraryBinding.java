/*
 * Holds typed references to the child views of the layout_mylibrary layout, so callers can reach
 * its title bars, recycler lists, buttons and scroll container without repeated id lookups. An
 * instance comes only from inflate or bind. Inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and hands the root to bind. Bind looks up each required child by
 * id in a fixed order. It either returns a binding whose fields are all set, or throws on the
 * first child it cannot find, naming that id.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.LibFolderRecycler;
import com.renvilix.projectlife.ui.LibFontsRecycler;
import com.renvilix.projectlife.ui.LibKitRecycler;
import com.renvilix.projectlife.ui.LibPageRecycler;

/**
 * All fields are final and set once in the private constructor, so each keeps pointing at the view
 * found during bind for as long as the binding is held.
 */
public final class LayoutMylibraryBinding implements ViewBinding {
  /**
   * The inflated root itself, exposed only through getRoot. It is typed as LinearLayout because
   * bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFolderBtn;

  @NonNull
  public final TextView addFontsBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final TextView completedCollagesMoreOptsBtn;

  /**
   * A custom recycler type from the ui package. The lookup in bind is assigned straight to this
   * type, so a view of a different class under the same id fails with a ClassCastException during
   * bind.
   */
  @NonNull
  public final LibPageRecycler completedCollagesRecycler;

  @NonNull
  public final TextView completedCollagesTitle;

  @NonNull
  public final RelativeLayout completedCollagesTitleBar;

  @NonNull
  public final TextView completedMoreOptsBtn;

  @NonNull
  public final LibPageRecycler completedPagesRecycler;

  @NonNull
  public final TextView completedPagesTitle;

  @NonNull
  public final RelativeLayout completedPagesTitleBar;

  @NonNull
  public final LibKitRecycler extraKitsRecycler;

  @NonNull
  public final TextView extraKitsTitle;

  @NonNull
  public final RelativeLayout extraKitsTitleBar;

  @NonNull
  public final LibFolderRecycler foldersRecycler;

  @NonNull
  public final TextView foldersTitle;

  @NonNull
  public final RelativeLayout foldersTitleBar;

  @NonNull
  public final TextView inProgressMoreOptsBtn;

  @NonNull
  public final LibPageRecycler inProgressRecycler;

  @NonNull
  public final TextView inProgressTitle;

  @NonNull
  public final RelativeLayout inProgressTitleBar;

  @NonNull
  public final RelativeLayout libTopBar;

  @NonNull
  public final TextView libTopBarTitle;

  @NonNull
  public final TextView myFonstsTitle;

  @NonNull
  public final LibFontsRecycler myFontsRecycler;

  @NonNull
  public final RelativeLayout myFontsTitleBar;

  @NonNull
  public final LibKitRecycler myKitsRecycler;

  @NonNull
  public final TextView myKitsTitle;

  @NonNull
  public final RelativeLayout myKitsTitleBar;

  @NonNull
  public final LibKitRecycler newKitsRecycler;

  @NonNull
  public final TextView newKitsTitle;

  @NonNull
  public final RelativeLayout newKitsTitleBar;

  @NonNull
  public final Button orderPrintsBtn;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The arguments at the call in bind are positional, and many share a type, so swapping two
   * TextViews or two RelativeLayouts would compile but wire the wrong view to a field.
   */
  private LayoutMylibraryBinding(@NonNull LinearLayout rootView, @NonNull TextView addFolderBtn,
      @NonNull TextView addFontsBtn, @NonNull ImageButton closeBtn,
      @NonNull TextView completedCollagesMoreOptsBtn,
      @NonNull LibPageRecycler completedCollagesRecycler,
      @NonNull TextView completedCollagesTitle,
      @NonNull RelativeLayout completedCollagesTitleBar, @NonNull TextView completedMoreOptsBtn,
      @NonNull LibPageRecycler completedPagesRecycler, @NonNull TextView completedPagesTitle,
      @NonNull RelativeLayout completedPagesTitleBar, @NonNull LibKitRecycler extraKitsRecycler,
      @NonNull TextView extraKitsTitle, @NonNull RelativeLayout extraKitsTitleBar,
      @NonNull LibFolderRecycler foldersRecycler, @NonNull TextView foldersTitle,
      @NonNull RelativeLayout foldersTitleBar, @NonNull TextView inProgressMoreOptsBtn,
      @NonNull LibPageRecycler inProgressRecycler, @NonNull TextView inProgressTitle,
      @NonNull RelativeLayout inProgressTitleBar, @NonNull RelativeLayout libTopBar,
      @NonNull TextView libTopBarTitle, @NonNull TextView myFonstsTitle,
      @NonNull LibFontsRecycler myFontsRecycler, @NonNull RelativeLayout myFontsTitleBar,
      @NonNull LibKitRecycler myKitsRecycler, @NonNull TextView myKitsTitle,
      @NonNull RelativeLayout myKitsTitleBar, @NonNull LibKitRecycler newKitsRecycler,
      @NonNull TextView newKitsTitle, @NonNull RelativeLayout newKitsTitleBar,
      @NonNull Button orderPrintsBtn, @NonNull LinearLayout scrollLayout,
      @NonNull ScrollView scrollView) {
    // Plain assignments with no checks of their own; the non-null guarantee comes from the lookups
    // in bind.
    this.rootView = rootView;
    this.addFolderBtn = addFolderBtn;
    this.addFontsBtn = addFontsBtn;
    this.closeBtn = closeBtn;
    this.completedCollagesMoreOptsBtn = completedCollagesMoreOptsBtn;
    this.completedCollagesRecycler = completedCollagesRecycler;
    this.completedCollagesTitle = completedCollagesTitle;
    this.completedCollagesTitleBar = completedCollagesTitleBar;
    this.completedMoreOptsBtn = completedMoreOptsBtn;
    this.completedPagesRecycler = completedPagesRecycler;
    this.completedPagesTitle = completedPagesTitle;
    this.completedPagesTitleBar = completedPagesTitleBar;
    this.extraKitsRecycler = extraKitsRecycler;
    this.extraKitsTitle = extraKitsTitle;
    this.extraKitsTitleBar = extraKitsTitleBar;
    this.foldersRecycler = foldersRecycler;
    this.foldersTitle = foldersTitle;
    this.foldersTitleBar = foldersTitleBar;
    this.inProgressMoreOptsBtn = inProgressMoreOptsBtn;
    this.inProgressRecycler = inProgressRecycler;
    this.inProgressTitle = inProgressTitle;
    this.inProgressTitleBar = inProgressTitleBar;
    this.libTopBar = libTopBar;
    this.libTopBarTitle = libTopBarTitle;
    this.myFonstsTitle = myFonstsTitle;
    this.myFontsRecycler = myFontsRecycler;
    this.myFontsTitleBar = myFontsTitleBar;
    this.myKitsRecycler = myKitsRecycler;
    this.myKitsTitle = myKitsTitle;
    this.myKitsTitleBar = myKitsTitleBar;
    this.newKitsRecycler = newKitsRecycler;
    this.newKitsTitle = newKitsTitle;
    this.newKitsTitleBar = newKitsTitleBar;
    this.orderPrintsBtn = orderPrintsBtn;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
  }

  /**
   * Returns the same root view that was passed to bind, not a new inflation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout parameters for any
   * container, and the caller must add the view to a hierarchy itself.
   */
  @NonNull
  public static LayoutMylibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static LayoutMylibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build matching layout parameters and
    // return the layout's own root. Attaching here instead would make inflate return the parent,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_mylibrary, parent, false);
    // Attaching is a separate step after inflation, so the view handed to bind is the layout's
    // root whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from inflate, and runs the same checks. The
   * root must be a LinearLayout; otherwise the cast at the end throws ClassCastException, and only
   * after all lookups have succeeded.
   */
  @NonNull
  public static LayoutMylibraryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // The lookups run in alphabetical order of id name, and only the first missing view is
    // reported. For example, if both closeBtn and scrollView are absent, the message names
    // closeBtn and scrollView is never looked up.
    missingId: {
      id = R.id.addFolderBtn;
      // A null result, meaning no view with this id was found under the root, is the only thing
      // that triggers the break; the same pattern repeats for every field below.
      TextView addFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFolderBtn == null) {
        break missingId;
      }

      id = R.id.addFontsBtn;
      TextView addFontsBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFontsBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.completedCollagesMoreOptsBtn;
      TextView completedCollagesMoreOptsBtn = ViewBindings.findChildViewById(rootView, id);
      if (completedCollagesMoreOptsBtn == null) {
        break missingId;
      }

      id = R.id.completedCollagesRecycler;
      LibPageRecycler completedCollagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (completedCollagesRecycler == null) {
        break missingId;
      }

      id = R.id.completedCollagesTitle;
      TextView completedCollagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (completedCollagesTitle == null) {
        break missingId;
      }

      id = R.id.completedCollagesTitleBar;
      RelativeLayout completedCollagesTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (completedCollagesTitleBar == null) {
        break missingId;
      }

      id = R.id.completedMoreOptsBtn;
      TextView completedMoreOptsBtn = ViewBindings.findChildViewById(rootView, id);
      if (completedMoreOptsBtn == null) {
        break missingId;
      }

      id = R.id.completedPagesRecycler;
      LibPageRecycler completedPagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (completedPagesRecycler == null) {
        break missingId;
      }

      id = R.id.completedPagesTitle;
      TextView completedPagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (completedPagesTitle == null) {
        break missingId;
      }

      id = R.id.completedPagesTitleBar;
      RelativeLayout completedPagesTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (completedPagesTitleBar == null) {
        break missingId;
      }

      id = R.id.extraKitsRecycler;
      LibKitRecycler extraKitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (extraKitsRecycler == null) {
        break missingId;
      }

      id = R.id.extraKitsTitle;
      TextView extraKitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraKitsTitle == null) {
        break missingId;
      }

      id = R.id.extraKitsTitleBar;
      RelativeLayout extraKitsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (extraKitsTitleBar == null) {
        break missingId;
      }

      id = R.id.foldersRecycler;
      LibFolderRecycler foldersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (foldersRecycler == null) {
        break missingId;
      }

      id = R.id.foldersTitle;
      TextView foldersTitle = ViewBindings.findChildViewById(rootView, id);
      if (foldersTitle == null) {
        break missingId;
      }

      id = R.id.foldersTitleBar;
      RelativeLayout foldersTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (foldersTitleBar == null) {
        break missingId;
      }

      id = R.id.inProgressMoreOptsBtn;
      TextView inProgressMoreOptsBtn = ViewBindings.findChildViewById(rootView, id);
      if (inProgressMoreOptsBtn == null) {
        break missingId;
      }

      id = R.id.inProgressRecycler;
      LibPageRecycler inProgressRecycler = ViewBindings.findChildViewById(rootView, id);
      if (inProgressRecycler == null) {
        break missingId;
      }

      id = R.id.inProgressTitle;
      TextView inProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (inProgressTitle == null) {
        break missingId;
      }

      id = R.id.inProgressTitleBar;
      RelativeLayout inProgressTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (inProgressTitleBar == null) {
        break missingId;
      }

      id = R.id.libTopBar;
      RelativeLayout libTopBar = ViewBindings.findChildViewById(rootView, id);
      if (libTopBar == null) {
        break missingId;
      }

      id = R.id.libTopBarTitle;
      TextView libTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (libTopBarTitle == null) {
        break missingId;
      }

      // The id name myFonstsTitle is used exactly as declared; the field and the id must keep
      // matching names for this lookup to succeed.
      id = R.id.myFonstsTitle;
      TextView myFonstsTitle = ViewBindings.findChildViewById(rootView, id);
      if (myFonstsTitle == null) {
        break missingId;
      }

      id = R.id.myFontsRecycler;
      LibFontsRecycler myFontsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (myFontsRecycler == null) {
        break missingId;
      }

      id = R.id.myFontsTitleBar;
      RelativeLayout myFontsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myFontsTitleBar == null) {
        break missingId;
      }

      id = R.id.myKitsRecycler;
      LibKitRecycler myKitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (myKitsRecycler == null) {
        break missingId;
      }

      id = R.id.myKitsTitle;
      TextView myKitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (myKitsTitle == null) {
        break missingId;
      }

      id = R.id.myKitsTitleBar;
      RelativeLayout myKitsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (myKitsTitleBar == null) {
        break missingId;
      }

      id = R.id.newKitsRecycler;
      LibKitRecycler newKitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (newKitsRecycler == null) {
        break missingId;
      }

      id = R.id.newKitsTitle;
      TextView newKitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newKitsTitle == null) {
        break missingId;
      }

      id = R.id.newKitsTitleBar;
      RelativeLayout newKitsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (newKitsTitleBar == null) {
        break missingId;
      }

      id = R.id.orderPrintsBtn;
      Button orderPrintsBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderPrintsBtn == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all 35 child views were found.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast here, after the lookups, so a root of the wrong type is reported only
      // when every child was present.
      return new LayoutMylibraryBinding((LinearLayout) rootView, addFolderBtn, addFontsBtn,
          closeBtn, completedCollagesMoreOptsBtn, completedCollagesRecycler, completedCollagesTitle,
          completedCollagesTitleBar, completedMoreOptsBtn, completedPagesRecycler,
          completedPagesTitle, completedPagesTitleBar, extraKitsRecycler, extraKitsTitle,
          extraKitsTitleBar, foldersRecycler, foldersTitle, foldersTitleBar, inProgressMoreOptsBtn,
          inProgressRecycler, inProgressTitle, inProgressTitleBar, libTopBar, libTopBarTitle,
          myFonstsTitle, myFontsRecycler, myFontsTitleBar, myKitsRecycler, myKitsTitle,
          myKitsTitleBar, newKitsRecycler, newKitsTitle, newKitsTitleBar, orderPrintsBtn,
          scrollLayout, scrollView);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/name form, such as a name ending in id/closeBtn, which is easier to read in a
    // crash log than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches this exception, so it reaches whoever called bind or inflate. The
    // exception type matches the non-null contract of the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
