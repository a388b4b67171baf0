/*
 * Binds the start_screen_activity layout: a RelativeLayout root holding seven required children,
 * including the custom StartLogoButtons and WelcomeVideoDlg views. inflate builds the tree and
 * delegates to bind, which resolves each id in turn and stops at the first absent one. Only a
 * complete lookup yields an instance, so callers can use every public field without null checks.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.StartLogoButtons;
import com.renvilix.projectlife.ui.WelcomeVideoDlg;

public final class StartScreenActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout helpLayer;

  @NonNull
  public final StartLogoButtons logoButtons;

  @NonNull
  public final RelativeLayout orderPrintsBtn;

  @NonNull
  public final ImageView orderPrintsBtnImage;

  @NonNull
  public final TextView orderPrintsText;

  @NonNull
  public final ImageView titleView;

  @NonNull
  public final WelcomeVideoDlg welcomeVideo;

  private StartScreenActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout helpLayer, @NonNull StartLogoButtons logoButtons,
      @NonNull RelativeLayout orderPrintsBtn, @NonNull ImageView orderPrintsBtnImage,
      @NonNull TextView orderPrintsText, @NonNull ImageView titleView,
      @NonNull WelcomeVideoDlg welcomeVideo) {
    this.rootView = rootView;
    this.helpLayer = helpLayer;
    this.logoButtons = logoButtons;
    this.orderPrintsBtn = orderPrintsBtn;
    this.orderPrintsBtnImage = orderPrintsBtnImage;
    this.orderPrintsText = orderPrintsText;
    this.titleView = titleView;
    this.welcomeVideo = welcomeVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the returned view is this layout's root and not the
    // parent. When attachToParent is set the view is added afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.start_screen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartScreenActivityBinding bind(@NonNull View rootView) {
    // Kept outside the missingId block because it must survive the break and tell the error path
    // which lookup failed.
    int id;
    missingId: {
      // Lookups run in field order and the first null wins. If both helpLayer and titleView were
      // missing, only helpLayer would be reported.
      id = R.id.helpLayer;
      RelativeLayout helpLayer = ViewBindings.findChildViewById(rootView, id);
      if (helpLayer == null) {
        break missingId;
      }

      id = R.id.logoButtons;
      StartLogoButtons logoButtons = ViewBindings.findChildViewById(rootView, id);
      if (logoButtons == null) {
        break missingId;
      }

      id = R.id.orderPrintsBtn;
      RelativeLayout orderPrintsBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderPrintsBtn == null) {
        break missingId;
      }

      id = R.id.orderPrintsBtnImage;
      ImageView orderPrintsBtnImage = ViewBindings.findChildViewById(rootView, id);
      if (orderPrintsBtnImage == null) {
        break missingId;
      }

      id = R.id.orderPrintsText;
      TextView orderPrintsText = ViewBindings.findChildViewById(rootView, id);
      if (orderPrintsText == null) {
        break missingId;
      }

      id = R.id.titleView;
      ImageView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.welcomeVideo;
      WelcomeVideoDlg welcomeVideo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeVideo == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails here
      // with ClassCastException instead of in the lookups.
      return new StartScreenActivityBinding((RelativeLayout) rootView, helpLayer, logoButtons,
          orderPrintsBtn, orderPrintsBtnImage, orderPrintsText, titleView, welcomeVideo);
    }
    // getResourceName turns the numeric id into its package-qualified name, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
