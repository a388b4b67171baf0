/*
 * Gives typed access to the five required views of the activity_print_copies layout and to its
 * RelativeLayout root. The inflate overloads build the tree and pass it to bind. bind finds
 * nextBtn, pageCopiesRecycler, title, topBar and totalsBar by id in that order. A missing one
 * stops the search and raises a NullPointerException naming it, so a returned binding never has a
 * null field.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.PrintCopiesActivity.PrintCopiesRecycler;

public final class ActivityPrintCopiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button nextBtn;

  /**
   * Typed as the PrintCopiesRecycler nested in PrintCopiesActivity. The view under this id must be
   * of that class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PrintCopiesRecycler pageCopiesRecycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView totalsBar;

  /**
   * Private, so instances come only from bind after all five views were found.
   */
  private ActivityPrintCopiesBinding(@NonNull RelativeLayout rootView, @NonNull Button nextBtn,
      @NonNull PrintCopiesRecycler pageCopiesRecycler, @NonNull TextView title,
      @NonNull RelativeLayout topBar, @NonNull TextView totalsBar) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.pageCopiesRecycler = pageCopiesRecycler;
    this.title = title;
    this.topBar = topBar;
    this.totalsBar = totalsBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintCopiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout parameters and adds the root by hand when attachToParent is true.
   * That case requires a non-null parent.
   */
  @NonNull
  public static ActivityPrintCopiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print_copies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintCopiesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the last id looked up, so the message after the block names the view that
    // was missing.
    missingId: {
      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pageCopiesRecycler;
      PrintCopiesRecycler pageCopiesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageCopiesRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalsBar;
      TextView totalsBar = ViewBindings.findChildViewById(rootView, id);
      if (totalsBar == null) {
        break missingId;
      }

      // Reached only if all five lookups returned views; the cast requires the layout's top
      // element to be a RelativeLayout.
      return new ActivityPrintCopiesBinding((RelativeLayout) rootView, nextBtn, pageCopiesRecycler,
          title, topBar, totalsBar);
    }
    // For a missing totalsBar, the resulting message ends in id/totalsBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
