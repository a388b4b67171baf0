/*
 * Maps the activity_home_screen layout to a ConstraintLayout root and six fields: a fragment
 * container, three rotating images, a ConstraintLayout named thumbnailRotatingCarouselFrameLayout
 * and a title image. Both inflate overloads end in bind, which resolves each view beneath the root
 * by ID. On the first missing view, bind throws a NullPointerException with its resource name
 * instead of returning a partly filled binding. The fields are final, so one instance describes
 * one inflated tree.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the layout ID fragment_container_view. The field name is the camel-case form of
   * that ID, while bind looks it up with R.id.fragment_container_view.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final ImageView rotatingImage0;

  @NonNull
  public final ImageView rotatingImage1;

  @NonNull
  public final ImageView rotatingImage2;

  /**
   * Typed as ConstraintLayout, so the view under this ID must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout thumbnailRotatingCarouselFrameLayout;

  @NonNull
  public final ImageView titleView;

  private ActivityHomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull ImageView rotatingImage0,
      @NonNull ImageView rotatingImage1, @NonNull ImageView rotatingImage2,
      @NonNull ConstraintLayout thumbnailRotatingCarouselFrameLayout,
      @NonNull ImageView titleView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.rotatingImage0 = rotatingImage0;
    this.rotatingImage1 = rotatingImage1;
    this.rotatingImage2 = rotatingImage2;
    this.thumbnailRotatingCarouselFrameLayout = thumbnailRotatingCarouselFrameLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The rotating images are looked up in index order 0, 1, 2, so when rotatingImage1 and
      // rotatingImage2 are both missing, the error names rotatingImage1.
      id = R.id.rotatingImage0;
      ImageView rotatingImage0 = ViewBindings.findChildViewById(rootView, id);
      if (rotatingImage0 == null) {
        break missingId;
      }

      id = R.id.rotatingImage1;
      ImageView rotatingImage1 = ViewBindings.findChildViewById(rootView, id);
      if (rotatingImage1 == null) {
        break missingId;
      }

      id = R.id.rotatingImage2;
      ImageView rotatingImage2 = ViewBindings.findChildViewById(rootView, id);
      if (rotatingImage2 == null) {
        break missingId;
      }

      id = R.id.thumbnailRotatingCarouselFrameLayout;
      ConstraintLayout thumbnailRotatingCarouselFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRotatingCarouselFrameLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      ImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null. The root cast throws ClassCastException
      // unless the layout root is a ConstraintLayout.
      return new ActivityHomeScreenBinding((ConstraintLayout) rootView, fragmentContainerView,
          rotatingImage0, rotatingImage1, rotatingImage2, thumbnailRotatingCarouselFrameLayout,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
