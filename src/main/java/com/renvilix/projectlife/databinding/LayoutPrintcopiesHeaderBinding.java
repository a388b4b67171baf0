/*
 * Binds the layout_printcopies_header layout's single text view to a field. Both inflate overloads
 * inflate the layout unattached, add it to parent only when asked, and pass the root to bind. bind
 * makes one lookup and either wraps the root with the found view or throws, naming the missing ID.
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

public final class LayoutPrintcopiesHeaderBinding implements ViewBinding {
  /**
   * Layout root handed out by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  private LayoutPrintcopiesHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintcopiesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintcopiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the layout's root rather than parent, so bind receives the
    // view it searches and casts.
    View root = inflater.inflate(R.layout.layout_printcopies_header, parent, false);
    // parent is dereferenced by addView, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintcopiesHeaderBinding bind(@NonNull View rootView) {
    // Searches beneath rootView for the header text; a null result means the ID is absent from the
    // layout that was bound.
    TextView headerText = ViewBindings.findChildViewById(rootView, R.id.headerText);
    if (headerText == null) {
      // Resolves to the readable package:id/name form, for example
      // com.renvilix.projectlife:id/headerText.
      String missingId = rootView.getResources().getResourceName(R.id.headerText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after headerText was found; a root of another class fails this cast.
    return new LayoutPrintcopiesHeaderBinding((RelativeLayout) rootView, headerText);
  }
}
