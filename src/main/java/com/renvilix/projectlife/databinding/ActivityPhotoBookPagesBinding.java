/*
 * Binds the activity_photo_book_pages layout to typed fields for a pages recycler, a title text
 * view and a fragment container. inflate builds the tree from the layout and passes its root to
 * bind. bind checks each child by id before building the holder and throws on the first absent
 * one. The root must be a RelativeLayout for the cast in bind to succeed.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPhotoBookPagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView bookPagesRecycler;

  @NonNull
  public final TextView bookPagesTitleBar;

  /**
   * Bound from R.id.fragment_container, so searching the layout needs the underscored spelling
   * rather than the field's name.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityPhotoBookPagesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView bookPagesRecycler, @NonNull TextView bookPagesTitleBar,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bookPagesRecycler = bookPagesRecycler;
    this.bookPagesTitleBar = bookPagesTitleBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBookPagesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBookPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root that bind
    // expects; the parent only provides layout params.
    View root = inflater.inflate(R.layout.activity_photo_book_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBookPagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups follow field order: if both bookPagesTitleBar and fragment_container are missing, id
    // is R.id.bookPagesTitleBar at the break and only that one is reported.
    missingId: {
      id = R.id.bookPagesRecycler;
      RecyclerView bookPagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (bookPagesRecycler == null) {
        break missingId;
      }

      id = R.id.bookPagesTitleBar;
      TextView bookPagesTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (bookPagesTitleBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityPhotoBookPagesBinding((RelativeLayout) rootView, bookPagesRecycler,
          bookPagesTitleBar, fragmentContainer);
    }
    // getResourceName turns the failing id into its package:type/name form so the exception names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
