/*
 * Gives typed access to the activity_fonts layout: a ConstraintLayout root holding a RecyclerView
 * and an AndroidX Toolbar. inflate creates the views and calls bind, which resolves both children
 * by ID. bind throws a NullPointerException naming the first one missing, so the binding is built
 * only when both are present.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityFontsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fontsRecyclerView;

  /**
   * This is the AndroidX appcompat Toolbar, not the platform android.widget.Toolbar. The view
   * under the toolbar ID must be that class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityFontsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fontsRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fontsRecyclerView = fontsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fontsRecyclerView;
      RecyclerView fontsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fontsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. fontsRecyclerView is checked before toolbar,
      // so when both are missing the error names fontsRecyclerView.
      return new ActivityFontsBinding((ConstraintLayout) rootView, fontsRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
