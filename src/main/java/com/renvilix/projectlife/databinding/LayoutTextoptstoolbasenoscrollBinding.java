/*
 * Binds a LinearLayout root holding a back ImageView and a RelativeLayout content area, each
 * cached in a final field. It works like the scrolling tool base binding, except that the content
 * view is a plain RelativeLayout. inflate builds the view tree, and bind finds both children in
 * order and throws, naming the first one absent.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutTextoptstoolbasenoscrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView textOptBackBtn;

  @NonNull
  public final RelativeLayout textOptContent;

  private LayoutTextoptstoolbasenoscrollBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView textOptBackBtn, @NonNull RelativeLayout textOptContent) {
    this.rootView = rootView;
    this.textOptBackBtn = textOptBackBtn;
    this.textOptContent = textOptContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextoptstoolbasenoscrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextoptstoolbasenoscrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than the parent, as bind's
    // cast requires; the optional addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_textoptstoolbasenoscroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextoptstoolbasenoscrollBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.textOptBackBtn;
      ImageView textOptBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (textOptBackBtn == null) {
        break missingId;
      }

      // The view type must match: a view with this id that is not a RelativeLayout causes
      // ClassCastException on this assignment, not the missing-view error.
      id = R.id.textOptContent;
      RelativeLayout textOptContent = ViewBindings.findChildViewById(rootView, id);
      if (textOptContent == null) {
        break missingId;
      }

      return new LayoutTextoptstoolbasenoscrollBinding((LinearLayout) rootView, textOptBackBtn,
          textOptContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
