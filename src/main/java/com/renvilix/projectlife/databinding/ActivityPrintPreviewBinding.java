/*
 * Gives typed access to the eight required child views of the activity_print_preview layout and to
 * its RelativeLayout root, including a PageView, a ScalableLayout and four buttons. inflate builds
 * the tree and passes it to bind. bind looks the views up by id in alphabetical order of their
 * field names. The first one missing stops the lookups and raises a NullPointerException naming
 * it, so a returned binding has every field set.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.ScalableLayout;

public final class ActivityPrintPreviewBinding implements ViewBinding {
  /**
   * Top-level view; private, and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final LinearLayout extraBtnsLayout;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * ScalableLayout and PageView are app classes. The views under these ids must be instances of
   * them, or the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ScalableLayout pageHolder;

  @NonNull
  public final PageView pageView;

  @NonNull
  public final Button primaryAddPrintBtn;

  @NonNull
  public final Button secondaryAddPrintBtn;

  @NonNull
  public final Button terciaryAddPrintBtn;

  /**
   * Private: only bind calls it, after each view has passed its null check.
   */
  private ActivityPrintPreviewBinding(@NonNull RelativeLayout rootView, @NonNull Button editBtn,
      @NonNull LinearLayout extraBtnsLayout, @NonNull LinearLayout linearLayout,
      @NonNull ScalableLayout pageHolder, @NonNull PageView pageView,
      @NonNull Button primaryAddPrintBtn, @NonNull Button secondaryAddPrintBtn,
      @NonNull Button terciaryAddPrintBtn) {
    this.rootView = rootView;
    this.editBtn = editBtn;
    this.extraBtnsLayout = extraBtnsLayout;
    this.linearLayout = linearLayout;
    this.pageHolder = pageHolder;
    this.pageView = pageView;
    this.primaryAddPrintBtn = primaryAddPrintBtn;
    this.secondaryAddPrintBtn = secondaryAddPrintBtn;
    this.terciaryAddPrintBtn = terciaryAddPrintBtn;
  }

  /**
   * Returns the object originally passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to get fitting layout parameters, then adds the root by hand. This
   * keeps root as the layout's own view rather than the parent, and requires parent to be non-null
   * when attachToParent is true.
   */
  @NonNull
  public static ActivityPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the current lookup, so after a break it identifies the view that was absent.
    missingId: {
      id = R.id.editBtn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.extraBtnsLayout;
      LinearLayout extraBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraBtnsLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pageHolder;
      ScalableLayout pageHolder = ViewBindings.findChildViewById(rootView, id);
      if (pageHolder == null) {
        break missingId;
      }

      // Example: if pageView and terciaryAddPrintBtn are both absent, the block exits here with id
      // equal to R.id.pageView, and the later three lookups do not run.
      id = R.id.pageView;
      PageView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.primaryAddPrintBtn;
      Button primaryAddPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryAddPrintBtn == null) {
        break missingId;
      }

      id = R.id.secondaryAddPrintBtn;
      Button secondaryAddPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAddPrintBtn == null) {
        break missingId;
      }

      id = R.id.terciaryAddPrintBtn;
      Button terciaryAddPrintBtn = ViewBindings.findChildViewById(rootView, id);
      if (terciaryAddPrintBtn == null) {
        break missingId;
      }

      // Reached only if all eight views were found; the cast requires the layout's top element to
      // be a RelativeLayout.
      return new ActivityPrintPreviewBinding((RelativeLayout) rootView, editBtn, extraBtnsLayout,
          linearLayout, pageHolder, pageView, primaryAddPrintBtn, secondaryAddPrintBtn,
          terciaryAddPrintBtn);
    }
    // For a missing editBtn the resulting message ends in id/editBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
