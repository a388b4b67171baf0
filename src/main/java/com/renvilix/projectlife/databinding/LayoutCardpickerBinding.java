/*
 * Binds layout_cardpicker to public final fields: a RelativeLayout root holding a TextView, a
 * close ImageButton, a RecyclerView and a RelativeLayout top bar. Creation always goes through
 * inflate, then bind, then the private constructor. bind checks the four children in declaration
 * order and stops at the first absent one, so a finished object never has a null field.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutCardpickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cardKitBtn;

  @NonNull
  public final ImageButton cardPickerCloseBtn;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout topBar;

  private LayoutCardpickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView cardKitBtn,
      @NonNull ImageButton cardPickerCloseBtn, @NonNull RecyclerView recycler,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.cardKitBtn = cardKitBtn;
    this.cardPickerCloseBtn = cardPickerCloseBtn;
    this.recycler = recycler;
    this.topBar = topBar;
  }

  /**
   * Returns the narrower RelativeLayout type while still satisfying ViewBinding's getRoot, so
   * callers need no cast to use RelativeLayout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardpickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardpickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachToRoot false lets the root take layout params for that
    // parent, yet still returns the root itself.
    View root = inflater.inflate(R.layout.layout_cardpicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardpickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup so the error path below can report which child failed.
      // For example, a missing recycler yields a message ending ":id/recycler", even if topBar is
      // missing too.
      id = R.id.cardKitBtn;
      TextView cardKitBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardKitBtn == null) {
        break missingId;
      }

      id = R.id.cardPickerCloseBtn;
      ImageButton cardPickerCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (cardPickerCloseBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new LayoutCardpickerBinding((RelativeLayout) rootView, cardKitBtn, cardPickerCloseBtn,
          recycler, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
