/*
 * Binds a dialog layout holding three buttons and a FrameLayout, so callers reach them through
 * fields. inflate creates the view tree and passes its root to bind. bind requires all four ids
 * and builds the binding only when each is present; a missing one aborts with an exception naming
 * it. The instance keeps the root for getRoot, typed as ConstraintLayout.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogAppPrintAccessoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dontShowAgainBtn;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final Button maybeLaterBtn;

  @NonNull
  public final Button shopBtn;

  /**
   * Private; only bind calls it, after every argument has been found.
   */
  private DialogAppPrintAccessoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button dontShowAgainBtn, @NonNull FrameLayout imageFrame,
      @NonNull Button maybeLaterBtn, @NonNull Button shopBtn) {
    this.rootView = rootView;
    this.dontShowAgainBtn = dontShowAgainBtn;
    this.imageFrame = imageFrame;
    this.maybeLaterBtn = maybeLaterBtn;
    this.shopBtn = shopBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppPrintAccessoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppPrintAccessoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_print_accessories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppPrintAccessoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Most ids use underscores while the fields are camelCase, e.g. dontShowAgainBtn comes from
      // dont_show_again_btn; imageFrame uses its id unchanged. Search layouts by the id, not the
      // field name.
      id = R.id.dont_show_again_btn;
      Button dontShowAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainBtn == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // Lookups run in the order dont_show_again_btn, imageFrame, maybe_later_btn, shop_btn. With
      // both later buttons absent, the message names maybe_later_btn.
      id = R.id.maybe_later_btn;
      Button maybeLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterBtn == null) {
        break missingId;
      }

      id = R.id.shop_btn;
      Button shopBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout, even when all
      // four children were found.
      return new DialogAppPrintAccessoriesBinding((ConstraintLayout) rootView, dontShowAgainBtn,
          imageFrame, maybeLaterBtn, shopBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
