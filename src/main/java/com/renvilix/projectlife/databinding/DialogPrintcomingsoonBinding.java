/*
 * Wraps the dialog_printcomingsoon layout, which has a RelativeLayout root and one required
 * ImageView, comingSoonImg. bind finds that image by ID and throws if it is absent. inflate only
 * feeds freshly inflated views into bind.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogPrintcomingsoonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView comingSoonImg;

  private DialogPrintcomingsoonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView comingSoonImg) {
    this.rootView = rootView;
    this.comingSoonImg = comingSoonImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintcomingsoonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries default layout params until something adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintcomingsoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the RelativeLayout itself, which bind then casts.
    View root = inflater.inflate(R.layout.dialog_printcomingsoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintcomingsoonBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // With one required view, id can only be R.id.comingSoonImg when the error path runs.
      id = R.id.comingSoonImg;
      ImageView comingSoonImg = ViewBindings.findChildViewById(rootView, id);
      if (comingSoonImg == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException instead of the missing-view
      // error.
      return new DialogPrintcomingsoonBinding((RelativeLayout) rootView, comingSoonImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
