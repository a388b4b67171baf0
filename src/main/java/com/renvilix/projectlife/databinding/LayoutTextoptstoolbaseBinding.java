/*
 * Binds a tool base layout: a LinearLayout root with a back ImageView and a HorizontalScrollView,
 * each stored once in a final field. inflate creates the view tree and passes it to bind. bind
 * checks the back view first, then the scroll view, and throws for the first one missing.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutTextoptstoolbaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView textOptBackBtn;

  @NonNull
  public final HorizontalScrollView textOptScroll;

  private LayoutTextoptstoolbaseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView textOptBackBtn, @NonNull HorizontalScrollView textOptScroll) {
    this.rootView = rootView;
    this.textOptBackBtn = textOptBackBtn;
    this.textOptScroll = textOptScroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextoptstoolbaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextoptstoolbaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, so bind's
    // LinearLayout cast applies. addView then attaches only when requested and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_textoptstoolbase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextoptstoolbaseBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.textOptBackBtn;
      ImageView textOptBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (textOptBackBtn == null) {
        break missingId;
      }

      // Reached only when textOptBackBtn was found. If this lookup fails, id now holds
      // R.id.textOptScroll, so the message names the scroll view.
      id = R.id.textOptScroll;
      HorizontalScrollView textOptScroll = ViewBindings.findChildViewById(rootView, id);
      if (textOptScroll == null) {
        break missingId;
      }

      // A HorizontalScrollView accepts at most one direct child, so anything placed into
      // textOptScroll has to go inside a single container.
      return new LayoutTextoptstoolbaseBinding((LinearLayout) rootView, textOptBackBtn,
          textOptScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
