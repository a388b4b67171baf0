/*
 * Binds the layout_purchase_font_cell layout's buy button, font name, price text and three sample
 * text lines to typed fields under a LinearLayout root. Both inflate overloads inflate the layout
 * unattached, add it to parent only on request, and pass the root to bind. bind resolves the six
 * children in a fixed order. It returns a binding only when all of them are found, and otherwise
 * throws with the resource name of the first ID that came back null.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPurchaseFontCellBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to LinearLayout, so the layout's top-level
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final TextView priceText;

  /**
   * sampleTextLine1 to sampleTextLine3 are separate IDs, and each is checked on its own, so the
   * layout needs all three.
   */
  @NonNull
  public final TextView sampleTextLine1;

  @NonNull
  public final TextView sampleTextLine2;

  @NonNull
  public final TextView sampleTextLine3;

  private LayoutPurchaseFontCellBinding(@NonNull LinearLayout rootView, @NonNull Button buyBtn,
      @NonNull TextView fontName, @NonNull TextView priceText, @NonNull TextView sampleTextLine1,
      @NonNull TextView sampleTextLine2, @NonNull TextView sampleTextLine3) {
    this.rootView = rootView;
    this.buyBtn = buyBtn;
    this.fontName = fontName;
    this.priceText = priceText;
    this.sampleTextLine1 = sampleTextLine1;
    this.sampleTextLine2 = sampleTextLine2;
    this.sampleTextLine3 = sampleTextLine3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseFontCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseFontCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root rather than parent, which bind needs for its
    // LinearLayout cast and child lookups; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_purchase_font_cell, parent, false);
    // Attaching calls addView on parent, so parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPurchaseFontCellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks past the return and leaves id holding that lookup's ID. For example, if
    // only sampleTextLine2 is missing, buyBtn through sampleTextLine1 are found, the fifth lookup
    // breaks with id equal to R.id.sampleTextLine2, and sampleTextLine3 is never checked.
    missingId: {
      id = R.id.buyBtn;
      // The generic lookup casts on assignment, so a view with this ID that is not a Button throws
      // ClassCastException here instead of reaching the missing-ID path.
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.fontName;
      TextView fontName = ViewBindings.findChildViewById(rootView, id);
      if (fontName == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.sampleTextLine1;
      TextView sampleTextLine1 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextLine1 == null) {
        break missingId;
      }

      id = R.id.sampleTextLine2;
      TextView sampleTextLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextLine2 == null) {
        break missingId;
      }

      id = R.id.sampleTextLine3;
      TextView sampleTextLine3 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTextLine3 == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root that is not a LinearLayout fails this
      // cast.
      return new LayoutPurchaseFontCellBinding((LinearLayout) rootView, buyBtn, fontName, priceText,
          sampleTextLine1, sampleTextLine2, sampleTextLine3);
    }
    // getResourceName gives the package:type/entry form, so the example above reports Missing
    // required view with ID: com.renvilix.projectlife:id/sampleTextLine2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
