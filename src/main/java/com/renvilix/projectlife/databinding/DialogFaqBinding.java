/*
 * Binds the dialog_faq layout: a LinearLayout root with a ScrollView and a LinearLayout named
 * faqScrollLayout below it. inflate builds the view tree and passes it to bind, which resolves
 * both children by ID and throws if either is absent. The fields are final, so a binding keeps the
 * same views for its lifetime.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqScrollLayout;

  @NonNull
  public final ScrollView scrollView2;

  private DialogFaqBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout faqScrollLayout, @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.faqScrollLayout = faqScrollLayout;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done separately below, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaqBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order and the first null stops the search, so only the earliest
      // missing ID appears in the error even if both views are gone.
      id = R.id.faqScrollLayout;
      LinearLayout faqScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (faqScrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, as the cast assumes.
      return new DialogFaqBinding((LinearLayout) rootView, faqScrollLayout, scrollView2);
    }
    // Reached only through a break; id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
