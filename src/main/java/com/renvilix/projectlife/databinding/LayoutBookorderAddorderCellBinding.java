/*
 * Gives typed access to the layout_bookorder_addorder_cell layout: a single TextView under a
 * RelativeLayout root. The inflate overloads build the tree and call bind. bind either wraps the
 * found TextView or throws with the ID name when it is missing.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

@SuppressWarnings("all")
public final class LayoutBookorderAddorderCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnTitle;

  private LayoutBookorderAddorderCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnTitle) {
    this.rootView = rootView;
    this.btnTitle = btnTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderAddorderCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderAddorderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, parent only provides layout parameters. Attachment waits for the
    // addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_bookorder_addorder_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderAddorderCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is one lookup here, so a break always leaves id at R.id.btnTitle.
    missingId: {
      id = R.id.btnTitle;
      // The generic result is cast to TextView at this assignment, so a view of another class with
      // this ID throws ClassCastException.
      TextView btnTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after btnTitle is found, so a root of another
      // class fails here with ClassCastException.
      return new LayoutBookorderAddorderCellBinding((RelativeLayout) rootView, btnTitle);
    }
    // The exception message ends with the resource name of btnTitle, for example
    // com.renvilix.projectlife:id/btnTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
