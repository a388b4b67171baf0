/*
 * Binds the layout_printopts_header layout's header label to a field. Both inflate overloads
 * inflate the layout unattached, add it to parent if requested, and hand the root to bind. bind
 * makes one lookup and either builds the binding or throws, naming the missing ID.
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

public final class LayoutPrintoptsHeaderBinding implements ViewBinding {
  /**
   * Root view returned by getRoot, taken from bind's argument and cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerLabel;

  private LayoutPrintoptsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintoptsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintoptsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, so bind searches and casts the
    // right view; parent only lends layout parameters.
    View root = inflater.inflate(R.layout.layout_printopts_header, parent, false);
    // addView is called on parent, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintoptsHeaderBinding bind(@NonNull View rootView) {
    // A single required child, so the check and the throw sit inline without a tracking variable.
    TextView headerLabel = ViewBindings.findChildViewById(rootView, R.id.headerLabel);
    if (headerLabel == null) {
      // The message names the ID as package:id/name, here com.renvilix.projectlife:id/headerLabel.
      String missingId = rootView.getResources().getResourceName(R.id.headerLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when the label exists; a root of any class other than RelativeLayout fails this
    // cast.
    return new LayoutPrintoptsHeaderBinding((RelativeLayout) rootView, headerLabel);
  }
}
