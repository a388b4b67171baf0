/*
 * Binds a font list item: a ConstraintLayout root holding two TextViews, cached in final fields.
 * inflate creates the view tree from the layout resource and passes it to bind. bind finds
 * fontName, then fontTileView, and builds the binding only when both exist.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ListItemFontsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final TextView fontTileView;

  private ListItemFontsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fontName,
      @NonNull TextView fontTileView) {
    this.rootView = rootView;
    this.fontName = fontName;
    this.fontTileView = fontTileView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFontsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item's own root for bind to cast. With attachToParent false
    // the caller attaches it later; with true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_fonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFontsBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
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

      // The root must be a ConstraintLayout; any other root type passed directly to bind throws
      // ClassCastException here, after both lookups have succeeded.
      return new ListItemFontsBinding((ConstraintLayout) rootView, fontName, fontTileView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
