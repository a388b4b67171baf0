/*
 * Binds layout_foilstampedtextentrypanel to public final fields: a RelativeLayout root holding two
 * ImageButtons and an EditText. Control runs through inflate, then bind, then the private
 * constructor. bind resolves the close button, the colors button and the edit text in that order,
 * throwing on the first absent one. So the constructor only ever sees complete sets.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutFoilstampedtextentrypanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton textEntryCloseBtn;

  @NonNull
  public final ImageButton textEntryColorsBtn;

  @NonNull
  public final EditText textEntryEdit;

  private LayoutFoilstampedtextentrypanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton textEntryCloseBtn, @NonNull ImageButton textEntryColorsBtn,
      @NonNull EditText textEntryEdit) {
    this.rootView = rootView;
    this.textEntryCloseBtn = textEntryCloseBtn;
    this.textEntryColorsBtn = textEntryColorsBtn;
    this.textEntryEdit = textEntryEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFoilstampedtextentrypanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFoilstampedtextentrypanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the return value is the panel itself. With attachToParent
    // true it is added to parent afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_foilstampedtextentrypanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFoilstampedtextentrypanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.textEntryCloseBtn;
      ImageButton textEntryCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (textEntryCloseBtn == null) {
        break missingId;
      }

      id = R.id.textEntryColorsBtn;
      ImageButton textEntryColorsBtn = ViewBindings.findChildViewById(rootView, id);
      if (textEntryColorsBtn == null) {
        break missingId;
      }

      id = R.id.textEntryEdit;
      // If a view with this id is not an EditText, the typed assignment throws ClassCastException
      // instead of the missing-view error.
      EditText textEntryEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEntryEdit == null) {
        break missingId;
      }

      return new LayoutFoilstampedtextentrypanelBinding((RelativeLayout) rootView, textEntryCloseBtn,
          textEntryColorsBtn, textEntryEdit);
    }
    // For a panel missing only the edit text, id is R.id.textEntryEdit here, and the message ends
    // ":id/textEntryEdit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
