/*
 * Holds the fourteen required child views of the activity_print_pay layout, among them three
 * EditText fields and a Button, plus its RelativeLayout root. inflate builds the layout and calls
 * bind. bind resolves each view by id in alphabetical order of its field name, stops at the first
 * one absent, and throws a NullPointerException carrying that id's resource name. Only a fully
 * resolved set reaches the private constructor, so each field of a returned binding refers to a
 * view in the tree passed to bind.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityPrintPayBinding implements ViewBinding {
  /**
   * Top-level view, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btmBox;

  /**
   * bind checks only that the EditText views exist; it does not read or validate their contents.
   */
  @NonNull
  public final EditText cardNumberBox;

  @NonNull
  public final EditText cscBox;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final EditText expDateBox;

  @NonNull
  public final TextView helpHeader;

  @NonNull
  public final ScrollView orderDetailsScroll;

  @NonNull
  public final Button submitBtn;

  /**
   * Each field name equals the R.id name it is looked up by, so renaming an id in the layout means
   * the matching lookup and field change with it.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout totalBox;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalVal;

  /**
   * Private: every argument comes from bind after its null check, in the same order as the fields.
   */
  private ActivityPrintPayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btmBox,
      @NonNull EditText cardNumberBox, @NonNull EditText cscBox,
      @NonNull LinearLayout detailsLayout, @NonNull EditText expDateBox,
      @NonNull TextView helpHeader, @NonNull ScrollView orderDetailsScroll,
      @NonNull Button submitBtn, @NonNull TextView textView2, @NonNull TextView title,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout totalBox,
      @NonNull TextView totalLabel, @NonNull TextView totalVal) {
    this.rootView = rootView;
    this.btmBox = btmBox;
    this.cardNumberBox = cardNumberBox;
    this.cscBox = cscBox;
    this.detailsLayout = detailsLayout;
    this.expDateBox = expDateBox;
    this.helpHeader = helpHeader;
    this.orderDetailsScroll = orderDetailsScroll;
    this.submitBtn = submitBtn;
    this.textView2 = textView2;
    this.title = title;
    this.topBar = topBar;
    this.totalBox = totalBox;
    this.totalLabel = totalLabel;
    this.totalVal = totalVal;
  }

  /**
   * Returns the object passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, so nothing is attached and no container
   * shapes the root's layout parameters.
   */
  @NonNull
  public static ActivityPrintPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityPrintPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflating with attachment would return parent instead of
    // this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.activity_print_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintPayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.btmBox;
      RelativeLayout btmBox = ViewBindings.findChildViewById(rootView, id);
      if (btmBox == null) {
        break missingId;
      }

      id = R.id.cardNumberBox;
      EditText cardNumberBox = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberBox == null) {
        break missingId;
      }

      id = R.id.cscBox;
      EditText cscBox = ViewBindings.findChildViewById(rootView, id);
      if (cscBox == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.expDateBox;
      EditText expDateBox = ViewBindings.findChildViewById(rootView, id);
      if (expDateBox == null) {
        break missingId;
      }

      id = R.id.helpHeader;
      TextView helpHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpHeader == null) {
        break missingId;
      }

      id = R.id.orderDetailsScroll;
      ScrollView orderDetailsScroll = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsScroll == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // Example: if textView2 is absent, the block exits here with id set to R.id.textView2, and
      // title through totalVal are never searched.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalBox;
      RelativeLayout totalBox = ViewBindings.findChildViewById(rootView, id);
      if (totalBox == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalVal;
      TextView totalVal = ViewBindings.findChildViewById(rootView, id);
      if (totalVal == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the layout's top
      // element to be a RelativeLayout.
      return new ActivityPrintPayBinding((RelativeLayout) rootView, btmBox, cardNumberBox, cscBox,
          detailsLayout, expDateBox, helpHeader, orderDetailsScroll, submitBtn, textView2, title,
          topBar, totalBox, totalLabel, totalVal);
    }
    // Maps the numeric id to its resource name; for a missing totalVal the message ends in
    // id/totalVal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
