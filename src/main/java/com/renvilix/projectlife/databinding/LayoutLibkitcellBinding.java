/*
 * Binds the library kit cell: inflate builds R.layout.layout_libkitcell and passes its root to
 * bind, which finds the card, the color swatch view, the progress cover and the thumbnail image by
 * id. bind stores them with the LinearLayout root in one immutable instance, and all four views
 * must exist for it to return.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.CardKitProgressCover;
import com.renvilix.projectlife.ui.ColorSwatchesView;

public final class LayoutLibkitcellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ColorSwatchesView colorSwatchesView;

  @NonNull
  public final CardKitProgressCover kitProgCover;

  @NonNull
  public final ImageView thumbView;

  private LayoutLibkitcellBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
      @NonNull ColorSwatchesView colorSwatchesView, @NonNull CardKitProgressCover kitProgCover,
      @NonNull ImageView thumbView) {
    this.rootView = rootView;
    this.card = card;
    this.colorSwatchesView = colorSwatchesView;
    this.kitProgCover = kitProgCover;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLibkitcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLibkitcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation but is never attached by the inflater, so the
    // returned view is the kit cell root; addView below attaches it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_libkitcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLibkitcellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The four lookups run in a fixed order (card, colorSwatchesView, kitProgCover, thumbView) and
    // stop at the first miss; with card and colorSwatchesView present but kitProgCover absent, id
    // is R.id.kitProgCover and thumbView is not searched.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.colorSwatchesView;
      ColorSwatchesView colorSwatchesView = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatchesView == null) {
        break missingId;
      }

      id = R.id.kitProgCover;
      CardKitProgressCover kitProgCover = ViewBindings.findChildViewById(rootView, id);
      if (kitProgCover == null) {
        break missingId;
      }

      id = R.id.thumbView;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new LayoutLibkitcellBinding((LinearLayout) rootView, card, colorSwatchesView,
          kitProgCover, thumbView);
    }
    // getResourceName yields the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
