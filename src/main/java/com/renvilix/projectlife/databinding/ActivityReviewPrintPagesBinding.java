/*
 * Binds activity_review_print_pages, a RelativeLayout screen with a ViewPager, left and right
 * image buttons, three texts, and a checkout box holding its button. inflate creates the tree, and
 * bind resolves nine child ids in order. bind throws with the name of the first missing id;
 * otherwise it builds the binding through the private constructor. The root is also exposed as
 * activityReviewPrintPages, which bind takes from the root itself rather than by lookup.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renvilix.projectlife.R;

public final class ActivityReviewPrintPagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching for it, so
   * it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout activityReviewPrintPages;

  @NonNull
  public final LinearLayout buttonsBox;

  @NonNull
  public final RelativeLayout checkoutBox;

  @NonNull
  public final Button checkoutBtn;

  @NonNull
  public final ImageButton leftBtn;

  /**
   * bind's generic lookup is cast to the androidx ViewPager, so the layout must use that class or
   * a subclass for the pager id.
   */
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageButton rightBtn;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textPage;

  @NonNull
  public final TextView textTitle;

  /**
   * bind passes the same root instance as both the first and the second argument.
   */
  private ActivityReviewPrintPagesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityReviewPrintPages, @NonNull LinearLayout buttonsBox,
      @NonNull RelativeLayout checkoutBox, @NonNull Button checkoutBtn,
      @NonNull ImageButton leftBtn, @NonNull ViewPager pager, @NonNull ImageButton rightBtn,
      @NonNull TextView textDetail, @NonNull TextView textPage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.activityReviewPrintPages = activityReviewPrintPages;
    this.buttonsBox = buttonsBox;
    this.checkoutBox = checkoutBox;
    this.checkoutBtn = checkoutBtn;
    this.leftBtn = leftBtn;
    this.pager = pager;
    this.rightBtn = rightBtn;
    this.textDetail = textDetail;
    this.textPage = textPage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewPrintPagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewPrintPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added here, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_review_print_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewPrintPagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Taken from rootView directly, because the child lookup searches below the root and does
      // not return the root itself.
      RelativeLayout activityReviewPrintPages = (RelativeLayout) rootView;

      // The first id assignment is here, so every break below leaves id set to the lookup that
      // failed.
      id = R.id.buttonsBox;
      LinearLayout buttonsBox = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBox == null) {
        break missingId;
      }

      id = R.id.checkoutBox;
      RelativeLayout checkoutBox = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBox == null) {
        break missingId;
      }

      id = R.id.checkoutBtn;
      Button checkoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBtn == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageButton leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      ImageButton rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.textDetail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      id = R.id.textPage;
      TextView textPage = ViewBindings.findChildViewById(rootView, id);
      if (textPage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast twice, once above and once here; a root that is not a RelativeLayout
      // throws ClassCastException at the earlier cast, before any lookup.
      return new ActivityReviewPrintPagesBinding((RelativeLayout) rootView,
          activityReviewPrintPages, buttonsBox, checkoutBox, checkoutBtn, leftBtn, pager, rightBtn,
          textDetail, textPage, textTitle);
    }
    // For instance, if textPage is absent while textTitle exists, the block stops at textPage, the
    // message names id/textPage, and textTitle is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
