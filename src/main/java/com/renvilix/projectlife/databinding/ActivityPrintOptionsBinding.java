/*
 * Binds the activity_print_options layout. inflate builds it, and bind looks up printOptsRecycler
 * and then printOptsTitleBar, storing both with the LinearLayout root in a new instance. A missing
 * view ends the lookup and throws a NullPointerException naming its id, so callers never receive a
 * partial binding.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPrintOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView printOptsRecycler;

  @NonNull
  public final TextView printOptsTitleBar;

  /**
   * Private, so only bind creates instances, after both views have been found.
   */
  private ActivityPrintOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView printOptsRecycler, @NonNull TextView printOptsTitleBar) {
    this.rootView = rootView;
    this.printOptsRecycler = printOptsRecycler;
    this.printOptsTitleBar = printOptsTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only. Attaching is done separately so root stays the
    // inflated layout rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_print_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintOptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.printOptsRecycler;
      RecyclerView printOptsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (printOptsRecycler == null) {
        break missingId;
      }

      // Runs only if printOptsRecycler was found. Otherwise the block has already exited carrying
      // that id.
      id = R.id.printOptsTitleBar;
      TextView printOptsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (printOptsTitleBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityPrintOptionsBinding((LinearLayout) rootView, printOptsRecycler,
          printOptsTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
