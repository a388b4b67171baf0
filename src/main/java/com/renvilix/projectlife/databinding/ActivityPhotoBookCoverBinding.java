/*
 * Binds the activity_photo_book_cover layout to final typed fields for its button bars, cover type
 * spinner, toggle buttons, cover view and overlay, and two text entry panels. inflate builds the
 * tree and passes the root to bind. bind takes the root as is and then checks eighteen children by
 * id in a fixed order. It throws on the first child that is absent, so a holder exists only when
 * the whole layout matched. Custom view classes from the printui package are bound the same way as
 * platform widgets.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.CustomPhotoTextEntryPanel;
import com.renvilix.projectlife.printui.FoilStampedTextEntryPanel;
import com.renvilix.projectlife.printui.PhotoBookCoverActivity.PhotoBookCoverOverlay;
import com.renvilix.projectlife.printui.PhotoBookCoverActivity.PhotoBookCoverView;

public final class ActivityPhotoBookCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityPhotoBookCover;

  @NonNull
  public final RelativeLayout btmBtnsBar;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final LinearLayout coverTypeHolder;

  @NonNull
  public final Spinner coverTypeSpinner;

  @NonNull
  public final TextView coverTypeSpinnerLabel;

  /**
   * Typed as a class nested in PhotoBookCoverActivity; if the layout puts a view of another class
   * under this id, the assignment in bind throws ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final PhotoBookCoverView coverView;

  @NonNull
  public final RelativeLayout coverViewHolder;

  @NonNull
  public final PhotoBookCoverOverlay coverViewOverlay;

  /**
   * Like coverView, this and foilStampedTextEntryPanel are custom panel classes, so the same type
   * rule applies to their ids.
   */
  @NonNull
  public final CustomPhotoTextEntryPanel customPhotoTextEntryPanel;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final LinearLayout editModeHolder;

  @NonNull
  public final ImageButton editPhotoBtn;

  @NonNull
  public final ImageButton editTextBtn;

  @NonNull
  public final FoilStampedTextEntryPanel foilStampedTextEntryPanel;

  /**
   * segFront, segFull and segSpine are three separate ToggleButtons, each found by its own id;
   * nothing in this holder links their checked states.
   */
  @NonNull
  public final ToggleButton segFront;

  @NonNull
  public final ToggleButton segFull;

  @NonNull
  public final ToggleButton segSpine;

  /**
   * Bound under the layout's id textView3 and checked as required like every other field.
   */
  @NonNull
  public final TextView textView3;

  /**
   * Private, so instances come only from bind, which has confirmed every argument against the
   * inflated tree first.
   */
  private ActivityPhotoBookCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPhotoBookCover, @NonNull RelativeLayout btmBtnsBar,
      @NonNull Button cancelBtn, @NonNull LinearLayout coverTypeHolder,
      @NonNull Spinner coverTypeSpinner, @NonNull TextView coverTypeSpinnerLabel,
      @NonNull PhotoBookCoverView coverView, @NonNull RelativeLayout coverViewHolder,
      @NonNull PhotoBookCoverOverlay coverViewOverlay,
      @NonNull CustomPhotoTextEntryPanel customPhotoTextEntryPanel, @NonNull Button doneBtn,
      @NonNull LinearLayout editModeHolder, @NonNull ImageButton editPhotoBtn,
      @NonNull ImageButton editTextBtn, @NonNull FoilStampedTextEntryPanel foilStampedTextEntryPanel,
      @NonNull ToggleButton segFront, @NonNull ToggleButton segFull, @NonNull ToggleButton segSpine,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.activityPhotoBookCover = activityPhotoBookCover;
    this.btmBtnsBar = btmBtnsBar;
    this.cancelBtn = cancelBtn;
    this.coverTypeHolder = coverTypeHolder;
    this.coverTypeSpinner = coverTypeSpinner;
    this.coverTypeSpinnerLabel = coverTypeSpinnerLabel;
    this.coverView = coverView;
    this.coverViewHolder = coverViewHolder;
    this.coverViewOverlay = coverViewOverlay;
    this.customPhotoTextEntryPanel = customPhotoTextEntryPanel;
    this.doneBtn = doneBtn;
    this.editModeHolder = editModeHolder;
    this.editPhotoBtn = editPhotoBtn;
    this.editTextBtn = editTextBtn;
    this.foilStampedTextEntryPanel = foilStampedTextEntryPanel;
    this.segFront = segFront;
    this.segFull = segFull;
    this.segSpine = segSpine;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBookCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBookCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so bind always receives the layout root; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_photo_book_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBookCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Assigned before any lookup because it needs no search and cannot be missing; the cast
      // still throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout activityPhotoBookCover = (RelativeLayout) rootView;

      // Checks run in the same order as the fields: a layout lacking both doneBtn and segSpine
      // reports doneBtn, because its break comes first and later ids are never tried.
      id = R.id.btmBtnsBar;
      RelativeLayout btmBtnsBar = ViewBindings.findChildViewById(rootView, id);
      if (btmBtnsBar == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.coverTypeHolder;
      LinearLayout coverTypeHolder = ViewBindings.findChildViewById(rootView, id);
      if (coverTypeHolder == null) {
        break missingId;
      }

      id = R.id.coverTypeSpinner;
      Spinner coverTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (coverTypeSpinner == null) {
        break missingId;
      }

      id = R.id.coverTypeSpinnerLabel;
      TextView coverTypeSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (coverTypeSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.coverView;
      PhotoBookCoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.coverViewHolder;
      RelativeLayout coverViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (coverViewHolder == null) {
        break missingId;
      }

      id = R.id.coverViewOverlay;
      PhotoBookCoverOverlay coverViewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (coverViewOverlay == null) {
        break missingId;
      }

      id = R.id.customPhotoTextEntryPanel;
      CustomPhotoTextEntryPanel customPhotoTextEntryPanel = ViewBindings.findChildViewById(rootView, id);
      if (customPhotoTextEntryPanel == null) {
        break missingId;
      }

      id = R.id.doneBtn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.editModeHolder;
      LinearLayout editModeHolder = ViewBindings.findChildViewById(rootView, id);
      if (editModeHolder == null) {
        break missingId;
      }

      id = R.id.editPhotoBtn;
      ImageButton editPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoBtn == null) {
        break missingId;
      }

      id = R.id.editTextBtn;
      ImageButton editTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (editTextBtn == null) {
        break missingId;
      }

      id = R.id.foilStampedTextEntryPanel;
      FoilStampedTextEntryPanel foilStampedTextEntryPanel = ViewBindings.findChildViewById(rootView, id);
      if (foilStampedTextEntryPanel == null) {
        break missingId;
      }

      id = R.id.segFront;
      ToggleButton segFront = ViewBindings.findChildViewById(rootView, id);
      if (segFront == null) {
        break missingId;
      }

      id = R.id.segFull;
      ToggleButton segFull = ViewBindings.findChildViewById(rootView, id);
      if (segFull == null) {
        break missingId;
      }

      id = R.id.segSpine;
      ToggleButton segSpine = ViewBindings.findChildViewById(rootView, id);
      if (segSpine == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The root appears twice here, once as rootView and once as activityPhotoBookCover, and both
      // arguments refer to one view.
      return new ActivityPhotoBookCoverBinding((RelativeLayout) rootView, activityPhotoBookCover,
          btmBtnsBar, cancelBtn, coverTypeHolder, coverTypeSpinner, coverTypeSpinnerLabel,
          coverView, coverViewHolder, coverViewOverlay, customPhotoTextEntryPanel, doneBtn,
          editModeHolder, editPhotoBtn, editTextBtn, foilStampedTextEntryPanel, segFront, segFull,
          segSpine, textView3);
    }
    // id holds the last id tried, which is the one that failed; getResourceName gives its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
