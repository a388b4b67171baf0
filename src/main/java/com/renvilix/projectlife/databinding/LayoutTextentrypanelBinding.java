/*
 * Binds a text-entry panel: a RelativeLayout root containing an EditText, a font-size Button, a
 * LinearLayout and eight ImageButtons, each held in a final field. The inflate overloads produce
 * the view tree from one layout resource and pass it to bind. bind finds all eleven children in a
 * set order and either builds the binding or throws, naming the first missing one. Code holding
 * the binding reads and wires these views directly through its public fields.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutTextentrypanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout, the type bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton alignmentBtn;

  @NonNull
  public final ImageButton fftBtn;

  @NonNull
  public final ImageButton fontBtn;

  @NonNull
  public final Button fontSizeBtn;

  @NonNull
  public final ImageButton linespacingBtn;

  @NonNull
  public final ImageButton textColorBtn;

  @NonNull
  public final ImageButton textEntryCloseBtn;

  @NonNull
  public final EditText textEntryEdit;

  @NonNull
  public final ImageButton textEntryMoreOptions;

  /**
   * The one ViewGroup among the looked-up children; bind requires only that a LinearLayout with
   * this id exists, not anything about its contents.
   */
  @NonNull
  public final LinearLayout textOptsView;

  @NonNull
  public final ImageButton verticalOffsetBtn;

  /**
   * Takes the eleven views in the same order bind finds them; being private, it is reached only
   * through bind, so no field is ever null.
   */
  private LayoutTextentrypanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton alignmentBtn, @NonNull ImageButton fftBtn, @NonNull ImageButton fontBtn,
      @NonNull Button fontSizeBtn, @NonNull ImageButton linespacingBtn,
      @NonNull ImageButton textColorBtn, @NonNull ImageButton textEntryCloseBtn,
      @NonNull EditText textEntryEdit, @NonNull ImageButton textEntryMoreOptions,
      @NonNull LinearLayout textOptsView, @NonNull ImageButton verticalOffsetBtn) {
    this.rootView = rootView;
    this.alignmentBtn = alignmentBtn;
    this.fftBtn = fftBtn;
    this.fontBtn = fontBtn;
    this.fontSizeBtn = fontSizeBtn;
    this.linespacingBtn = linespacingBtn;
    this.textColorBtn = textColorBtn;
    this.textEntryCloseBtn = textEntryCloseBtn;
    this.textEntryEdit = textEntryEdit;
    this.textEntryMoreOptions = textEntryMoreOptions;
    this.textOptsView = textOptsView;
    this.verticalOffsetBtn = verticalOffsetBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextentrypanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextentrypanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind casts, not the
    // parent; here the parent only shapes layout parameters. Attaching is done by addView, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_textentrypanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextentrypanelBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    // Eleven lookups run in declaration order, and each null breaks out with id unchanged. For
    // example, if textEntryEdit is absent, id stays R.id.textEntryEdit, the seven views found
    // before it are discarded, and the three after it are never searched.
    missingId: {
      id = R.id.alignmentBtn;
      ImageButton alignmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (alignmentBtn == null) {
        break missingId;
      }

      id = R.id.fftBtn;
      ImageButton fftBtn = ViewBindings.findChildViewById(rootView, id);
      if (fftBtn == null) {
        break missingId;
      }

      id = R.id.fontBtn;
      ImageButton fontBtn = ViewBindings.findChildViewById(rootView, id);
      if (fontBtn == null) {
        break missingId;
      }

      id = R.id.fontSizeBtn;
      // Declared as Button rather than ImageButton, so the view with this id must be a Button or
      // subclass; since ImageButton is not a Button, a mismatch raises ClassCastException at this
      // assignment.
      Button fontSizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeBtn == null) {
        break missingId;
      }

      id = R.id.linespacingBtn;
      ImageButton linespacingBtn = ViewBindings.findChildViewById(rootView, id);
      if (linespacingBtn == null) {
        break missingId;
      }

      id = R.id.textColorBtn;
      ImageButton textColorBtn = ViewBindings.findChildViewById(rootView, id);
      if (textColorBtn == null) {
        break missingId;
      }

      id = R.id.textEntryCloseBtn;
      ImageButton textEntryCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (textEntryCloseBtn == null) {
        break missingId;
      }

      id = R.id.textEntryEdit;
      EditText textEntryEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEntryEdit == null) {
        break missingId;
      }

      id = R.id.textEntryMoreOptions;
      ImageButton textEntryMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (textEntryMoreOptions == null) {
        break missingId;
      }

      id = R.id.textOptsView;
      LinearLayout textOptsView = ViewBindings.findChildViewById(rootView, id);
      if (textOptsView == null) {
        break missingId;
      }

      id = R.id.verticalOffsetBtn;
      ImageButton verticalOffsetBtn = ViewBindings.findChildViewById(rootView, id);
      if (verticalOffsetBtn == null) {
        break missingId;
      }

      // The root cast succeeds only when the view given to bind is a RelativeLayout; because it
      // runs after all lookups, a wrong root type surfaces only once every child has been found.
      return new LayoutTextentrypanelBinding((RelativeLayout) rootView, alignmentBtn, fftBtn,
          fontBtn, fontSizeBtn, linespacingBtn, textColorBtn, textEntryCloseBtn, textEntryEdit,
          textEntryMoreOptions, textOptsView, verticalOffsetBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
