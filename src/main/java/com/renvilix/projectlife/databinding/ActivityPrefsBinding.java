/*
 * Holds typed references to the views of the activity_prefs layout, so callers reach each one
 * without repeated id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind can also take a tree inflated elsewhere. It resolves sixteen required child views by id, in
 * alphabetical order of their field names, and stores them with the root LinearLayout in final
 * fields of a new instance. If any required view is absent, no instance is made and a
 * NullPointerException naming that id is thrown, so every field of a returned binding is set.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.LayoutThumbnailView;

public final class ActivityPrefsBinding implements ViewBinding {
  /**
   * Top-level view of the layout; private, and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final, set once by the constructor, and was checked for null by
   * bind before being stored.
   */
  @NonNull
  public final RelativeLayout collageTemplateCell;

  /**
   * The view found under this id must be a LayoutThumbnailView. Otherwise the typed assignment in
   * bind fails with a ClassCastException rather than returning null.
   */
  @NonNull
  public final LayoutThumbnailView collageThumb;

  @NonNull
  public final TextView collageThumbName;

  @NonNull
  public final Switch dropShadowsSwitch;

  @NonNull
  public final RelativeLayout fftField;

  @NonNull
  public final Spinner fftFontNameSpinner;

  @NonNull
  public final Spinner fftFontSizeSpinner;

  @NonNull
  public final TextView fftLabel;

  @NonNull
  public final Spinner fontNameSpinner;

  @NonNull
  public final Spinner fontSizeSpinner;

  @NonNull
  public final RelativeLayout pageTemplateCell;

  @NonNull
  public final LayoutThumbnailView pageThumb;

  @NonNull
  public final TextView pageThumbName;

  @NonNull
  public final TextView printOptsTitleBar;

  @NonNull
  public final Switch squareCornersSwitch;

  @NonNull
  public final TextView versionString;

  /**
   * Private, so bind is the only way to get an instance. Every argument has therefore already been
   * found and checked when it is stored.
   */
  private ActivityPrefsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout collageTemplateCell, @NonNull LayoutThumbnailView collageThumb,
      @NonNull TextView collageThumbName, @NonNull Switch dropShadowsSwitch,
      @NonNull RelativeLayout fftField, @NonNull Spinner fftFontNameSpinner,
      @NonNull Spinner fftFontSizeSpinner, @NonNull TextView fftLabel,
      @NonNull Spinner fontNameSpinner, @NonNull Spinner fontSizeSpinner,
      @NonNull RelativeLayout pageTemplateCell, @NonNull LayoutThumbnailView pageThumb,
      @NonNull TextView pageThumbName, @NonNull TextView printOptsTitleBar,
      @NonNull Switch squareCornersSwitch, @NonNull TextView versionString) {
    this.rootView = rootView;
    this.collageTemplateCell = collageTemplateCell;
    this.collageThumb = collageThumb;
    this.collageThumbName = collageThumbName;
    this.dropShadowsSwitch = dropShadowsSwitch;
    this.fftField = fftField;
    this.fftFontNameSpinner = fftFontNameSpinner;
    this.fftFontSizeSpinner = fftFontSizeSpinner;
    this.fftLabel = fftLabel;
    this.fontNameSpinner = fontNameSpinner;
    this.fontSizeSpinner = fontSizeSpinner;
    this.pageTemplateCell = pageTemplateCell;
    this.pageThumb = pageThumb;
    this.pageThumbName = pageThumbName;
    this.printOptsTitleBar = printOptsTitleBar;
    this.squareCornersSwitch = squareCornersSwitch;
    this.versionString = versionString;
  }

  /**
   * Returns the same object that was passed to bind, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no container to apply to and the
   * view is left unattached.
   */
  @NonNull
  public static ActivityPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static ActivityPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for it. Attaching stays false
    // because inflate with attachment returns the parent instead of the inflated root, and bind
    // needs the inflated root.
    View root = inflater.inflate(R.layout.activity_prefs, parent, false);
    // Adding the view by hand gives the same attachment while root still points at the layout's
    // own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null: a missing view raises NullPointerException. rootView must be a
   * LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityPrefsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before every lookup, so when a check fails the labelled block exits with id
    // still holding the view that was not found.
    missingId: {
      id = R.id.collageTemplateCell;
      // findChildViewById searches rootView's descendants for this id and returns null when none
      // matches.
      RelativeLayout collageTemplateCell = ViewBindings.findChildViewById(rootView, id);
      if (collageTemplateCell == null) {
        break missingId;
      }

      id = R.id.collageThumb;
      LayoutThumbnailView collageThumb = ViewBindings.findChildViewById(rootView, id);
      if (collageThumb == null) {
        break missingId;
      }

      id = R.id.collageThumbName;
      TextView collageThumbName = ViewBindings.findChildViewById(rootView, id);
      if (collageThumbName == null) {
        break missingId;
      }

      id = R.id.dropShadowsSwitch;
      Switch dropShadowsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dropShadowsSwitch == null) {
        break missingId;
      }

      id = R.id.fftField;
      RelativeLayout fftField = ViewBindings.findChildViewById(rootView, id);
      if (fftField == null) {
        break missingId;
      }

      id = R.id.fftFontNameSpinner;
      Spinner fftFontNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fftFontNameSpinner == null) {
        break missingId;
      }

      id = R.id.fftFontSizeSpinner;
      Spinner fftFontSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fftFontSizeSpinner == null) {
        break missingId;
      }

      // Lookups stop at the first gap. For example, if both fftLabel and versionString are absent,
      // the break here leaves id equal to R.id.fftLabel, and versionString is never searched.
      id = R.id.fftLabel;
      TextView fftLabel = ViewBindings.findChildViewById(rootView, id);
      if (fftLabel == null) {
        break missingId;
      }

      id = R.id.fontNameSpinner;
      Spinner fontNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontNameSpinner == null) {
        break missingId;
      }

      id = R.id.fontSizeSpinner;
      Spinner fontSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSpinner == null) {
        break missingId;
      }

      id = R.id.pageTemplateCell;
      RelativeLayout pageTemplateCell = ViewBindings.findChildViewById(rootView, id);
      if (pageTemplateCell == null) {
        break missingId;
      }

      id = R.id.pageThumb;
      LayoutThumbnailView pageThumb = ViewBindings.findChildViewById(rootView, id);
      if (pageThumb == null) {
        break missingId;
      }

      id = R.id.pageThumbName;
      TextView pageThumbName = ViewBindings.findChildViewById(rootView, id);
      if (pageThumbName == null) {
        break missingId;
      }

      id = R.id.printOptsTitleBar;
      TextView printOptsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (printOptsTitleBar == null) {
        break missingId;
      }

      id = R.id.squareCornersSwitch;
      Switch squareCornersSwitch = ViewBindings.findChildViewById(rootView, id);
      if (squareCornersSwitch == null) {
        break missingId;
      }

      id = R.id.versionString;
      TextView versionString = ViewBindings.findChildViewById(rootView, id);
      if (versionString == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded.
      return new ActivityPrefsBinding((LinearLayout) rootView, collageTemplateCell, collageThumb,
          collageThumbName, dropShadowsSwitch, fftField, fftFontNameSpinner, fftFontSizeSpinner,
          fftLabel, fontNameSpinner, fontSizeSpinner, pageTemplateCell, pageThumb, pageThumbName,
          printOptsTitleBar, squareCornersSwitch, versionString);
    }
    // Turns the numeric id into its resource name; for a missing collageThumb the message ends in
    // id/collageThumb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
