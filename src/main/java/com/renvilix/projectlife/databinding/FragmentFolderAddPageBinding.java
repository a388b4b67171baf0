/*
 * Binds the fragment_folder_add_page layout: a LinearLayout root with a title TextView, a
 * PageRecycler list and a sort Button. The inflate overloads build the views and pass them to
 * bind. bind finds the three children by ID in that order and throws with the first missing ID, so
 * any binding it returns has all fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.PageRecycler;

/**
 * Binding for fragment_folder_add_page. This PageRecycler is
 * com.renvilix.projectlife.ui.PageRecycler, not the nested type in
 * BookOrderPageChooserFragment.
 */
public final class FragmentFolderAddPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pageChooserTitle;

  /**
   * The view under R.id.pageRecycler must be an instance of the imported PageRecycler, since the
   * lookup result is cast to that type.
   */
  @NonNull
  public final PageRecycler pageRecycler;

  @NonNull
  public final Button sortBtn;

  private FragmentFolderAddPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pageChooserTitle, @NonNull PageRecycler pageRecycler,
      @NonNull Button sortBtn) {
    this.rootView = rootView;
    this.pageChooserTitle = pageChooserTitle;
    this.pageRecycler = pageRecycler;
    this.sortBtn = sortBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolderAddPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolderAddPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value at the layout root even when a parent is given for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_folder_add_page, parent, false);
    // parent must be non-null here; addView after a non-attaching inflate keeps bind working on
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolderAddPageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // If pageChooserTitle is found but pageRecycler is not, the break leaves id =
      // R.id.pageRecycler and sortBtn is never looked up.
      id = R.id.pageChooserTitle;
      TextView pageChooserTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageChooserTitle == null) {
        break missingId;
      }

      id = R.id.pageRecycler;
      PageRecycler pageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (pageRecycler == null) {
        break missingId;
      }

      id = R.id.sortBtn;
      Button sortBtn = ViewBindings.findChildViewById(rootView, id);
      if (sortBtn == null) {
        break missingId;
      }

      // The LinearLayout cast works only when the layout root has that type; otherwise it throws
      // ClassCastException.
      return new FragmentFolderAddPageBinding((LinearLayout) rootView, pageChooserTitle,
          pageRecycler, sortBtn);
    }
    // For a missing sortBtn the name is com.renvilix.projectlife:id/sortBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
