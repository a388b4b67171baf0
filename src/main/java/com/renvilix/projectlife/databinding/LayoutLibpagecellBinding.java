/*
 * Binds the library page cell: inflate builds R.layout.layout_libpagecell and passes its root to
 * bind, which finds the pageModDate TextView and the pageThumbView ImageView by id and stores them
 * with the LinearLayout root in an immutable instance.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutLibpagecellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pageModDate;

  @NonNull
  public final ImageView pageThumbView;

  private LayoutLibpagecellBinding(@NonNull LinearLayout rootView, @NonNull TextView pageModDate,
      @NonNull ImageView pageThumbView) {
    this.rootView = rootView;
    this.pageModDate = pageModDate;
    this.pageThumbView = pageThumbView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLibpagecellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLibpagecellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so inflate always returns the page cell root and
    // never the parent, while parent still resolves the root's layout params.
    View root = inflater.inflate(R.layout.layout_libpagecell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLibpagecellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // pageModDate is looked up first; if it is absent, pageThumbView is never searched and the
    // message names pageModDate.
    missingId: {
      id = R.id.pageModDate;
      TextView pageModDate = ViewBindings.findChildViewById(rootView, id);
      if (pageModDate == null) {
        break missingId;
      }

      id = R.id.pageThumbView;
      ImageView pageThumbView = ViewBindings.findChildViewById(rootView, id);
      if (pageThumbView == null) {
        break missingId;
      }

      return new LayoutLibpagecellBinding((LinearLayout) rootView, pageModDate, pageThumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
