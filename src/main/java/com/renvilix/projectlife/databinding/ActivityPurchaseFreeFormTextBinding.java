/*
 * Wraps the activity_purchase_free_form_text layout, whose ConstraintLayout root holds an ad text,
 * a cover image, a button holder and three buttons, as typed final fields. inflate creates the
 * view tree and hands its root to bind. bind resolves the six children in a fixed order and passes
 * them to the private constructor, so a binding exists only once every child was found. A missing
 * child ends binding with an exception naming its id, and a root of another class fails at the
 * cast.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPurchaseFreeFormTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adText;

  @NonNull
  public final LinearLayout buttonsHolder;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final Button maybeLaterBtn;

  @NonNull
  public final Button seeMoreBtn;

  /**
   * Private so that instances come only from bind, which has already checked every argument.
   */
  private ActivityPurchaseFreeFormTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adText, @NonNull LinearLayout buttonsHolder, @NonNull Button buyBtn,
      @NonNull ImageView coverImage, @NonNull Button maybeLaterBtn, @NonNull Button seeMoreBtn) {
    this.rootView = rootView;
    this.adText = adText;
    this.buttonsHolder = buttonsHolder;
    this.buyBtn = buyBtn;
    this.coverImage = coverImage;
    this.maybeLaterBtn = maybeLaterBtn;
    this.seeMoreBtn = seeMoreBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseFreeFormTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseFreeFormTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters for the root, while the add
    // below stays under the caller's control; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_purchase_free_form_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseFreeFormTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical field order, so if both buy_btn and see_more_btn are absent, the
    // error names buy_btn and see_more_btn is never searched.
    missingId: {
      id = R.id.ad_text;
      TextView adText = ViewBindings.findChildViewById(rootView, id);
      if (adText == null) {
        break missingId;
      }

      id = R.id.buttons_holder;
      LinearLayout buttonsHolder = ViewBindings.findChildViewById(rootView, id);
      if (buttonsHolder == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.maybe_later_btn;
      Button maybeLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterBtn == null) {
        break missingId;
      }

      id = R.id.see_more_btn;
      Button seeMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreBtn == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root class throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityPurchaseFreeFormTextBinding((ConstraintLayout) rootView, adText,
          buttonsHolder, buyBtn, coverImage, maybeLaterBtn, seeMoreBtn);
    }
    // id still holds the last id tried, which is the missing one, because each assignment comes
    // before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
