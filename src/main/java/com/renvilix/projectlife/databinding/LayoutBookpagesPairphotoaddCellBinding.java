/*
 * Binds the layout_bookpages_pairphotoadd_cell layout: under a LinearLayout root it holds the
 * CardView cardLeft, two ImageViews (imgView and thumbViewLeft), two page-text TextViews, and
 * leftProgress, typed as PhotoBookPagesActivity.PhotoBookPageUploadProgressView. Control always
 * flows from inflate to bind. bind tries the six ids in order and either constructs the binding
 * with all of them or throws naming the first missing one. The left-hand thumbnail and progress
 * fields here sit beside imgView.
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

public final class LayoutBookpagesPairphotoaddCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardLeft;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final PhotoBookPagesActivity.PhotoBookPageUploadProgressView leftProgress;

  @NonNull
  public final TextView pageTextLeft;

  @NonNull
  public final TextView pageTextRight;

  @NonNull
  public final ImageView thumbViewLeft;

  private LayoutBookpagesPairphotoaddCellBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardLeft, @NonNull ImageView imgView,
      @NonNull PhotoBookPagesActivity.PhotoBookPageUploadProgressView leftProgress,
      @NonNull TextView pageTextLeft, @NonNull TextView pageTextRight,
      @NonNull ImageView thumbViewLeft) {
    this.rootView = rootView;
    this.cardLeft = cardLeft;
    this.imgView = imgView;
    this.leftProgress = leftProgress;
    this.pageTextLeft = pageTextLeft;
    this.pageTextRight = pageTextRight;
    this.thumbViewLeft = thumbViewLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpagesPairphotoaddCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached binding with no parent, so the root carries no parent-resolved layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpagesPairphotoaddCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, which keeps its return value the cell root instead of
    // the parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bookpages_pairphotoadd_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpagesPairphotoaddCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // The order is cardLeft, imgView, leftProgress, pageTextLeft, pageTextRight, thumbViewLeft.
      // This sequence determines which id is reported if several are absent.
      id = R.id.cardLeft;
      CardView cardLeft = ViewBindings.findChildViewById(rootView, id);
      if (cardLeft == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.leftProgress;
      // Because findChildViewById is generic, a view of the wrong class under this id throws
      // ClassCastException at this line instead of being treated as missing.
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

      id = R.id.thumbViewLeft;
      ImageView thumbViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (thumbViewLeft == null) {
        break missingId;
      }

      // Built only after all six views were found. A root that is not a LinearLayout fails this
      // cast.
      return new LayoutBookpagesPairphotoaddCellBinding((LinearLayout) rootView, cardLeft, imgView,
          leftProgress, pageTextLeft, pageTextRight, thumbViewLeft);
    }
    // Example: cardLeft and imgView found, leftProgress missing. id is R.id.leftProgress, the last
    // three lookups are skipped, and the message ends with package:id/leftProgress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
