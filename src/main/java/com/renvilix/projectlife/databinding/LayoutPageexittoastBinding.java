/*
 * Gives typed access to the views of the layout_pageexittoast layout: a CardView root, an
 * ImageView held as pageThumb, and a TextView. Inflate creates the tree, adds it to the parent
 * only when attachToParent is true, and passes the root to bind. Bind resolves pageThumb and then
 * textView, and throws a NullPointerException naming the first id it cannot find.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutPageexittoastBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView pageThumb;

  @NonNull
  public final TextView textView;

  private LayoutPageexittoastBinding(@NonNull CardView rootView, @NonNull ImageView pageThumb,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.pageThumb = pageThumb;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageexittoastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageexittoastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the CardView root itself. Attaching is a separate step so that
    // bind always receives that root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pageexittoast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageexittoastBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run pageThumb first, so if both views are missing, the error names pageThumb.
    missingId: {
      id = R.id.pageThumb;
      ImageView pageThumb = ViewBindings.findChildViewById(rootView, id);
      if (pageThumb == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to CardView only after both lookups succeed; any other root type fails
      // here with ClassCastException.
      return new LayoutPageexittoastBinding((CardView) rootView, pageThumb, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
