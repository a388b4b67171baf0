/*
 * Wraps the dialog_browseforuserfonts layout, giving typed access to its two buttons and five text
 * views under a LinearLayout root. inflate defers to bind, which looks up each of the seven ids
 * under the root in order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class DialogBrowseforuserfontsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's outer element must
   * stay one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button browsebtn;

  @NonNull
  public final Button learnbtnbtn;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine1Num;

  @NonNull
  public final TextView textLine1Text;

  @NonNull
  public final TextView textLine2Num;

  @NonNull
  public final TextView textLine2Text;

  /**
   * Seven views after the root, in the same order bind passes them. Five are TextViews, so
   * swapping two of them in bind would still compile.
   */
  private DialogBrowseforuserfontsBinding(@NonNull LinearLayout rootView,
      @NonNull Button browsebtn, @NonNull Button learnbtnbtn, @NonNull TextView textLine1,
      @NonNull TextView textLine1Num, @NonNull TextView textLine1Text,
      @NonNull TextView textLine2Num, @NonNull TextView textLine2Text) {
    this.rootView = rootView;
    this.browsebtn = browsebtn;
    this.learnbtnbtn = learnbtnbtn;
    this.textLine1 = textLine1;
    this.textLine1Num = textLine1Num;
    this.textLine1Text = textLine1Text;
    this.textLine2Num = textLine2Num;
    this.textLine2Text = textLine2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowseforuserfontsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowseforuserfontsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached against parent, then added only on request, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_browseforuserfonts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowseforuserfontsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if learnbtnbtn and textLine2Text are both missing, the break comes at learnbtnbtn,
    // the second check, and only that id is reported.
    missingId: {
      id = R.id.browsebtn;
      Button browsebtn = ViewBindings.findChildViewById(rootView, id);
      if (browsebtn == null) {
        break missingId;
      }

      id = R.id.learnbtnbtn;
      Button learnbtnbtn = ViewBindings.findChildViewById(rootView, id);
      if (learnbtnbtn == null) {
        break missingId;
      }

      id = R.id.textLine1;
      TextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.textLine1Num;
      TextView textLine1Num = ViewBindings.findChildViewById(rootView, id);
      if (textLine1Num == null) {
        break missingId;
      }

      id = R.id.textLine1Text;
      TextView textLine1Text = ViewBindings.findChildViewById(rootView, id);
      if (textLine1Text == null) {
        break missingId;
      }

      id = R.id.textLine2Num;
      TextView textLine2Num = ViewBindings.findChildViewById(rootView, id);
      if (textLine2Num == null) {
        break missingId;
      }

      id = R.id.textLine2Text;
      TextView textLine2Text = ViewBindings.findChildViewById(rootView, id);
      if (textLine2Text == null) {
        break missingId;
      }

      // Reached only after all seven checks pass, so every field is non-null.
      return new DialogBrowseforuserfontsBinding((LinearLayout) rootView, browsebtn, learnbtnbtn,
          textLine1, textLine1Num, textLine1Text, textLine2Num, textLine2Text);
    }
    // Converts the failed id to its resource name for the message; an id the resources do not know
    // makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
