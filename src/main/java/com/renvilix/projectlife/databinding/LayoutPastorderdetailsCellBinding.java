/*
 * Binds the layout_pastorderdetails_cell layout's two text labels and thumbnail image to typed
 * fields. Both inflate overloads end in bind, and callers can also call bind on a root they
 * already have. bind resolves all three children by ID and returns a binding only when each one is
 * found; otherwise it throws with the resource name of the first ID that came back null.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPastorderdetailsCellBinding implements ViewBinding {
  /**
   * Same view that was passed to bind, cast to RelativeLayout, and handed out unchanged by
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailsTextLabel;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final ImageView thumb;

  private LayoutPastorderdetailsCellBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailsTextLabel, @NonNull TextView textLabel, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.detailsTextLabel = detailsTextLabel;
    this.textLabel = textLabel;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPastorderdetailsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPastorderdetailsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root instead of parent, so bind gets the
    // view whose children it searches; parent only lends layout parameters here.
    View root = inflater.inflate(R.layout.layout_pastorderdetails_cell, parent, false);
    // Attaching calls addView on parent, so this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPastorderdetailsCellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the return and falls to the throw, with id still set to
    // the lookup that failed; detailsTextLabel is checked first, then textLabel, then thumb.
    missingId: {
      id = R.id.detailsTextLabel;
      TextView detailsTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextLabel == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutPastorderdetailsCellBinding((RelativeLayout) rootView, detailsTextLabel,
          textLabel, thumb);
    }
    // Turns the numeric ID into its readable package:id/name form for the message; a missing thumb
    // reads com.renvilix.projectlife:id/thumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
