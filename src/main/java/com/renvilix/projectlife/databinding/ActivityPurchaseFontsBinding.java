/*
 * Wraps the activity_purchase_fonts layout so callers reach its header text and recycler through
 * typed final fields instead of repeated id lookups. Both inflate overloads lead to bind, which
 * checks each required child under the root in a fixed order. It then either builds the binding
 * through the private constructor or throws, naming the first missing id. The root must be a
 * LinearLayout, because bind casts it without checking.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPurchaseFontsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView recycler;

  private ActivityPurchaseFontsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerText, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseFontsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: with null and false no parent is consulted and nothing is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseFontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so it only supplies layout parameters, and attaching happens
    // separately below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_purchase_fonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseFontsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so the fields of a built binding are
      // never null.
      return new ActivityPurchaseFontsBinding((LinearLayout) rootView, headerText, recycler);
    }
    // For example, if no recycler is found, id still holds R.id.recycler and the message ends with
    // that id's full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
