/*
 * Binds a thumbnail container: a RelativeLayout root holding a plain View, two TextViews and a
 * LayoutThumbnailView, each kept in a final field. inflate turns the layout resource into a view
 * tree and hands it to bind. bind looks the four children up in order and builds the binding only
 * when all exist; otherwise it throws with the first missing id.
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
import com.renvilix.projectlife.ui.LayoutThumbnailView;

public final class LayoutThumbViewContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View colorLine;

  @NonNull
  public final TextView designNameText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LayoutThumbnailView thumbView;

  private LayoutThumbViewContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull View colorLine, @NonNull TextView designNameText, @NonNull TextView headerText,
      @NonNull LayoutThumbnailView thumbView) {
    this.rootView = rootView;
    this.colorLine = colorLine;
    this.designNameText = designNameText;
    this.headerText = headerText;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutThumbViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutThumbViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root (attachToRoot false) keeps bind's RelativeLayout cast valid;
    // attaching is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_thumb_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutThumbViewContainerBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.colorLine;
      View colorLine = ViewBindings.findChildViewById(rootView, id);
      if (colorLine == null) {
        break missingId;
      }

      id = R.id.designNameText;
      TextView designNameText = ViewBindings.findChildViewById(rootView, id);
      if (designNameText == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.thumbView;
      // The view found under this id must be a LayoutThumbnailView or a subclass, or this
      // assignment throws ClassCastException.
      LayoutThumbnailView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a root of
      // the wrong type fails here rather than with the missing-view message.
      return new LayoutThumbViewContainerBinding((RelativeLayout) rootView, colorLine,
          designNameText, headerText, thumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
