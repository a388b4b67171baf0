/*
 * Gives typed access to the fragment_library_menu layout: an ImageView and three Buttons under a
 * ConstraintLayout root, with the root also exposed as its own field. Views come from either
 * inflate overload, or are passed straight to bind. bind checks the four children in a fixed
 * sequence and stops at the first one that is absent.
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

@SuppressWarnings("all")
public final class FragmentLibraryMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView, because bind assigns the root cast to ConstraintLayout
   * instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView libraryMenuImage;

  @NonNull
  public final Button menuFontsTextView;

  @NonNull
  public final Button menuKitsTextView;

  @NonNull
  public final Button menuPagesTextView;

  private FragmentLibraryMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView libraryMenuImage,
      @NonNull Button menuFontsTextView, @NonNull Button menuKitsTextView,
      @NonNull Button menuPagesTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.libraryMenuImage = libraryMenuImage;
    this.menuFontsTextView = menuFontsTextView;
    this.menuKitsTextView = menuKitsTextView;
    this.menuPagesTextView = menuPagesTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters but does not attach the view, because false is passed
    // here. Attachment happens below only when attachToParent is true, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_library_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the one view that was
    // not found.
    missingId: {
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The lookup order is the image, then the fonts, kits and pages buttons. The first missing
      // view in that order is the one reported.
      id = R.id.libraryMenuImage;
      // The generic return of findChildViewById is cast to the field type at this assignment, so a
      // view with this ID but of another class throws ClassCastException.
      ImageView libraryMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (libraryMenuImage == null) {
        break missingId;
      }

      id = R.id.menuFontsTextView;
      Button menuFontsTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuFontsTextView == null) {
        break missingId;
      }

      id = R.id.menuKitsTextView;
      Button menuKitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuKitsTextView == null) {
        break missingId;
      }

      id = R.id.menuPagesTextView;
      Button menuPagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuPagesTextView == null) {
        break missingId;
      }

      return new FragmentLibraryMenuBinding((ConstraintLayout) rootView, constraintLayout,
          libraryMenuImage, menuFontsTextView, menuKitsTextView, menuPagesTextView);
    }
    // For example, if the image and the fonts button exist but menuKitsTextView does not, id ends
    // as R.id.menuKitsTextView. The message then ends with a name like
    // com.renvilix.projectlife:id/menuKitsTextView, and the pages button is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
