/*
 * Gives typed access to the layout_adjust_photo_panel layout: five ImageButtons, a TextView and a
 * SeekBar under a LinearLayout root. Unlike the ConstraintLayout bindings, getRoot returns a
 * LinearLayout. The inflate overloads produce the tree and pass it to bind. bind walks the seven
 * IDs in a fixed order and builds the holder only when all seven are present.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

@SuppressWarnings("all")
public final class LayoutAdjustPhotoPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton brightnessButton;

  @NonNull
  public final ImageButton contrastButton;

  @NonNull
  public final TextView controlLabel;

  @NonNull
  public final ImageButton ptgBtn;

  @NonNull
  public final ImageButton rotateButton;

  @NonNull
  public final ImageButton saturationButton;

  @NonNull
  public final SeekBar seekBar;

  private LayoutAdjustPhotoPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton brightnessButton, @NonNull ImageButton contrastButton,
      @NonNull TextView controlLabel, @NonNull ImageButton ptgBtn,
      @NonNull ImageButton rotateButton, @NonNull ImageButton saturationButton,
      @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.brightnessButton = brightnessButton;
    this.contrastButton = contrastButton;
    this.controlLabel = controlLabel;
    this.ptgBtn = ptgBtn;
    this.rotateButton = rotateButton;
    this.saturationButton = saturationButton;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdjustPhotoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdjustPhotoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only provides layout parameters. Attaching is done by the addView
    // below, so attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_adjust_photo_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdjustPhotoPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this labeled block through any break goes straight to the throw, and id still holds
    // the ID whose lookup failed.
    missingId: {
      // The lookups run in the order brightness, contrast, controlLabel, ptgBtn, rotate,
      // saturation, seekBar. Once one fails, the later ones are not searched for.
      id = R.id.brightnessButton;
      ImageButton brightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (brightnessButton == null) {
        break missingId;
      }

      id = R.id.contrastButton;
      ImageButton contrastButton = ViewBindings.findChildViewById(rootView, id);
      if (contrastButton == null) {
        break missingId;
      }

      id = R.id.controlLabel;
      TextView controlLabel = ViewBindings.findChildViewById(rootView, id);
      if (controlLabel == null) {
        break missingId;
      }

      id = R.id.ptgBtn;
      ImageButton ptgBtn = ViewBindings.findChildViewById(rootView, id);
      if (ptgBtn == null) {
        break missingId;
      }

      id = R.id.rotateButton;
      ImageButton rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.saturationButton;
      ImageButton saturationButton = ViewBindings.findChildViewById(rootView, id);
      if (saturationButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // findChildViewById is generic, so the result is cast to SeekBar at this assignment, and a
      // different view class under this ID throws ClassCastException.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children were found. A root of any
      // other class fails here with ClassCastException.
      return new LayoutAdjustPhotoPanelBinding((LinearLayout) rootView, brightnessButton,
          contrastButton, controlLabel, ptgBtn, rotateButton, saturationButton, seekBar);
    }
    // For example, with the two buttons present and controlLabel absent, id is R.id.controlLabel.
    // The exception names only that view, even if ptgBtn or seekBar are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
