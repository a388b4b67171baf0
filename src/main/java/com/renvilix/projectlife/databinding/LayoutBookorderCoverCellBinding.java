/*
 * Gives typed access to the layout_bookorder_cover_cell layout under a RelativeLayout root: a
 * PhotoBookCoverUploadProgressView, two TextViews, an ImageView and the CardView that contains it.
 * The inflate overloads produce the tree and hand it to bind. bind looks up the five IDs in a
 * fixed order. It returns a holder with final references only if every view exists, and otherwise
 * throws naming the first one missing.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.PhotoBookOrdersActivity.PhotoBookCoverUploadProgressView;

@SuppressWarnings("all")
public final class LayoutBookorderCoverCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field type is a class nested in PhotoBookOrdersActivity, so the view inflated under
   * R.id.coverProgress must be that exact class or one of its subclasses.
   */
  @NonNull
  public final PhotoBookCoverUploadProgressView coverProgress;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final CardView thumbViewCard;

  private LayoutBookorderCoverCellBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoBookCoverUploadProgressView coverProgress, @NonNull TextView textHint,
      @NonNull TextView textLabel, @NonNull ImageView thumbView, @NonNull CardView thumbViewCard) {
    this.rootView = rootView;
    this.coverProgress = coverProgress;
    this.textHint = textHint;
    this.textLabel = textLabel;
    this.thumbView = thumbView;
    this.thumbViewCard = thumbViewCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderCoverCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderCoverCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching. The addView below runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bookorder_cover_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderCoverCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID before searching, so a break from this block leaves id at the view
    // that was not found.
    missingId: {
      // The lookup order is coverProgress, textHint, textLabel, thumbView, thumbViewCard. The
      // first absent view in this order is the one reported, and the later ones are not checked.
      id = R.id.coverProgress;
      // findChildViewById is generic, so the cast to PhotoBookCoverUploadProgressView happens at
      // this assignment. A plain view with this ID throws ClassCastException here instead of
      // reaching the missing-ID path.
      PhotoBookCoverUploadProgressView coverProgress = ViewBindings.findChildViewById(rootView, id);
      if (coverProgress == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.thumbView;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.thumbViewCard;
      CardView thumbViewCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbViewCard == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five children were found. A root of
      // another class fails here with ClassCastException.
      return new LayoutBookorderCoverCellBinding((RelativeLayout) rootView, coverProgress, textHint,
          textLabel, thumbView, thumbViewCard);
    }
    // For example, if only thumbViewCard is absent, id is R.id.thumbViewCard, and the message ends
    // with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
