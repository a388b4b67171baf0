/*
 * Holds typed references for the activity_kits layout: a ConstraintLayout root with a fragment
 * container, a search EditText, two ImageViews and an AndroidX Toolbar. The inflate overloads
 * create the tree and pass its root to bind. bind finds the five views by ID in a fixed order and
 * builds the binding only if none is absent. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing ID.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityKitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView kitsFragmentContainerView;

  @NonNull
  public final EditText kitsSearchBar;

  @NonNull
  public final ImageView searchBarCancelImageView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final Toolbar toolbar;

  private ActivityKitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView kitsFragmentContainerView,
      @NonNull EditText kitsSearchBar, @NonNull ImageView searchBarCancelImageView,
      @NonNull ImageView searchIcon, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.kitsFragmentContainerView = kitsFragmentContainerView;
    this.kitsSearchBar = kitsSearchBar;
    this.searchBarCancelImageView = searchBarCancelImageView;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKitsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is neither attached nor given layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand so that inflate returns the layout root,
    // which bind casts to ConstraintLayout. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_kits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKitsBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with kitsSearchBar but no searchBarCancelImageView passes two lookups and
    // breaks on the third with id set to R.id.searchBarCancelImageView. searchIcon and toolbar are
    // then never looked up.
    missingId: {
      id = R.id.kitsFragmentContainerView;
      FragmentContainerView kitsFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (kitsFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.kitsSearchBar;
      EditText kitsSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (kitsSearchBar == null) {
        break missingId;
      }

      id = R.id.searchBarCancelImageView;
      ImageView searchBarCancelImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarCancelImageView == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityKitsBinding((ConstraintLayout) rootView, kitsFragmentContainerView,
          kitsSearchBar, searchBarCancelImageView, searchIcon, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
