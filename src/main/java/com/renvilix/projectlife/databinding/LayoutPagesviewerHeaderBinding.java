/*
 * Gives typed access to the layout_pagesviewer_header layout: a LinearLayout root that also serves
 * as the header background, and one TextView for the header text. Inflate builds the tree,
 * attaches it to a parent only when asked, and passes the root to bind. Bind takes the root as
 * headerBg without any lookup and finds headerText by id, throwing if it is missing.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPagesviewerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerBg;

  @NonNull
  public final TextView headerText;

  private LayoutPagesviewerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerBg, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerBg = headerBg;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagesviewerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagesviewerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the header's own root; if the parent's root were passed on
    // instead, headerBg would point at the wrong view. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.layout_pagesviewer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPagesviewerHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // headerBg is the root view itself rather than a child found by id, so it can never be
      // missing; headerBg and getRoot return the same object. A root that is not a LinearLayout
      // throws ClassCastException here, before any lookup runs.
      LinearLayout headerBg = (LinearLayout) rootView;

      // This is the only id assignment and the only lookup, so when the exception below is built,
      // id always names headerText.
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new LayoutPagesviewerHeaderBinding((LinearLayout) rootView, headerBg, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
