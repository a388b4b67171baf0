/*
 * Holds typed references to the four child views of the project_page_grid_item layout, whose root
 * must be a ConstraintLayout. inflate builds the view tree and hands it to bind, which looks up
 * each child by id and stops at the first one that is absent. An instance is only built when every
 * lookup succeeds, so no field is ever null.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.google.android.material.card.MaterialCardView;

public final class ProjectPageGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView projectPageEditDate;

  @NonNull
  public final TextView projectPageName;

  @NonNull
  public final ImageView projectPageThumb;

  @NonNull
  public final MaterialCardView projectPageThumbCardView;

  private ProjectPageGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView projectPageEditDate, @NonNull TextView projectPageName,
      @NonNull ImageView projectPageThumb, @NonNull MaterialCardView projectPageThumbCardView) {
    this.rootView = rootView;
    this.projectPageEditDate = projectPageEditDate;
    this.projectPageName = projectPageName;
    this.projectPageThumb = projectPageThumb;
    this.projectPageThumbCardView = projectPageThumbCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectPageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectPageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and parent only supplies layout params. Attaching is
    // done by hand below so that bind gets the item root; when attaching, inflate would return the
    // parent instead. Passing attachToParent true with a null parent throws here.
    View root = inflater.inflate(R.layout.project_page_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectPageGridItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after any break it still holds the id of
    // the view that was not found, and the error message can name it.
    int id;
    missingId: {
      id = R.id.projectPageEditDate;
      TextView projectPageEditDate = ViewBindings.findChildViewById(rootView, id);
      if (projectPageEditDate == null) {
        break missingId;
      }

      id = R.id.projectPageName;
      TextView projectPageName = ViewBindings.findChildViewById(rootView, id);
      if (projectPageName == null) {
        break missingId;
      }

      id = R.id.projectPageThumb;
      ImageView projectPageThumb = ViewBindings.findChildViewById(rootView, id);
      if (projectPageThumb == null) {
        break missingId;
      }

      id = R.id.projectPageThumbCardView;
      MaterialCardView projectPageThumbCardView = ViewBindings.findChildViewById(rootView, id);
      if (projectPageThumbCardView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ProjectPageGridItemBinding((ConstraintLayout) rootView, projectPageEditDate,
          projectPageName, projectPageThumb, projectPageThumbCardView);
    }
    // Reached only through a break. For example, a missing projectPageThumb leaves id at
    // R.id.projectPageThumb, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
