/*
 * Binds the free-form text layout to typed fields: inflate builds R.layout.layout_freeformtextview
 * and hands its root to bind, which looks up the close button, the text view and the rotate button
 * by id. bind keeps them with the RelativeLayout root in one immutable instance, and it can also
 * be called on a view tree inflated elsewhere.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.FreeFormTextView;

public final class LayoutFreeformtextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FreeFormTextView.CloseButton closeBtn;

  @NonNull
  public final TextView fftextview;

  @NonNull
  public final FreeFormTextView.RotateButton rotBtn;

  private LayoutFreeformtextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FreeFormTextView.CloseButton closeBtn, @NonNull TextView fftextview,
      @NonNull FreeFormTextView.RotateButton rotBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.fftextview = fftextview;
    this.rotBtn = rotBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreeformtextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFreeformtextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the parent only supplies layout params and inflate
    // returns the layout root rather than the parent; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.layout_freeformtextview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFreeformtextviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so if closeBtn exists but fftextview does not, id is left as
    // R.id.fftextview, rotBtn is never searched and the message names fftextview.
    missingId: {
      id = R.id.closeBtn;
      FreeFormTextView.CloseButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fftextview;
      TextView fftextview = ViewBindings.findChildViewById(rootView, id);
      if (fftextview == null) {
        break missingId;
      }

      id = R.id.rotBtn;
      FreeFormTextView.RotateButton rotBtn = ViewBindings.findChildViewById(rootView, id);
      if (rotBtn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here instead of the
      // exception below.
      return new LayoutFreeformtextviewBinding((RelativeLayout) rootView, closeBtn, fftextview,
          rotBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
