/*
 * Binds the layout_bookpages_pairfrontphoto_cell layout: a LinearLayout root with two CardViews,
 * the TextView frontView, two page-text TextViews, an ImageView thumbViewRight, and rightProgress
 * of type PhotoBookPagesActivity.PhotoBookPageUploadProgressView. The inflate overloads produce
 * the root and pass it to bind. bind checks the seven children one after another. On success it
 * fills every public field; otherwise it throws a NullPointerException that names the first id it
 * failed to find.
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

public final class LayoutBookpagesPairfrontphotoCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLeft;

  @NonNull
  public final CardView cardRight;

  @NonNull
  public final TextView frontView;

  @NonNull
  public final TextView pageTextLeft;

  @NonNull
  public final TextView pageTextRight;

  @NonNull
  public final PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress;

  @NonNull
  public final ImageView thumbViewRight;

  private LayoutBookpagesPairfrontphotoCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLeft, @NonNull CardView cardRight, @NonNull TextView frontView,
      @NonNull TextView pageTextLeft, @NonNull TextView pageTextRight,
      @NonNull PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress,
      @NonNull ImageView thumbViewRight) {
    this.rootView = rootView;
    this.cardLeft = cardLeft;
    this.cardRight = cardRight;
    this.frontView = frontView;
    this.pageTextLeft = pageTextLeft;
    this.pageTextRight = pageTextRight;
    this.rightProgress = rightProgress;
    this.thumbViewRight = thumbViewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpagesPairfrontphotoCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned binding is detached until the caller adds getRoot
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpagesPairfrontphotoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed to false, inflate returns the cell root rather than the parent, so bind
    // gets the same view on both paths. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_bookpages_pairfrontphoto_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpagesPairfrontphotoCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // Views are sought in the order cardLeft, cardRight, frontView, pageTextLeft, pageTextRight,
      // rightProgress, thumbViewRight. Reordering these steps changes which id an error reports.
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

      id = R.id.frontView;
      TextView frontView = ViewBindings.findChildViewById(rootView, id);
      if (frontView == null) {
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
      // The generic lookup casts to the nested progress view class at this assignment. A view of
      // another class under this id throws ClassCastException here rather than reaching the null
      // check.
      PhotoBookPagesActivity.PhotoBookPageUploadProgressView rightProgress = ViewBindings.findChildViewById(rootView, id);
      if (rightProgress == null) {
        break missingId;
      }

      id = R.id.thumbViewRight;
      ImageView thumbViewRight = ViewBindings.findChildViewById(rootView, id);
      if (thumbViewRight == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a LinearLayout for the cast
      // to pass.
      return new LayoutBookpagesPairfrontphotoCellBinding((LinearLayout) rootView, cardLeft,
          cardRight, frontView, pageTextLeft, pageTextRight, rightProgress, thumbViewRight);
    }
    // If the first five are found and rightProgress is absent, id equals R.id.rightProgress and
    // thumbViewRight is never searched. The message reports rightProgress as
    // package:id/rightProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
