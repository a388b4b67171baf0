/*
 * Gives typed access to the fragment_pages layout: an ImageView, a RecyclerView and a TextView
 * under a ConstraintLayout root, which is also exposed as homeMenuLayout. Inflation goes through
 * the overloads into bind. bind resolves the three children by ID in order. It yields a holder of
 * final references only when every lookup succeeds, and otherwise throws a NullPointerException
 * naming the first missing ID.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

@SuppressWarnings("all")
public final class FragmentPagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPageImageView;

  /**
   * This is the root view itself, not a child, because bind casts rootView into this field.
   */
  @NonNull
  public final ConstraintLayout homeMenuLayout;

  @NonNull
  public final RecyclerView pagesFragmentRecyclerView;

  @NonNull
  public final TextView pagesViewPagerResultCountTextView;

  private FragmentPagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addPageImageView, @NonNull ConstraintLayout homeMenuLayout,
      @NonNull RecyclerView pagesFragmentRecyclerView,
      @NonNull TextView pagesViewPagerResultCountTextView) {
    this.rootView = rootView;
    this.addPageImageView = addPageImageView;
    this.homeMenuLayout = homeMenuLayout;
    this.pagesFragmentRecyclerView = pagesFragmentRecyclerView;
    this.pagesViewPagerResultCountTextView = pagesViewPagerResultCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, since false is passed. The addView below runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The search order is addPageImageView, then the RecyclerView, then the count TextView. Only
      // the first absent one in this order is named in the error.
      id = R.id.addPageImageView;
      ImageView addPageImageView = ViewBindings.findChildViewById(rootView, id);
      if (addPageImageView == null) {
        break missingId;
      }

      // This cast comes after the first lookup. If addPageImageView is missing, the missing-ID
      // error is thrown before a root that is not a ConstraintLayout can fail the cast.
      ConstraintLayout homeMenuLayout = (ConstraintLayout) rootView;

      id = R.id.pagesFragmentRecyclerView;
      RecyclerView pagesFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pagesFragmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.pagesViewPagerResultCountTextView;
      // The generic lookup result is cast to TextView at this assignment, so a view of another
      // class registered under this ID throws ClassCastException rather than returning null.
      TextView pagesViewPagerResultCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (pagesViewPagerResultCountTextView == null) {
        break missingId;
      }

      return new FragmentPagesBinding((ConstraintLayout) rootView, addPageImageView, homeMenuLayout,
          pagesFragmentRecyclerView, pagesViewPagerResultCountTextView);
    }
    // For example, if the image and the RecyclerView are found but the count TextView is not, id
    // is R.id.pagesViewPagerResultCountTextView. That resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
