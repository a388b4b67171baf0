/*
 * Binds layout_cardpicker_changekit to typed fields: a RelativeLayout root holding a Button and a
 * TextView. inflate builds the views and delegates to bind. bind resolves the button and then the
 * text, in that order, throwing for the first one absent. Only a complete set reaches the private
 * constructor.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutCardpickerChangekitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changeCardKitBtn;

  @NonNull
  public final TextView changeCardKitText;

  private LayoutCardpickerChangekitBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changeCardKitBtn, @NonNull TextView changeCardKitText) {
    this.rootView = rootView;
    this.changeCardKitBtn = changeCardKitBtn;
    this.changeCardKitText = changeCardKitText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout object that bind received.
    return rootView;
  }

  @NonNull
  public static LayoutCardpickerChangekitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardpickerChangekitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, is returned. attachToParent adds it
    // afterwards, and in that case a non-null parent is required.
    View root = inflater.inflate(R.layout.layout_cardpicker_changekit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardpickerChangekitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.changeCardKitBtn;
      Button changeCardKitBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeCardKitBtn == null) {
        break missingId;
      }

      // Reached only after the button was found. If this text view is absent, id names it and the
      // message ends ":id/changeCardKitText".
      id = R.id.changeCardKitText;
      TextView changeCardKitText = ViewBindings.findChildViewById(rootView, id);
      if (changeCardKitText == null) {
        break missingId;
      }

      return new LayoutCardpickerChangekitBinding((RelativeLayout) rootView, changeCardKitBtn,
          changeCardKitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
