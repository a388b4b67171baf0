/*
 * Binds the layout_bookpages_pairphotophoto_cell layout, which carries a left and a right set of
 * views under one LinearLayout root. Each side has a CardView, a page-text TextView, a thumbnail
 * ImageView and a progress view typed as PhotoBookPagesActivity.PhotoBookPageUploadProgressView.
 * Both inflate overloads inflate the layout and pass its root to bind. bind resolves the eight
 * children in a fixed order. It returns a binding with every field set, or throws a
 * NullPointerException naming the first id it could not find. It has the most children of the
 * page-cell bindings, holding both progress views and both thumbnails.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.PhotoBookPagesActivity;

public final class LayoutBookpagesPairphotophotoCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLeft;

  @NonNull
  public final CardView cardRight;

  @NonNull
  public final PhotoBookPagesActivity.PhotoBookPageUploadProgressView leftProgress;

  @NonNull
  public final TextView pageTextLeft;

  @NonNull
  public final TextView pageTextRight;

  @NonNull
  public final PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress;

  @NonNull
  public final ImageView thumbViewLeft;

  @NonNull
  public final ImageView thumbViewRight;

  private LayoutBookpagesPairphotophotoCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLeft, @NonNull CardView cardRight,
      @NonNull PhotoBookPagesActivity.PhotoBookPageUploadProgressView leftProgress,
      @NonNull TextView pageTextLeft, @NonNull TextView pageTextRight,
      @NonNull PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress,
      @NonNull ImageView thumbViewLeft, @NonNull ImageView thumbViewRight) {
    this.rootView = rootView;
    this.cardLeft = cardLeft;
    this.cardRight = cardRight;
    this.leftProgress = leftProgress;
    this.pageTextLeft = pageTextLeft;
    this.pageTextRight = pageTextRight;
    this.rightProgress = rightProgress;
    this.thumbViewLeft = thumbViewLeft;
    this.thumbViewRight = thumbViewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpagesPairphotophotoCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The caller is left to place getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpagesPairphotophotoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is never passed to the inflater, so it returns the cell root rather than the parent,
    // and bind sees the same view either way. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_bookpages_pairphotophoto_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpagesPairphotophotoCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Lookups go cardLeft, cardRight, leftProgress, pageTextLeft, pageTextRight, rightProgress,
      // thumbViewLeft, thumbViewRight. The left and right views are interleaved, not grouped by
      // side.
      id = R.id.cardLeft;
      CardView cardLeft = ViewBindings.findChildViewById(rootView, id);
      if (cardLeft == null) {
        break missingId;
      }

      id = R.id.cardRight;
      CardView cardRight = ViewBindings.findChildViewById(rootView, id);
      if (cardRight == null) {
        break missingId;
      }

      id = R.id.leftProgress;
      // The generic lookup casts at assignment. A view of a different class under this id throws
      // ClassCastException here and never reaches the null check. The same holds for rightProgress
      // below.
      PhotoBookPagesActivity.PhotoBookPageUploadProgressView leftProgress = ViewBindings.findChildViewById(rootView, id);
      if (leftProgress == null) {
        break missingId;
      }

      id = R.id.pageTextLeft;
      TextView pageTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (pageTextLeft == null) {
        break missingId;
      }

      id = R.id.pageTextRight;
      TextView pageTextRight = ViewBindings.findChildViewById(rootView, id);
      if (pageTextRight == null) {
        break missingId;
      }

      id = R.id.rightProgress;
      PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightProgress == null) {
        break missingId;
      }

      id = R.id.thumbViewLeft;
      ImageView thumbViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (thumbViewLeft == null) {
        break missingId;
      }

      id = R.id.thumbViewRight;
      ImageView thumbViewRight = ViewBindings.findChildViewById(rootView, id);
      if (thumbViewRight == null) {
        break missingId;
      }

      // Runs only when all eight lookups returned non-null. The layout's root must be a
      // LinearLayout or this cast throws.
      return new LayoutBookpagesPairphotophotoCellBinding((LinearLayout) rootView, cardLeft,
          cardRight, leftProgress, pageTextLeft, pageTextRight, rightProgress, thumbViewLeft,
          thumbViewRight);
    }
    // Example: the first six views are found and thumbViewLeft is absent. id equals
    // R.id.thumbViewLeft, thumbViewRight is not searched, and the message ends with
    // package:id/thumbViewLeft even if thumbViewRight is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
