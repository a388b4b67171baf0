/*
 * Binds the fragment_home_menu layout: a ConstraintLayout root with four groups of views (create,
 * library, order and question), each with a LinearLayout, an ImageView and a TextView. bind takes
 * the root as homeMenuLayout, then looks up the twelve child views by ID in a fixed order. It
 * stops at the first missing one with a NullPointerException that names it. Callers inflate
 * through either overload, which feed the new root into bind, and then use the public fields;
 * getRoot and homeMenuLayout are the same object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class FragmentHomeMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root view itself, so this field and getRoot() refer to
   * one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout homeMenuLayout;

  @NonNull
  public final ImageView menuCreateImageView;

  /**
   * One LinearLayout per menu group; each group's three fields are looked up separately over the
   * whole tree, so the code does not require the image and text to sit inside this layout.
   */
  @NonNull
  public final LinearLayout menuCreateLinearLayout;

  @NonNull
  public final TextView menuCreateTextView;

  @NonNull
  public final ImageView menuLibraryImageView;

  @NonNull
  public final LinearLayout menuLibraryLinearLayout;

  @NonNull
  public final TextView menuLibraryTextView;

  @NonNull
  public final ImageView menuOrderImageView;

  @NonNull
  public final LinearLayout menuOrderLinearLayout;

  @NonNull
  public final TextView menuOrderTextView;

  @NonNull
  public final ImageView questionImageView;

  @NonNull
  public final LinearLayout questionLinearLayout;

  @NonNull
  public final TextView questionTextView;

  private FragmentHomeMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeMenuLayout, @NonNull ImageView menuCreateImageView,
      @NonNull LinearLayout menuCreateLinearLayout, @NonNull TextView menuCreateTextView,
      @NonNull ImageView menuLibraryImageView, @NonNull LinearLayout menuLibraryLinearLayout,
      @NonNull TextView menuLibraryTextView, @NonNull ImageView menuOrderImageView,
      @NonNull LinearLayout menuOrderLinearLayout, @NonNull TextView menuOrderTextView,
      @NonNull ImageView questionImageView, @NonNull LinearLayout questionLinearLayout,
      @NonNull TextView questionTextView) {
    this.rootView = rootView;
    this.homeMenuLayout = homeMenuLayout;
    this.menuCreateImageView = menuCreateImageView;
    this.menuCreateLinearLayout = menuCreateLinearLayout;
    this.menuCreateTextView = menuCreateTextView;
    this.menuLibraryImageView = menuLibraryImageView;
    this.menuLibraryLinearLayout = menuLibraryLinearLayout;
    this.menuLibraryTextView = menuLibraryTextView;
    this.menuOrderImageView = menuOrderImageView;
    this.menuOrderLinearLayout = menuOrderLinearLayout;
    this.menuOrderTextView = menuOrderTextView;
    this.questionImageView = questionImageView;
    this.questionLinearLayout = questionLinearLayout;
    this.questionTextView = questionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is created without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; inflating with attachToRoot true would
    // return parent and break the cast in bind.
    View root = inflater.inflate(R.layout.fragment_home_menu, parent, false);
    // When true, parent cannot be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Taken from the root before any lookup, since findChildViewById searches only descendants
      // of rootView and would not return the root itself; the cast throws ClassCastException for a
      // non-ConstraintLayout root.
      ConstraintLayout homeMenuLayout = (ConstraintLayout) rootView;

      // Lookups go group by group, in the order create, library, order, question, and within each
      // group image, then layout, then text; there are twelve checks in all, and a break at any of
      // them leaves id at that check's ID.
      id = R.id.menuCreateImageView;
      ImageView menuCreateImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuCreateImageView == null) {
        break missingId;
      }

      id = R.id.menuCreateLinearLayout;
      LinearLayout menuCreateLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuCreateLinearLayout == null) {
        break missingId;
      }

      id = R.id.menuCreateTextView;
      TextView menuCreateTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuCreateTextView == null) {
        break missingId;
      }

      id = R.id.menuLibraryImageView;
      ImageView menuLibraryImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuLibraryImageView == null) {
        break missingId;
      }

      id = R.id.menuLibraryLinearLayout;
      LinearLayout menuLibraryLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLibraryLinearLayout == null) {
        break missingId;
      }

      id = R.id.menuLibraryTextView;
      TextView menuLibraryTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuLibraryTextView == null) {
        break missingId;
      }

      // If every create and library view exists but menuOrderImageView does not, id is
      // R.id.menuOrderImageView at the break and the remaining five lookups are skipped.
      id = R.id.menuOrderImageView;
      ImageView menuOrderImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuOrderImageView == null) {
        break missingId;
      }

      id = R.id.menuOrderLinearLayout;
      LinearLayout menuOrderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuOrderLinearLayout == null) {
        break missingId;
      }

      id = R.id.menuOrderTextView;
      TextView menuOrderTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuOrderTextView == null) {
        break missingId;
      }

      id = R.id.questionImageView;
      ImageView questionImageView = ViewBindings.findChildViewById(rootView, id);
      if (questionImageView == null) {
        break missingId;
      }

      id = R.id.questionLinearLayout;
      LinearLayout questionLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionLinearLayout == null) {
        break missingId;
      }

      // Last check; passing it means all twelve children were found.
      id = R.id.questionTextView;
      TextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // rootView is passed twice: cast again as the root, and already held as homeMenuLayout.
      return new FragmentHomeMenuBinding((ConstraintLayout) rootView, homeMenuLayout,
          menuCreateImageView, menuCreateLinearLayout, menuCreateTextView, menuLibraryImageView,
          menuLibraryLinearLayout, menuLibraryTextView, menuOrderImageView, menuOrderLinearLayout,
          menuOrderTextView, questionImageView, questionLinearLayout, questionTextView);
    }
    // Only reached by a break, so id is always set here even though the root step assigns none.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by the resource name, for example
    // com.renvilix.projectlife:id/questionTextView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
