/*
 * Binds the layout_printcopies_footer layout's single text view to a field. Both inflate overloads
 * inflate without attaching, optionally add the root to a parent, and call bind. With only one
 * child to find, bind checks it directly and throws right away if it is missing.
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

public final class LayoutPrintcopiesFooterBinding implements ViewBinding {
  /**
   * Root returned by getRoot, cast from the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView footerText;

  private LayoutPrintcopiesFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintcopiesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintcopiesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind casts to
    // RelativeLayout; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_printcopies_footer, parent, false);
    // addView runs on parent, so attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintcopiesFooterBinding bind(@NonNull View rootView) {
    // The single lookup needs no tracking variable; the same constant is reused below to build the
    // message.
    TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footerText);
    if (footerText == null) {
      // The message carries the package:id/name form, such as
      // com.renvilix.projectlife:id/footerText.
      String missingId = rootView.getResources().getResourceName(R.id.footerText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a RelativeLayout fails this cast with ClassCastException.
    return new LayoutPrintcopiesFooterBinding((RelativeLayout) rootView, footerText);
  }
}
