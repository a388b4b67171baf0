/*
 * Binds a row of four ImageButtons under a LinearLayout root, caching each in a final field.
 * inflate builds the view tree from the layout resource and passes it to bind. bind looks the
 * buttons up one after another and builds the binding only when all four are present.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutSocialIconsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton fbBtn;

  @NonNull
  public final ImageButton igBtn;

  @NonNull
  public final ImageButton pinBtn;

  @NonNull
  public final ImageButton youBtn;

  /**
   * Reached only from bind after every lookup succeeded, so none of the four button fields is
   * null.
   */
  private LayoutSocialIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton fbBtn,
      @NonNull ImageButton igBtn, @NonNull ImageButton pinBtn, @NonNull ImageButton youBtn) {
    this.rootView = rootView;
    this.fbBtn = fbBtn;
    this.igBtn = igBtn;
    this.pinBtn = pinBtn;
    this.youBtn = youBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSocialIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSocialIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_social_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Through the single-argument overload, parent is null and attachToParent is false, so the
    // root comes back detached and without parent-derived layout parameters.
    return bind(root);
  }

  @NonNull
  public static LayoutSocialIconsBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    // Lookups run in the order fb, ig, pin, you. If ig_btn is missing, id is left at R.id.ig_btn
    // and the error names it, while pin_btn and you_btn are never searched.
    missingId: {
      id = R.id.fb_btn;
      ImageButton fbBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbBtn == null) {
        break missingId;
      }

      id = R.id.ig_btn;
      ImageButton igBtn = ViewBindings.findChildViewById(rootView, id);
      if (igBtn == null) {
        break missingId;
      }

      id = R.id.pin_btn;
      ImageButton pinBtn = ViewBindings.findChildViewById(rootView, id);
      if (pinBtn == null) {
        break missingId;
      }

      id = R.id.you_btn;
      ImageButton youBtn = ViewBindings.findChildViewById(rootView, id);
      if (youBtn == null) {
        break missingId;
      }

      return new LayoutSocialIconsBinding((LinearLayout) rootView, fbBtn, igBtn, pinBtn, youBtn);
    }
    // getResourceName converts the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
