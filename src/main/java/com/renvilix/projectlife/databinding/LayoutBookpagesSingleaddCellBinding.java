/*
 * Holds typed references to the views of layout_bookpages_singleadd_cell: a LinearLayout root with
 * two ImageViews and two TextViews. Both inflate overloads funnel into bind. bind looks each child
 * up once and fails on the first one absent. Only then does it call the private constructor, so
 * every instance carries all four views non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutBookpagesSingleaddCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final ImageView imgView2;

  @NonNull
  public final TextView pageTextLeft;

  @NonNull
  public final TextView pageTextRight;

  private LayoutBookpagesSingleaddCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgView, @NonNull ImageView imgView2, @NonNull TextView pageTextLeft,
      @NonNull TextView pageTextRight) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.imgView2 = imgView2;
    this.pageTextLeft = pageTextLeft;
    this.pageTextRight = pageTextRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpagesSingleaddCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpagesSingleaddCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated root rather than
    // the parent. The parent is still passed so the root gets layout params suited to it.
    // Attaching happens by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_bookpages_singleadd_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpagesSingleaddCellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the lookup that failed. For
      // example, with imgView and imgView2 found but pageTextLeft absent, id stays
      // R.id.pageTextLeft.
      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.imgView2;
      ImageView imgView2 = ViewBindings.findChildViewById(rootView, id);
      if (imgView2 == null) {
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

      return new LayoutBookpagesSingleaddCellBinding((LinearLayout) rootView, imgView, imgView2,
          pageTextLeft, pageTextRight);
    }
    // getResourceName turns the int id into a readable package:id/name string, so that example
    // throws with a message ending in ":id/pageTextLeft".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
