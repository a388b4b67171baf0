/*
 * Wraps a layout whose root is itself a TextView, so no child lookups are needed. bind casts the
 * root and stores it twice, once as the root and once as tabText.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvilix.projectlife.R;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tabText;

  private CustomTabBinding(@NonNull TextView rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // This null check stands in for the per-id lookups; its exception names only rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // tabText and rootView refer to the same object, so text set through either shows on the root,
    // and a root that is not a TextView throws ClassCastException.
    TextView tabText = (TextView) rootView;
    return new CustomTabBinding((TextView) rootView, tabText);
  }
}
