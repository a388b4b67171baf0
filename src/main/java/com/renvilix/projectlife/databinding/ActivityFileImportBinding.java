/*
 * Resolves the activity_file_import layout into a RelativeLayout root plus eight typed view
 * fields: three RelativeLayout containers, a title, a thumbnail image, an install button and two
 * message texts. Callers either inflate the layout through an inflate overload or pass an existing
 * root to bind, and both paths end in bind. bind finds each view beneath the root by ID, in
 * declaration order. It constructs the binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException carrying the resource name of the first view not found.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityFileImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView fileImportTopBarTitle;

  @NonNull
  public final ImageView imagethumb;

  @NonNull
  public final RelativeLayout importBtnArea;

  @NonNull
  public final Button installbtn;

  @NonNull
  public final TextView msgtext;

  @NonNull
  public final TextView statusmsg;

  @NonNull
  public final RelativeLayout topBar;

  private ActivityFileImportBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentView, @NonNull TextView fileImportTopBarTitle,
      @NonNull ImageView imagethumb, @NonNull RelativeLayout importBtnArea,
      @NonNull Button installbtn, @NonNull TextView msgtext, @NonNull TextView statusmsg,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fileImportTopBarTitle = fileImportTopBarTitle;
    this.imagethumb = imagethumb;
    this.importBtnArea = importBtnArea;
    this.installbtn = installbtn;
    this.msgtext = msgtext;
    this.statusmsg = statusmsg;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself. With attachToRoot true, inflate
    // would return the parent instead of the root that bind expects.
    View root = inflater.inflate(R.layout.activity_file_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileImportBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup jumps past the constructor call to the error lines, leaving id at the
    // failing view's ID. For example, a layout lacking installbtn stops right after importBtnArea
    // succeeds, and msgtext, statusmsg and topBar are never looked up.
    missingId: {
      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.fileImportTopBarTitle;
      TextView fileImportTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (fileImportTopBarTitle == null) {
        break missingId;
      }

      id = R.id.imagethumb;
      // imagethumb must be an ImageView or a subclass. A view of another type under this ID throws
      // ClassCastException on this assignment rather than breaking out of the block.
      ImageView imagethumb = ViewBindings.findChildViewById(rootView, id);
      if (imagethumb == null) {
        break missingId;
      }

      id = R.id.importBtnArea;
      RelativeLayout importBtnArea = ViewBindings.findChildViewById(rootView, id);
      if (importBtnArea == null) {
        break missingId;
      }

      id = R.id.installbtn;
      Button installbtn = ViewBindings.findChildViewById(rootView, id);
      if (installbtn == null) {
        break missingId;
      }

      id = R.id.msgtext;
      TextView msgtext = ViewBindings.findChildViewById(rootView, id);
      if (msgtext == null) {
        break missingId;
      }

      id = R.id.statusmsg;
      TextView statusmsg = ViewBindings.findChildViewById(rootView, id);
      if (statusmsg == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityFileImportBinding((RelativeLayout) rootView, contentView,
          fileImportTopBarTitle, imagethumb, importBtnArea, installbtn, msgtext, statusmsg, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
