/*
 * Binds the views of the activity_login layout into one object holding typed references to its
 * RelativeLayout root and fourteen child views. Both inflate methods create the view tree and pass
 * its root to bind, and bind can also be called on a tree built elsewhere. bind searches for each
 * child by resource ID in a fixed order and constructs the binding only when every search finds a
 * view. Otherwise it throws an exception naming the first ID it could not find. All references are
 * final and set once by the private constructor, so they never change after bind returns.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, so it is read only through getRoot, which narrows the ViewBinding return type from
   * View to RelativeLayout and spares callers a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button forgotPWBtn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final Button printFaqBtn;

  @NonNull
  public final RelativeLayout printLoginBtnsHolder;

  @NonNull
  public final Button printLoginCancelBtn;

  @NonNull
  public final LinearLayout printLoginFieldsHolder;

  @NonNull
  public final Button printLoginLoginBtn;

  @NonNull
  public final LinearLayout printLoginStartBtnsHolder;

  @NonNull
  public final Button printLoginStartLoginBtn;

  @NonNull
  public final Button printLoginStartRegBtn;

  @NonNull
  public final TextView printLoginTitle;

  @NonNull
  public final Button privPolicyBtn;

  @NonNull
  public final EditText usernameField;

  /**
   * Private, so bind is the only caller and every argument has already passed bind's null check;
   * the parameter order must match the order in which bind passes the views.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button forgotPWBtn,
      @NonNull ImageView imageView, @NonNull EditText passwordField, @NonNull Button printFaqBtn,
      @NonNull RelativeLayout printLoginBtnsHolder, @NonNull Button printLoginCancelBtn,
      @NonNull LinearLayout printLoginFieldsHolder, @NonNull Button printLoginLoginBtn,
      @NonNull LinearLayout printLoginStartBtnsHolder, @NonNull Button printLoginStartLoginBtn,
      @NonNull Button printLoginStartRegBtn, @NonNull TextView printLoginTitle,
      @NonNull Button privPolicyBtn, @NonNull EditText usernameField) {
    this.rootView = rootView;
    this.forgotPWBtn = forgotPWBtn;
    this.imageView = imageView;
    this.passwordField = passwordField;
    this.printFaqBtn = printFaqBtn;
    this.printLoginBtnsHolder = printLoginBtnsHolder;
    this.printLoginCancelBtn = printLoginCancelBtn;
    this.printLoginFieldsHolder = printLoginFieldsHolder;
    this.printLoginLoginBtn = printLoginLoginBtn;
    this.printLoginStartBtnsHolder = printLoginStartBtnsHolder;
    this.printLoginStartLoginBtn = printLoginStartLoginBtn;
    this.printLoginStartRegBtn = printLoginStartRegBtn;
    this.printLoginTitle = printLoginTitle;
    this.privPolicyBtn = privPolicyBtn;
    this.usernameField = usernameField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from any container, and nothing is
    // attached; the caller places the root itself, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and the root is what bind needs; a given parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, because addView is
    // called on parent without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Any failed search breaks out of this labeled block to the throw after it; the return at the
    // end of the block is the only normal way out.
    missingId: {
      id = R.id.forgotPWBtn;
      // findChildViewById is generic, so the result is cast to Button at this assignment; null
      // means no view under rootView carries this ID.
      Button forgotPWBtn = ViewBindings.findChildViewById(rootView, R.id.forgotPWBtn);
      if (forgotPWBtn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.passwordField;
      EditText passwordField = ViewBindings.findChildViewById(rootView, R.id.passwordField);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.printFaqBtn;
      Button printFaqBtn = ViewBindings.findChildViewById(rootView, R.id.printFaqBtn);
      if (printFaqBtn == null) {
        break missingId;
      }

      id = R.id.printLoginBtnsHolder;
      RelativeLayout printLoginBtnsHolder = ViewBindings.findChildViewById(rootView, R.id.printLoginBtnsHolder);
      if (printLoginBtnsHolder == null) {
        break missingId;
      }

      id = R.id.printLoginCancelBtn;
      Button printLoginCancelBtn = ViewBindings.findChildViewById(rootView, R.id.printLoginCancelBtn);
      if (printLoginCancelBtn == null) {
        break missingId;
      }

      id = R.id.printLoginFieldsHolder;
      LinearLayout printLoginFieldsHolder = ViewBindings.findChildViewById(rootView, R.id.printLoginFieldsHolder);
      if (printLoginFieldsHolder == null) {
        break missingId;
      }

      id = R.id.printLoginLoginBtn;
      Button printLoginLoginBtn = ViewBindings.findChildViewById(rootView, R.id.printLoginLoginBtn);
      if (printLoginLoginBtn == null) {
        break missingId;
      }

      id = R.id.printLoginStartBtnsHolder;
      LinearLayout printLoginStartBtnsHolder = ViewBindings.findChildViewById(rootView, R.id.printLoginStartBtnsHolder);
      if (printLoginStartBtnsHolder == null) {
        break missingId;
      }

      id = R.id.printLoginStartLoginBtn;
      Button printLoginStartLoginBtn = ViewBindings.findChildViewById(rootView, R.id.printLoginStartLoginBtn);
      if (printLoginStartLoginBtn == null) {
        break missingId;
      }

      id = R.id.printLoginStartRegBtn;
      Button printLoginStartRegBtn = ViewBindings.findChildViewById(rootView, R.id.printLoginStartRegBtn);
      if (printLoginStartRegBtn == null) {
        break missingId;
      }

      id = R.id.printLoginTitle;
      TextView printLoginTitle = ViewBindings.findChildViewById(rootView, R.id.printLoginTitle);
      if (printLoginTitle == null) {
        break missingId;
      }

      id = R.id.privPolicyBtn;
      Button privPolicyBtn = ViewBindings.findChildViewById(rootView, R.id.privPolicyBtn);
      if (privPolicyBtn == null) {
        break missingId;
      }

      id = R.id.usernameField;
      EditText usernameField = ViewBindings.findChildViewById(rootView, R.id.usernameField);
      if (usernameField == null) {
        break missingId;
      }

      // Reached only after all fourteen searches succeed; the cast assumes the layout's top
      // element is a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, forgotPWBtn, imageView,
          passwordField, printFaqBtn, printLoginBtnsHolder, printLoginCancelBtn,
          printLoginFieldsHolder, printLoginLoginBtn, printLoginStartBtnsHolder,
          printLoginStartLoginBtn, printLoginStartRegBtn, printLoginTitle, privPolicyBtn,
          usernameField);
    }
    // getResourceName turns the int in id into its full name, such as package:id/usernameField
    // when the last search failed, so the message shows a name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so a layout that lacks any required ID fails inside bind
    // rather than when a caller later uses a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
