/*
 * Binds the activity_photo_book_orders layout, whose root is a LinearLayout, to typed fields for a
 * recycler, a title bar text view and an edit button. inflate builds the tree and passes its root
 * to bind. bind exposes the root twice, as rootView and as activityPhotoBookOrders. It then finds
 * the three children by id and throws a NullPointerException on the first absent one.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPhotoBookOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it straight from the root because findChildViewById
   * searches only the root's descendants.
   */
  @NonNull
  public final LinearLayout activityPhotoBookOrders;

  @NonNull
  public final RecyclerView bookOrdersRecycler;

  @NonNull
  public final TextView bookOrdersTitleBar;

  @NonNull
  public final Button editBtn;

  private ActivityPhotoBookOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityPhotoBookOrders, @NonNull RecyclerView bookOrdersRecycler,
      @NonNull TextView bookOrdersTitleBar, @NonNull Button editBtn) {
    this.rootView = rootView;
    this.activityPhotoBookOrders = activityPhotoBookOrders;
    this.bookOrdersRecycler = bookOrdersRecycler;
    this.bookOrdersTitleBar = bookOrdersTitleBar;
    this.editBtn = editBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBookOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBookOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the layout root and not the parent; the
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_photo_book_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBookOrdersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      LinearLayout activityPhotoBookOrders = (LinearLayout) rootView;

      // If bookOrdersRecycler exists but bookOrdersTitleBar does not, id is
      // R.id.bookOrdersTitleBar when the break runs, and editBtn is never looked up.
      id = R.id.bookOrdersRecycler;
      RecyclerView bookOrdersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bookOrdersRecycler == null) {
        break missingId;
      }

      id = R.id.bookOrdersTitleBar;
      TextView bookOrdersTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (bookOrdersTitleBar == null) {
        break missingId;
      }

      id = R.id.editBtn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      // Reached only with all three children found; both root arguments are the same LinearLayout,
      // and the earlier cast already failed if the root was another type.
      return new ActivityPhotoBookOrdersBinding((LinearLayout) rootView, activityPhotoBookOrders,
          bookOrdersRecycler, bookOrdersTitleBar, editBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
