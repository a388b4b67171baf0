/*
 * Binds a list-item layout with a single required TextView to a typed reference. The lookup uses
 * R.id.cardKitListItemText, the same id the card-kit item binding uses, so both item layouts keep
 * their text under that id. inflate creates the view, and bind either finds the text or throws
 * with the missing id's name.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class CardTagSearchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardKitListItemText;

  private CardTagSearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardKitListItemText) {
    this.rootView = rootView;
    this.cardKitListItemText = cardKitListItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardTagSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardTagSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false, since attaching calls addView on
    // it.
    View root = inflater.inflate(R.layout.card_tag_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardTagSearchListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cardKitListItemText;
      TextView cardKitListItemText = ViewBindings.findChildViewById(rootView, id);
      if (cardKitListItemText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException.
      return new CardTagSearchListItemBinding((ConstraintLayout) rootView, cardKitListItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
