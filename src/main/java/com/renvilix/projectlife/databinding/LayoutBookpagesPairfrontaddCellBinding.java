/*
 * Binds the layout_bookpages_pairfrontadd_cell layout: a LinearLayout root containing the CardView
 * cardLeft, the TextView frontView, the ImageView imgView and two page-text TextViews,
 * pageTextLeft and pageTextRight. Both inflate overloads inflate the layout, optionally add it to
 * a parent, and hand the root to bind. bind resolves the five children in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first absent id. The root here is
 * a LinearLayout, not the RelativeLayout used by the order cells.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutBookpagesPairfrontaddCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLeft;

  @NonNull
  public final TextView frontView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView pageTextLeft;

  @NonNull
  public final TextView pageTextRight;

  private LayoutBookpagesPairfrontaddCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLeft, @NonNull TextView frontView, @NonNull ImageView imgView,
      @NonNull TextView pageTextLeft, @NonNull TextView pageTextRight) {
    this.rootView = rootView;
    this.cardLeft = cardLeft;
    this.frontView = frontView;
    this.imgView = imgView;
    this.pageTextLeft = pageTextLeft;
    this.pageTextRight = pageTextRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpagesPairfrontaddCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent. The caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpagesPairfrontaddCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is the cell root
    // that bind expects. Adding it to parent afterwards requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bookpages_pairfrontadd_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpagesPairfrontaddCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Search order is cardLeft, frontView, imgView, pageTextLeft, pageTextRight. Each lookup
      // assigns id first so the failure branch knows which view was being sought.
      id = R.id.cardLeft;
      CardView cardLeft = ViewBindings.findChildViewById(rootView, id);
      if (cardLeft == null) {
        break missingId;
      }

      id = R.id.frontView;
      TextView frontView = ViewBindings.findChildViewById(rootView, id);
      if (frontView == null) {
        break missingId;
      }

      id = R.id.imgView;
      // findChildViewById is generic, so a view with this id that is not an ImageView fails with
      // ClassCastException at this assignment instead of returning null.
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.pageTextLeft;
      TextView pageTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (pageTextLeft == null) {
        break missingId;
      }

      id = R.id.pageTextRight;
      TextView pageTextRight = ViewBindings.findChildViewById(rootView, id);
      if (pageTextRight == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout. A different root class throws
      // ClassCastException even when every child was found.
      return new LayoutBookpagesPairfrontaddCellBinding((LinearLayout) rootView, cardLeft,
          frontView, imgView, pageTextLeft, pageTextRight);
    }
    // Example: cardLeft, frontView and imgView found, pageTextLeft missing. id equals
    // R.id.pageTextLeft, pageTextRight is never looked up, and the message ends in the
    // package:id/pageTextLeft name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
