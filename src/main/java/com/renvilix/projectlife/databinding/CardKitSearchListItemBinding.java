/*
 * Binds a list-item layout holding an ImageView and a TextView, so callers reach both through
 * fields. inflate creates the item, adds it to a parent if asked, and hands the root to bind. bind
 * requires both ids under the root and throws naming the first one that is absent. getRoot returns
 * that root typed as ConstraintLayout.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class CardKitSearchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardKitListItemImageView;

  @NonNull
  public final TextView cardKitListItemText;

  private CardKitSearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardKitListItemImageView, @NonNull TextView cardKitListItemText) {
    this.rootView = rootView;
    this.cardKitListItemImageView = cardKitListItemImageView;
    this.cardKitListItemText = cardKitListItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardKitSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardKitSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the item layout params built for that parent. Adding
    // it to the parent is left to addView below or to the caller.
    View root = inflater.inflate(R.layout.card_kit_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardKitSearchListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The image view is checked first, so a layout missing both views reports
      // cardKitListItemImageView and never looks up the text.
      id = R.id.cardKitListItemImageView;
      ImageView cardKitListItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (cardKitListItemImageView == null) {
        break missingId;
      }

      id = R.id.cardKitListItemText;
      TextView cardKitListItemText = ViewBindings.findChildViewById(rootView, id);
      if (cardKitListItemText == null) {
        break missingId;
      }

      // Reached only with both views found; the cast then requires a ConstraintLayout root, or it
      // throws ClassCastException.
      return new CardKitSearchListItemBinding((ConstraintLayout) rootView,
          cardKitListItemImageView, cardKitListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
