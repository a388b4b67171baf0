/*
 * Binds the activity_purchasecardkit layout: a LinearLayout root with top and bottom bars, title,
 * designer and price texts, a later control, a RoundedRectBtn and a CardKitPreview. inflate builds
 * the tree from the layout resource, and bind walks eight ids one by one, stopping at the first
 * absent view. Only if all eight are present does the private constructor store them. Callers then
 * reach the views through the public final fields and the root through getRoot.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.CardKitPreview;
import com.renvilix.projectlife.ui.RoundedRectBtn;

public final class ActivityPurchasecardkitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btmBar;

  @NonNull
  public final RoundedRectBtn buyBtn;

  @NonNull
  public final TextView designerName;

  @NonNull
  public final TextView kitPrice;

  @NonNull
  public final TextView maybeLaterBtn;

  /**
   * Named recycler but typed CardKitPreview; bind's generic lookup is cast to this type on
   * assignment, so the layout must declare that class or a subclass for this id.
   */
  @NonNull
  public final CardKitPreview recycler;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTitle;

  private ActivityPurchasecardkitBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btmBar, @NonNull RoundedRectBtn buyBtn,
      @NonNull TextView designerName, @NonNull TextView kitPrice, @NonNull TextView maybeLaterBtn,
      @NonNull CardKitPreview recycler, @NonNull RelativeLayout topBar,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.btmBar = btmBar;
    this.buyBtn = buyBtn;
    this.designerName = designerName;
    this.kitPrice = kitPrice;
    this.maybeLaterBtn = maybeLaterBtn;
    this.recycler = recycler;
    this.topBar = topBar;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchasecardkitBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing null and false: the root is inflated with no parent, so its layout_
    // attributes produce no layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchasecardkitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching; the explicit addView below does that, and bind still
    // runs on the same root afterwards.
    View root = inflater.inflate(R.layout.activity_purchasecardkit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchasecardkitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Eight lookups run in alphabetical field order; a layout lacking both kitPrice and topBar
    // fails on kitPrice, the fourth id, and topBar is never searched.
    missingId: {
      id = R.id.btmBar;
      RelativeLayout btmBar = ViewBindings.findChildViewById(rootView, id);
      if (btmBar == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      // The lookup is generic, so a view with this id but a different class fails with
      // ClassCastException at this assignment, not with the missing-view error.
      RoundedRectBtn buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.designerName;
      TextView designerName = ViewBindings.findChildViewById(rootView, id);
      if (designerName == null) {
        break missingId;
      }

      id = R.id.kitPrice;
      TextView kitPrice = ViewBindings.findChildViewById(rootView, id);
      if (kitPrice == null) {
        break missingId;
      }

      id = R.id.maybeLaterBtn;
      TextView maybeLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      CardKitPreview recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarTitle;
      TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here, after all children were found.
      return new ActivityPurchasecardkitBinding((LinearLayout) rootView, btmBar, buyBtn,
          designerName, kitPrice, maybeLaterBtn, recycler, topBar, topBarTitle);
    }
    // Turns the numeric id into its resource name for the message, giving package:id/kitPrice in
    // the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
