/*
 * Holds typed references to the views of the dialog_download_progress layout: a message TextView
 * and a ProgressBar under a LinearLayout root. Either inflate overload inflates the layout and
 * hands the new root to bind. bind looks up each child by ID in a fixed order and throws as soon
 * as one is missing, so a returned binding has every field set.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadingMsg;

  @NonNull
  public final ProgressBar progressbar;

  private DialogDownloadProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadingMsg, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.downloadingMsg = downloadingMsg;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while inflate still returns
    // the layout's own root; with true it would return the parent, and bind would then cast the
    // wrong view.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that at a break it names the view that failed; if
      // downloading_msg exists but progressbar does not, id ends as R.id.progressbar.
      id = R.id.downloading_msg;
      TextView downloadingMsg = ViewBindings.findChildViewById(rootView, id);
      if (downloadingMsg == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogDownloadProgressBinding((LinearLayout) rootView, downloadingMsg,
          progressbar);
    }
    // getResourceName gives the full name in the form package:id/entry, such as
    // com.renvilix.projectlife:id/progressbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
