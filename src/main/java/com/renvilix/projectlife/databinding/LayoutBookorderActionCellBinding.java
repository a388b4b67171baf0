/*
 * Gives typed access to the layout_bookorder_action_cell layout: two TextViews under a
 * RelativeLayout root. Callers either inflate it through the overloads or pass an existing view to
 * bind. bind finds textHint and then textLabel, and returns a holder of final references or throws
 * naming whichever was missing first.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

@SuppressWarnings("all")
public final class LayoutBookorderActionCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textLabel;

  private LayoutBookorderActionCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textHint, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.textHint = textHint;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderActionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderActionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters without the view being attached, since false is
    // passed. The addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bookorder_action_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderActionCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // textHint is searched for first, so when both TextViews are absent the error reports
      // textHint.
      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so any other root class fails here
      // with ClassCastException once both TextViews were found.
      return new LayoutBookorderActionCellBinding((RelativeLayout) rootView, textHint, textLabel);
    }
    // The numeric ID is turned into its resource name of the form package:type/entry, so the
    // message shows a readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
