/*
 * Binds the layout_print_added_page layout's cover view, page thumbnail and shadow view to typed
 * fields, two of them typed as classes nested in BuildOrderActivity. Both inflate overloads
 * inflate without attaching, optionally add the root to a parent, and pass it to bind. bind
 * resolves the three children in a fixed order and returns a binding only when all are found;
 * otherwise it throws, naming the first missing ID.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.BuildOrderActivity;

public final class LayoutPrintAddedPageBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout of the layout, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BuildOrderActivity.PrintAddedPageCover coverView;

  @NonNull
  public final ImageView pageThumbView;

  @NonNull
  public final BuildOrderActivity.PrintAddedShadow shadow;

  private LayoutPrintAddedPageBinding(@NonNull RelativeLayout rootView,
      @NonNull BuildOrderActivity.PrintAddedPageCover coverView, @NonNull ImageView pageThumbView,
      @NonNull BuildOrderActivity.PrintAddedShadow shadow) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.pageThumbView = pageThumbView;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintAddedPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintAddedPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent, which is what bind and
    // the RelativeLayout cast expect; parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.layout_print_added_page, parent, false);
    // addView is called on parent here, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintAddedPageBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A break from this labeled block bypasses the return, so the code after it runs only when a
    // lookup failed, and id then names that lookup.
    missingId: {
      id = R.id.coverView;
      // findChildViewById is generic, so a child with this ID whose class is not
      // BuildOrderActivity.PrintAddedPageCover fails with ClassCastException at this assignment
      // rather than returning null.
      BuildOrderActivity.PrintAddedPageCover coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.pageThumbView;
      ImageView pageThumbView = ViewBindings.findChildViewById(rootView, id);
      if (pageThumbView == null) {
        break missingId;
      }

      id = R.id.shadow;
      BuildOrderActivity.PrintAddedShadow shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root must be a RelativeLayout or this
      // cast throws.
      return new LayoutPrintAddedPageBinding((RelativeLayout) rootView, coverView, pageThumbView,
          shadow);
    }
    // With pageThumbView missing, id is R.id.pageThumbView here, and the message ends in
    // com.renvilix.projectlife:id/pageThumbView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
