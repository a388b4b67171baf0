/*
 * Binds the layout_bookorder_status_cell layout: a RelativeLayout root holding the Button
 * checkoutBtn and three TextViews, estimatedTotalText, noteText and statusText. Every inflate path
 * ends in bind. bind resolves the four children in a fixed order and either builds the binding or
 * throws at the first one it cannot find. Callers then read and write these views through the
 * public final fields.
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

public final class LayoutBookorderStatusCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button checkoutBtn;

  @NonNull
  public final TextView estimatedTotalText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView statusText;

  private LayoutBookorderStatusCellBinding(@NonNull RelativeLayout rootView,
      @NonNull Button checkoutBtn, @NonNull TextView estimatedTotalText,
      @NonNull TextView noteText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.checkoutBtn = checkoutBtn;
    this.estimatedTotalText = estimatedTotalText;
    this.noteText = noteText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderStatusCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderStatusCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the cell's own root, which is what
    // bind needs. Attaching separately keeps both paths feeding bind the same view. Passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_bookorder_status_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderStatusCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Lookups run in the order checkoutBtn, estimatedTotalText, noteText, statusText. That order
      // decides which id is reported when several are absent.
      id = R.id.checkoutBtn;
      Button checkoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBtn == null) {
        break missingId;
      }

      id = R.id.estimatedTotalText;
      TextView estimatedTotalText = ViewBindings.findChildViewById(rootView, id);
      if (estimatedTotalText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The cast requires the layout's root
      // to be a RelativeLayout.
      return new LayoutBookorderStatusCellBinding((RelativeLayout) rootView, checkoutBtn,
          estimatedTotalText, noteText, statusText);
    }
    // If checkoutBtn and estimatedTotalText are found but noteText is not, id equals R.id.noteText
    // and statusText is never searched. The message then names noteText even if statusText is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
