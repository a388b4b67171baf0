/*
 * Gives typed access to the views of the layout_bookorder_header layout: a RelativeLayout root,
 * the ImageButton delBtn and the TextView headerLabel. Both inflate overloads inflate the layout
 * and then call bind. bind looks up each child by id and returns a complete binding, or throws and
 * names the first child it could not find.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutBookorderHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final TextView headerLabel;

  private LayoutBookorderHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton delBtn, @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.delBtn = delBtn;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root rather than the
    // parent. Attaching is done by hand below, so bind always receives that root. When
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_bookorder_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      id = R.id.delBtn;
      ImageButton delBtn = ViewBindings.findChildViewById(rootView, id);
      if (delBtn == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new LayoutBookorderHeaderBinding((RelativeLayout) rootView, delBtn, headerLabel);
    }
    // id still holds the last id tried, which is the missing one. If delBtn is found but
    // headerLabel is not, the message ends with headerLabel's full resource name, in the form
    // package:id/headerLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
