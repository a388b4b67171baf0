/*
 * Gives typed access to the views of the layout_page_preview layout: a FrameLayout root, a
 * ScalableLayout held as pageHolder, and a PageView. Inflate builds the tree and attaches it to a
 * parent only when asked, then passes the root to bind. Bind finds pageHolder first and then
 * pageView, and throws naming the first id it cannot find.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.ScalableLayout;

public final class LayoutPagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScalableLayout pageHolder;

  @NonNull
  public final PageView pageView;

  private LayoutPagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ScalableLayout pageHolder, @NonNull PageView pageView) {
    this.rootView = rootView;
    this.pageHolder = pageHolder;
    this.pageView = pageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout's own root, so bind casts and searches the
    // FrameLayout rather than the parent; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_page_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a FrameLayout root; the cast in the return throws ClassCastException otherwise, even
   * after both lookups succeed.
   */
  @NonNull
  public static LayoutPagePreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // If both views are missing, only pageHolder is reported, since its lookup runs first.
    missingId: {
      id = R.id.pageHolder;
      ScalableLayout pageHolder = ViewBindings.findChildViewById(rootView, id);
      if (pageHolder == null) {
        break missingId;
      }

      id = R.id.pageView;
      PageView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      return new LayoutPagePreviewBinding((FrameLayout) rootView, pageHolder, pageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
