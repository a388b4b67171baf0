/*
 * Ties the views of the activity_pageviewer layout to typed final fields so callers reach them
 * without their own lookups. Each inflate overload builds the view tree and hands its root to
 * bind. bind finds every required child by id and builds the holder only when all are present. The
 * first absent child ends bind with a NullPointerException naming its id, and a root that is not a
 * RelativeLayout fails the cast there.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.PageRecycler;

public final class ActivityPageviewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PageRecycler pageRecycler;

  @NonNull
  public final TextView pageViewerTitle;

  @NonNull
  public final Button sortBtn;

  private ActivityPageviewerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull PageRecycler pageRecycler,
      @NonNull TextView pageViewerTitle, @NonNull Button sortBtn) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.pageRecycler = pageRecycler;
    this.pageViewerTitle = pageViewerTitle;
    this.sortBtn = sortBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageviewerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout params from any parent and is
    // attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the layout's own root
    // rather than the parent; the parent only supplies layout params, and attachment is done by
    // hand below when asked.
    View root = inflater.inflate(R.layout.activity_pageviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageviewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first miss: if fragment_container is found but
    // pageRecycler is not, id still holds R.id.pageRecycler at the break, so the message names
    // that view.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.pageRecycler;
      PageRecycler pageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageRecycler == null) {
        break missingId;
      }

      id = R.id.pageViewerTitle;
      TextView pageViewerTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageViewerTitle == null) {
        break missingId;
      }

      id = R.id.sortBtn;
      Button sortBtn = ViewBindings.findChildViewById(rootView, id);
      if (sortBtn == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view; the cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityPageviewerBinding((RelativeLayout) rootView, fragmentContainer,
          pageRecycler, pageViewerTitle, sortBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
