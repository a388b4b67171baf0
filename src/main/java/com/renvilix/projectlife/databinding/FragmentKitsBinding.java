/*
 * Gives typed access to the fragment_kits layout: its ConstraintLayout root and one RecyclerView.
 * Either inflate overload builds the view tree and passes it to bind. bind can also be called
 * directly on a view that is already inflated. It looks up the required child and returns a holder
 * whose references never change, or throws naming the missing ID.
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
public final class FragmentKitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root itself to this field
   * instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout homeMenuLayout;

  @NonNull
  public final RecyclerView kitsFragmentRecyclerView;

  private FragmentKitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeMenuLayout, @NonNull RecyclerView kitsFragmentRecyclerView) {
    this.rootView = rootView;
    this.homeMenuLayout = homeMenuLayout;
    this.kitsFragmentRecyclerView = kitsFragmentRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can take the root's layout parameters from
    // it without attaching the view. Attaching happens just below, and only on request, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKitsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If a lookup fails, the labeled block is left early while id still holds the ID that was not
    // found, so the code after the block can name it.
    missingId: {
      // This cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      ConstraintLayout homeMenuLayout = (ConstraintLayout) rootView;

      id = R.id.kitsFragmentRecyclerView;
      RecyclerView kitsFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kitsFragmentRecyclerView == null) {
        break missingId;
      }

      return new FragmentKitsBinding((ConstraintLayout) rootView, homeMenuLayout,
          kitsFragmentRecyclerView);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:type/entry,
    // which is then added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
