/*
 * Gives typed access to the fragment_kits_directory layout: a ViewPager2 and a TabLayout under a
 * ConstraintLayout root. The inflate overloads build the tree and hand it to bind. bind looks up
 * both children in a fixed order. It returns a holder of final references only when both are
 * found, and otherwise throws with the name of the first ID that is missing.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renvilix.projectlife.R;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public final class FragmentKitsDirectoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 kitsViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentKitsDirectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 kitsViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.kitsViewPager = kitsViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKitsDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitsDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters because attachment is passed as false.
    // Attaching is done below with addView, so attachToParent set to true with a null parent ends
    // in a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_kits_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKitsDirectoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The two lookups run in this order. If both views are absent, the error names
      // kitsViewPager, because the break happens before tabLayout is ever searched for.
      id = R.id.kitsViewPager;
      // findChildViewById is generic, so the cast to ViewPager2 happens at this assignment. A view
      // with this ID but of another class causes a ClassCastException here rather than a null.
      ViewPager2 kitsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (kitsViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here, and
      // only after both children were found.
      return new FragmentKitsDirectoryBinding((ConstraintLayout) rootView, kitsViewPager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
