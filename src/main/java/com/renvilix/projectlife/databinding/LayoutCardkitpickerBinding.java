/*
 * Binds layout_cardkitpicker to public final fields: a LinearLayout root holding a close
 * ImageButton, a title TextView, a RelativeLayout title bar and a RecyclerView. Callers either
 * call inflate, which creates the hierarchy and then delegates to bind, or call bind on a view
 * they already have. Either way bind resolves all four children before construction. So a layout
 * missing any of them fails at binding time instead of later at first use.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutCardkitpickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cardKitPickerCloseBtn;

  @NonNull
  public final TextView cardKitPickerTitle;

  @NonNull
  public final RelativeLayout cardKitPickerTitleBar;

  @NonNull
  public final RecyclerView cardKitRecycler;

  /**
   * Private, so instances exist only through bind, after every lookup has returned a view.
   */
  private LayoutCardkitpickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cardKitPickerCloseBtn, @NonNull TextView cardKitPickerTitle,
      @NonNull RelativeLayout cardKitPickerTitleBar, @NonNull RecyclerView cardKitRecycler) {
    this.rootView = rootView;
    this.cardKitPickerCloseBtn = cardKitPickerCloseBtn;
    this.cardKitPickerTitle = cardKitPickerTitle;
    this.cardKitPickerTitleBar = cardKitPickerTitleBar;
    this.cardKitRecycler = cardKitRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardkitpickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root is left detached and gets no layout params
    // from a parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardkitpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cardkitpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardkitpickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The four lookups go in a fixed order and stop at the first miss. So when several views are
      // absent, only the first missing id is reported and the later ones are never tried.
      id = R.id.cardKitPickerCloseBtn;
      ImageButton cardKitPickerCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardKitPickerCloseBtn == null) {
        break missingId;
      }

      id = R.id.cardKitPickerTitle;
      TextView cardKitPickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardKitPickerTitle == null) {
        break missingId;
      }

      id = R.id.cardKitPickerTitleBar;
      RelativeLayout cardKitPickerTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (cardKitPickerTitleBar == null) {
        break missingId;
      }

      id = R.id.cardKitRecycler;
      RecyclerView cardKitRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cardKitRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, and
      // only after all children were found.
      return new LayoutCardkitpickerBinding((LinearLayout) rootView, cardKitPickerCloseBtn,
          cardKitPickerTitle, cardKitPickerTitleBar, cardKitRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
