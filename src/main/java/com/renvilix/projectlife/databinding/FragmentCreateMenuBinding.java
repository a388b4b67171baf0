/*
 * Binds the fragment_create_menu layout, whose ConstraintLayout root holds an ImageView and three
 * Buttons for collage page, editorial page and small print. bind looks up the image and the
 * buttons by ID, throwing on the first one missing. The constraintLayout field is the root itself
 * rather than a separate child, so getRoot() and constraintLayout return the same object and
 * changes through either affect one view.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class FragmentCreateMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as Button, so the view with R.id.collagePageTextView must be a Button or a subclass, or
   * the lookup's cast fails.
   */
  @NonNull
  public final Button collagePageTextView;

  /**
   * Same object as rootView; bind takes it from the root instead of finding it by ID.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView createMenuImage;

  @NonNull
  public final Button editorialPageTextView;

  @NonNull
  public final Button smallPrintTextView;

  private FragmentCreateMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button collagePageTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView createMenuImage, @NonNull Button editorialPageTextView,
      @NonNull Button smallPrintTextView) {
    this.rootView = rootView;
    this.collagePageTextView = collagePageTextView;
    this.constraintLayout = constraintLayout;
    this.createMenuImage = createMenuImage;
    this.editorialPageTextView = editorialPageTextView;
    this.smallPrintTextView = smallPrintTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; inflate returns the ConstraintLayout root, which
    // bind casts.
    View root = inflater.inflate(R.layout.fragment_create_menu, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // collagePageTextView is checked before the root cast, so a layout missing it throws
      // NullPointerException with its ID even if the root type is also wrong.
      id = R.id.collagePageTextView;
      Button collagePageTextView = ViewBindings.findChildViewById(rootView, id);
      if (collagePageTextView == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only below the view it is
      // given and would not return rootView itself; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The root step does not touch id, so this assignment is what a later break reports.
      id = R.id.createMenuImage;
      ImageView createMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (createMenuImage == null) {
        break missingId;
      }

      id = R.id.editorialPageTextView;
      Button editorialPageTextView = ViewBindings.findChildViewById(rootView, id);
      if (editorialPageTextView == null) {
        break missingId;
      }

      id = R.id.smallPrintTextView;
      Button smallPrintTextView = ViewBindings.findChildViewById(rootView, id);
      if (smallPrintTextView == null) {
        break missingId;
      }

      // The root and the constraintLayout argument are the same view, passed twice.
      return new FragmentCreateMenuBinding((ConstraintLayout) rootView, collagePageTextView,
          constraintLayout, createMenuImage, editorialPageTextView, smallPrintTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
