/*
 * Binds layout_cardpicker_header to typed fields: a LinearLayout root with one TextView child.
 * Here headerBg is the root view itself, so it and getRoot() return the same object. Only
 * headerText is searched for in bind.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutCardpickerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root directly.
   */
  @NonNull
  public final LinearLayout headerBg;

  @NonNull
  public final TextView headerText;

  private LayoutCardpickerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerBg, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerBg = headerBg;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardpickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardpickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cardpicker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardpickerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // No lookup is needed because headerBg is the root, so this step never breaks out. A root
      // that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout headerBg = (LinearLayout) rootView;

      // id is set before the only lookup that can break out, so it is always assigned when the
      // error path reads it.
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      return new LayoutCardpickerHeaderBinding((LinearLayout) rootView, headerBg, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
