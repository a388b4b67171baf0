/*
 * Gives typed access to the views of the activity_purchaselayoutpack layout. inflate creates the
 * tree and passes the root to bind. bind looks up seven child ids in order and aborts with an
 * exception naming the first one not found; otherwise it hands all seven to the private
 * constructor. It uses the same ids as the card kit binding except designerName, which is neither
 * looked up nor stored here, so this layout need not contain it.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.LayoutViewRecycler;
import com.renvilix.projectlife.ui.RoundedRectBtn;

public final class ActivityPurchaselayoutpackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btmBar;

  @NonNull
  public final RoundedRectBtn buyBtn;

  @NonNull
  public final TextView kitPrice;

  @NonNull
  public final TextView maybeLaterBtn;

  /**
   * Must be a LayoutViewRecycler or a subclass in the layout, since bind's generic lookup is cast
   * to that type on assignment.
   */
  @NonNull
  public final LayoutViewRecycler recycler;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Reachable only from bind, so every argument has been checked for non-null before it is stored.
   */
  private ActivityPurchaselayoutpackBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btmBar, @NonNull RoundedRectBtn buyBtn, @NonNull TextView kitPrice,
      @NonNull TextView maybeLaterBtn, @NonNull LayoutViewRecycler recycler,
      @NonNull RelativeLayout topBar, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.btmBar = btmBar;
    this.buyBtn = buyBtn;
    this.kitPrice = kitPrice;
    this.maybeLaterBtn = maybeLaterBtn;
    this.recycler = recycler;
    this.topBar = topBar;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaselayoutpackBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for a detached root, equal to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaselayoutpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the root is added by hand, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_purchaselayoutpack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaselayoutpackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups run in alphabetical field order; a missing btmBar stops the block at the first
    // step, and nothing else is searched.
    missingId: {
      id = R.id.btmBar;
      RelativeLayout btmBar = ViewBindings.findChildViewById(rootView, id);
      if (btmBar == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      RoundedRectBtn buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.kitPrice;
      TextView kitPrice = ViewBindings.findChildViewById(rootView, id);
      if (kitPrice == null) {
        break missingId;
      }

      id = R.id.maybeLaterBtn;
      TextView maybeLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterBtn == null) {
        break missingId;
      }

      id = R.id.recycler;
      LayoutViewRecycler recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarTitle;
      TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout, and getRoot returns it with that type.
      return new ActivityPurchaselayoutpackBinding((LinearLayout) rootView, btmBar, buyBtn,
          kitPrice, maybeLaterBtn, recycler, topBar, topBarTitle);
    }
    // id holds the failed lookup's id, so it is R.id.recycler if only the recycler is absent, and
    // the message then ends in id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
