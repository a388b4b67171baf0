/*
 * Binds the library font cell: inflate builds R.layout.layout_libfontcell and hands its root to
 * bind, which looks up two TextViews, fontName and fontTileView, by id and keeps them with the
 * LinearLayout root in one immutable instance.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutLibfontcellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final TextView fontTileView;

  private LayoutLibfontcellBinding(@NonNull LinearLayout rootView, @NonNull TextView fontName,
      @NonNull TextView fontTileView) {
    this.rootView = rootView;
    this.fontName = fontName;
    this.fontTileView = fontTileView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLibfontcellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the caller must place getRoot()
    // in a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLibfontcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_libfontcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLibfontcellBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Both fields are TextViews, so only the ids tell them apart; when fontName exists but
    // fontTileView does not, id ends as R.id.fontTileView and the message names it.
    missingId: {
      id = R.id.fontName;
      TextView fontName = ViewBindings.findChildViewById(rootView, id);
      if (fontName == null) {
        break missingId;
      }

      id = R.id.fontTileView;
      TextView fontTileView = ViewBindings.findChildViewById(rootView, id);
      if (fontTileView == null) {
        break missingId;
      }

      return new LayoutLibfontcellBinding((LinearLayout) rootView, fontName, fontTileView);
    }
    // The numeric id is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
