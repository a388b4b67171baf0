/*
 * Binds the views of the layout_palettepicker layout to typed fields, so callers can reach its two
 * image buttons and its recycler without their own lookups. The one-argument inflate delegates to
 * the three-argument one with no parent. That overload inflates the layout, attaches it if asked,
 * and hands the root to bind. bind can also be called directly on a root inflated elsewhere; it
 * resolves each required child by ID and either builds the binding or throws, naming the first ID
 * it could not find.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPalettepickerBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts whatever view it receives to
   * RelativeLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton colorPalettePickerBtn;

  @NonNull
  public final RecyclerView colorPaletteRecycler;

  @NonNull
  public final ImageButton roundedCornersBtn;

  private LayoutPalettepickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton colorPalettePickerBtn, @NonNull RecyclerView colorPaletteRecycler,
      @NonNull ImageButton roundedCornersBtn) {
    this.rootView = rootView;
    this.colorPalettePickerBtn = colorPalettePickerBtn;
    this.colorPaletteRecycler = colorPaletteRecycler;
    this.roundedCornersBtn = roundedCornersBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPalettepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPalettepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is the view bind needs; parent still supplies layout parameters, and attaching
    // is done once, below.
    View root = inflater.inflate(R.layout.layout_palettepicker, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPalettepickerBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block past the return and lands on the throw,
    // with id still holding the ID that failed; lookups run button, recycler, button, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.colorPalettePickerBtn;
      ImageButton colorPalettePickerBtn = ViewBindings.findChildViewById(rootView, id);
      if (colorPalettePickerBtn == null) {
        break missingId;
      }

      id = R.id.colorPaletteRecycler;
      RecyclerView colorPaletteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (colorPaletteRecycler == null) {
        break missingId;
      }

      id = R.id.roundedCornersBtn;
      ImageButton roundedCornersBtn = ViewBindings.findChildViewById(rootView, id);
      if (roundedCornersBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new LayoutPalettepickerBinding((RelativeLayout) rootView, colorPalettePickerBtn,
          colorPaletteRecycler, roundedCornersBtn);
    }
    // getResourceName yields the package:type/entry form, so a missing recycler gives Missing
    // required view with ID: com.renvilix.projectlife:id/colorPaletteRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
