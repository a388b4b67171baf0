/*
 * Binds a purchase-cell layout: a root LinearLayout holding two Buttons and three TextViews, each
 * looked up once and stored in a final field so callers reach them without searching again. Either
 * inflate overload builds the view tree from the layout resource and hands it to bind. bind checks
 * every required child in a fixed order and fails on the first one absent.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPurchaseUserfontsCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final Button installbtn;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView sampleTextLine1;

  @NonNull
  public final TextView userfontstitle;

  /**
   * Private, so an instance exists only after bind has found all five children; every field is
   * therefore non-null for the life of the object.
   */
  private LayoutPurchaseUserfontsCellBinding(@NonNull LinearLayout rootView, @NonNull Button buyBtn,
      @NonNull Button installbtn, @NonNull TextView priceText, @NonNull TextView sampleTextLine1,
      @NonNull TextView userfontstitle) {
    this.rootView = rootView;
    this.buyBtn = buyBtn;
    this.installbtn = installbtn;
    this.priceText = priceText;
    this.sampleTextLine1 = sampleTextLine1;
    this.userfontstitle = userfontstitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseUserfontsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseUserfontsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind casts; the parent still supplies layout parameters, and attaching happens
    // separately below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_purchase_userfonts_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPurchaseUserfontsCellBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    // Each failed lookup breaks out of this block with id left at that view. For example, if
    // buyBtn is found but installbtn is not, id equals R.id.installbtn and only that name is
    // reported, even when later views are also absent.
    missingId: {
      id = R.id.buyBtn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.installbtn;
      Button installbtn = ViewBindings.findChildViewById(rootView, id);
      if (installbtn == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.sampleTextLine1;
      TextView sampleTextLine1 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextLine1 == null) {
        break missingId;
      }

      id = R.id.userfontstitle;
      TextView userfontstitle = ViewBindings.findChildViewById(rootView, id);
      if (userfontstitle == null) {
        break missingId;
      }

      return new LayoutPurchaseUserfontsCellBinding((LinearLayout) rootView, buyBtn, installbtn,
          priceText, sampleTextLine1, userfontstitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
