/*
 * Binds layout_colorswatch, a RelativeLayout root with one plain View child exposed as
 * colorSwatch. inflate creates the root and calls bind, which checks the child and builds the
 * instance.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutColorswatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View colorSwatch;

  private LayoutColorswatchBinding(@NonNull RelativeLayout rootView, @NonNull View colorSwatch) {
    this.rootView = rootView;
    this.colorSwatch = colorSwatch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutColorswatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutColorswatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_colorswatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorswatchBinding bind(@NonNull View rootView) {
    // With a single required view the check throws inline, with no labelled block. A missing child
    // gives a message ending ":id/colorSwatch".
    int id = R.id.colorSwatch;
    // colorSwatch is typed only as View, so a view of any type with this id satisfies the lookup.
    View colorSwatch = ViewBindings.findChildViewById(rootView, id);
    if (colorSwatch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a RelativeLayout or this cast throws ClassCastException.
    return new LayoutColorswatchBinding((RelativeLayout) rootView, colorSwatch);
  }
}
