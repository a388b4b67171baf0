/*
 * Binds the layout_printopts_cell layout's two text labels to fields. Both inflate overloads
 * inflate the layout unattached, optionally add it to parent, and call bind. bind looks up the two
 * labels in order, returns the binding when both exist, and otherwise throws with the resource
 * name of the first missing one.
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

public final class LayoutPrintoptsCellBinding implements ViewBinding {
  /**
   * Root of the cell, returned by getRoot and required by bind to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailsTextLabel;

  @NonNull
  public final TextView textLabel;

  private LayoutPrintoptsCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailsTextLabel, @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.detailsTextLabel = detailsTextLabel;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintoptsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintoptsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root instead of parent, which bind needs; parent
    // still provides layout parameters.
    View root = inflater.inflate(R.layout.layout_printopts_cell, parent, false);
    // Attaching calls addView on parent, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintoptsCellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id set to the failed lookup; if
    // detailsTextLabel is missing, textLabel is never looked up.
    missingId: {
      id = R.id.detailsTextLabel;
      TextView detailsTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextLabel == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // Reached only when both labels were found; a root that is not a RelativeLayout fails this
      // cast.
      return new LayoutPrintoptsCellBinding((RelativeLayout) rootView, detailsTextLabel, textLabel);
    }
    // A missing textLabel yields Missing required view with ID:
    // com.renvilix.projectlife:id/textLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
