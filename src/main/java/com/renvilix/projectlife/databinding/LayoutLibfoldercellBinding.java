/*
 * Binds the library folder cell: inflate builds R.layout.layout_libfoldercell and passes its root
 * to bind, which finds the folderName TextView and the folderThumbView ImageView by id. bind
 * stores them with the LinearLayout root in an immutable instance and throws if either view is
 * missing.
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

public final class LayoutLibfoldercellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final ImageView folderThumbView;

  private LayoutLibfoldercellBinding(@NonNull LinearLayout rootView, @NonNull TextView folderName,
      @NonNull ImageView folderThumbView) {
    this.rootView = rootView;
    this.folderName = folderName;
    this.folderThumbView = folderThumbView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLibfoldercellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLibfoldercellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment fixed at false lets parent supply the root's layout params
    // while the returned view stays the layout root; addView then attaches it only on request.
    View root = inflater.inflate(R.layout.layout_libfoldercell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLibfoldercellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // folderName is searched first, so a layout lacking both views reports folderName, not
    // folderThumbView.
    missingId: {
      id = R.id.folderName;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.folderThumbView;
      ImageView folderThumbView = ViewBindings.findChildViewById(rootView, id);
      if (folderThumbView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutLibfoldercellBinding((LinearLayout) rootView, folderName, folderThumbView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
