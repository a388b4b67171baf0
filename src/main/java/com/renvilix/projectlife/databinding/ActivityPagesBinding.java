/*
 * Binds the activity_pages layout: its ConstraintLayout root plus a ViewPager2, a Material
 * TabLayout and an AppCompat Toolbar. inflate creates the tree and hands it to bind, which finds
 * the three children by ID in that order. If one is missing, bind throws a NullPointerException
 * naming the first missing ID.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvilix.projectlife.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityPagesBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pagesViewPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pagesViewPager, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pagesViewPager = pagesViewPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root itself comes back for bind; a true flag
    // needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.activity_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pagesViewPager;
      // A null result means no view under rootView has this ID, and id already names it for the
      // message below.
      ViewPager2 pagesViewPager = ViewBindings.findChildViewById(rootView, R.id.pagesViewPager);
      if (pagesViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; it runs only after all
      // three searches succeed.
      return new ActivityPagesBinding((ConstraintLayout) rootView, pagesViewPager, tabLayout,
          toolbar);
    }
    // Turns the int ID into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
