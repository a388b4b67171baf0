/*
 * Binds the layout_bookorder_textentry_cell layout, exposing the EditText textEntry and the
 * TextView textHint under a RelativeLayout root. The inflate overloads inflate the layout and pass
 * its root to bind. bind finds both children by id and builds the binding, or throws naming
 * whichever was missing first.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutBookorderTextentryCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText textEntry;

  @NonNull
  public final TextView textHint;

  private LayoutBookorderTextentryCellBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText textEntry, @NonNull TextView textHint) {
    this.rootView = rootView;
    this.textEntry = textEntry;
    this.textHint = textHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookorderTextentryCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the result is detached and its root's layout parameters are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookorderTextentryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the cell root rather than the parent.
    // When attachToParent is true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_bookorder_textentry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookorderTextentryCellBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, break out with its id.
    int id;
    missingId: {
      // textEntry is checked before textHint. If both are absent, only textEntry is reported.
      id = R.id.textEntry;
      EditText textEntry = ViewBindings.findChildViewById(rootView, id);
      if (textEntry == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      // The constructor is private, so this is the only place a binding is created, and only after
      // both views were found.
      return new LayoutBookorderTextentryCellBinding((RelativeLayout) rootView, textEntry,
          textHint);
    }
    // id holds the id whose lookup failed. getResourceName turns it into the package:id/name form
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
