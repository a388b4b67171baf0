/*
 * Gives typed access to the fragment_kits_search layout: a RecyclerView under a ConstraintLayout
 * root. The root is also exposed under a second field name. The inflate overloads create the views
 * and delegate to bind. bind resolves the RecyclerView by ID and either builds the holder or
 * throws with the missing resource name.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

@SuppressWarnings("all")
public final class FragmentKitsSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView kitsFragmentSearchRecyclerView;

  /**
   * This field refers to the same object as rootView, because bind assigns the cast root to it, so
   * it and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout kitsSearchFragment;

  private FragmentKitsSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView kitsFragmentSearchRecyclerView,
      @NonNull ConstraintLayout kitsSearchFragment) {
    this.rootView = rootView;
    this.kitsFragmentSearchRecyclerView = kitsFragmentSearchRecyclerView;
    this.kitsSearchFragment = kitsSearchFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKitsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kits_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKitsSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from this labeled block skips the return and reaches the throw, with id holding the
    // lookup that failed.
    missingId: {
      id = R.id.kitsFragmentSearchRecyclerView;
      RecyclerView kitsFragmentSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kitsFragmentSearchRecyclerView == null) {
        break missingId;
      }

      // The root is cast after the RecyclerView check. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException only when the RecyclerView was found.
      ConstraintLayout kitsSearchFragment = (ConstraintLayout) rootView;

      return new FragmentKitsSearchBinding((ConstraintLayout) rootView,
          kitsFragmentSearchRecyclerView, kitsSearchFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
