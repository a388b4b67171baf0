/*
 * Binds the dialog_welcomevideo layout: a RelativeLayout root with a VideoView, a RelativeLayout
 * playPanel and an ImageView playBtn. inflate produces the view tree, and bind resolves the three
 * children by ID in the order playBtn, playPanel, videoView, throwing on the first one not found.
 * The binding only holds references; any behaviour is wired by the code that uses it.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogWelcomevideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView playBtn;

  /**
   * Typed as RelativeLayout, so the view with this ID in the layout must be one, or the generic
   * lookup fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout playPanel;

  @NonNull
  public final VideoView videoView;

  private DialogWelcomevideoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView playBtn,
      @NonNull RelativeLayout playPanel, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.playBtn = playBtn;
    this.playPanel = playPanel;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomevideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomevideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_welcomevideo, parent, false);
    // True requires a non-null parent; the add happens after inflation so bind still gets the
    // layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomevideoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // If playBtn and playPanel resolve but videoView does not, id is R.id.videoView at the
      // break.
      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.playPanel;
      RelativeLayout playPanel = ViewBindings.findChildViewById(rootView, id);
      if (playPanel == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here; it is a different view from playPanel, which is a
      // child found by ID.
      return new DialogWelcomevideoBinding((RelativeLayout) rootView, playBtn, playPanel, videoView);
    }
    // Turns the numeric id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
