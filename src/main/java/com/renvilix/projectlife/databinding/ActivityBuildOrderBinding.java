/*
 * Holds typed references to the RelativeLayout root of the activity_build_order layout and
 * thirteen named views inside it, so callers reach them through fields instead of repeated ID
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind resolves
 * every view by ID and constructs the object only once all of them are found. A missing view stops
 * bind with a NullPointerException naming the first absent ID, so an instance never holds a null
 * field.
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
import com.renvilix.projectlife.printui.BuildOrderActivity.PageRecycler;
import com.renvilix.projectlife.printui.BuildOrderActivity.PrintRecycler;

public final class ActivityBuildOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btmBar;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final Button nextBtn;

  /**
   * Typed as a class nested in BuildOrderActivity, so the view under pageRecycler must be that
   * class or a subclass. A view of another type throws ClassCastException on the assignment in
   * bind instead of breaking out of the block.
   */
  @NonNull
  public final PageRecycler pageRecycler;

  @NonNull
  public final PrintRecycler printRecycler;

  @NonNull
  public final TextView printsLabel;

  @NonNull
  public final Button showBtn;

  @NonNull
  public final TextView showLabel;

  @NonNull
  public final RelativeLayout sortBar;

  @NonNull
  public final Button sortBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityBuildOrderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btmBar,
      @NonNull Button deleteBtn, @NonNull TextView helpText, @NonNull Button nextBtn,
      @NonNull PageRecycler pageRecycler, @NonNull PrintRecycler printRecycler,
      @NonNull TextView printsLabel, @NonNull Button showBtn, @NonNull TextView showLabel,
      @NonNull RelativeLayout sortBar, @NonNull Button sortBtn, @NonNull TextView title,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.btmBar = btmBar;
    this.deleteBtn = deleteBtn;
    this.helpText = helpText;
    this.nextBtn = nextBtn;
    this.pageRecycler = pageRecycler;
    this.printRecycler = printRecycler;
    this.printsLabel = printsLabel;
    this.showBtn = showBtn;
    this.showLabel = showLabel;
    this.sortBar = sortBar;
    this.sortBtn = sortBtn;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuildOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuildOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself, which bind needs,
    // rather than the parent. The parent is still passed so its layout params apply, and attaching
    // is done by hand below. When attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_build_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuildOrderBinding bind(@NonNull View rootView) {
    // After a break, this still holds the ID of the view that was not found.
    int id;
    // Each lookup breaks out of this block on the first null and skips the rest, so reaching the
    // return means all thirteen views exist.
    missingId: {
      id = R.id.btmBar;
      RelativeLayout btmBar = ViewBindings.findChildViewById(rootView, id);
      if (btmBar == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      Button deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.helpText;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pageRecycler;
      PageRecycler pageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageRecycler == null) {
        break missingId;
      }

      id = R.id.printRecycler;
      PrintRecycler printRecycler = ViewBindings.findChildViewById(rootView, id);
      if (printRecycler == null) {
        break missingId;
      }

      id = R.id.printsLabel;
      TextView printsLabel = ViewBindings.findChildViewById(rootView, id);
      if (printsLabel == null) {
        break missingId;
      }

      id = R.id.showBtn;
      Button showBtn = ViewBindings.findChildViewById(rootView, id);
      if (showBtn == null) {
        break missingId;
      }

      id = R.id.showLabel;
      TextView showLabel = ViewBindings.findChildViewById(rootView, id);
      if (showLabel == null) {
        break missingId;
      }

      id = R.id.sortBar;
      RelativeLayout sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.sortBtn;
      Button sortBtn = ViewBindings.findChildViewById(rootView, id);
      if (sortBtn == null) {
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

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBuildOrderBinding((RelativeLayout) rootView, btmBar, deleteBtn, helpText,
          nextBtn, pageRecycler, printRecycler, printsLabel, showBtn, showLabel, sortBar, sortBtn,
          title, topBar);
    }
    // Example: if deleteBtn is absent, id still equals R.id.deleteBtn, and the message ends with
    // its resource name in package:type/entry form, ending in id/deleteBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
