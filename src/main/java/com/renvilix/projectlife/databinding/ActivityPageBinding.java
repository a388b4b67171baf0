/*
 * Binds the views of the activity_page layout into one object that holds typed references to its
 * FrameLayout root and thirty-four child views, among them the app's own PageView, ScalableLayout,
 * picker and panel classes. Both inflate methods create the view tree and pass its root to bind,
 * and bind can also be called on a tree built elsewhere. bind searches for each child by resource
 * ID in alphabetical field order and builds the binding only once every search has found a view.
 * The first failed search stops the chain and produces a NullPointerException that carries that
 * ID's resource name. All references are final and set once by the private constructor.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.CardKitPicker;
import com.renvilix.projectlife.ui.CardPicker;
import com.renvilix.projectlife.ui.LayoutColorPalettePicker;
import com.renvilix.projectlife.ui.LayoutPicker;
import com.renvilix.projectlife.ui.PageView;
import com.renvilix.projectlife.ui.PhotoAdjustmentPanel;
import com.renvilix.projectlife.ui.ScalableLayout;
import com.renvilix.projectlife.ui.TextEntryPanel;

public final class ActivityPageBinding implements ViewBinding {
  /**
   * Private, so it is read only through getRoot, whose return type is narrowed from View to
   * FrameLayout, saving callers a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as the app's PhotoAdjustmentPanel. The view bind stores here is cast to that class,
   * so a view of another class under this ID makes bind throw ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final PhotoAdjustmentPanel adjustPhotoPanel;

  @NonNull
  public final TextView adjustPhotoValLabel;

  /**
   * The fields ending in BtnCard and BtnPhoto come in pairs, each with its own ID and its own
   * lookup. Every one of them must exist in the layout for bind to succeed.
   */
  @NonNull
  public final ImageButton adjustPhototBtnCard;

  @NonNull
  public final ImageButton adjustPhototBtnPhoto;

  @NonNull
  public final RelativeLayout baseBtnsLayout;

  @NonNull
  public final CardKitPicker cardKitPicker;

  @NonNull
  public final CardPicker cardPicker;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final LayoutColorPalettePicker colorPalette;

  @NonNull
  public final RelativeLayout contentHolder;

  @NonNull
  public final RelativeLayout dismissLayer;

  @NonNull
  public final ImageButton editCardBtnCard;

  @NonNull
  public final ImageButton editCardBtnPhoto;

  @NonNull
  public final ImageButton exportBtn;

  /**
   * The four help image fields are required like every other field here. The search goes by ID
   * only, so a view hidden through its visibility still counts as present.
   */
  @NonNull
  public final ImageView helpBackLayouts;

  @NonNull
  public final ImageView helpChangeLayout;

  @NonNull
  public final ImageView helpExportLayouts;

  @NonNull
  public final ImageView helpUndoLayouts;

  @NonNull
  public final ImageButton layoutBtn;

  @NonNull
  public final LayoutPicker layoutPicker;

  /**
   * pageView and pageViewContainer are found by separate ID searches from the root, so the binding
   * itself records nothing about whether one is nested in the other.
   */
  @NonNull
  public final PageView pageView;

  @NonNull
  public final ScalableLayout pageViewContainer;

  @NonNull
  public final ImageButton pickCardBtnCard;

  @NonNull
  public final ImageButton pickCardBtnPhoto;

  @NonNull
  public final ImageButton pickPhotoBtnCard;

  @NonNull
  public final ImageButton pickPhotoBtnPhoto;

  @NonNull
  public final RelativeLayout pocketBtnsLayout;

  @NonNull
  public final ImageButton redoBtn;

  @NonNull
  public final ImageButton rotateBtnCard;

  @NonNull
  public final ImageButton rotateBtnPhoto;

  @NonNull
  public final TextEntryPanel textEntryPanel;

  @NonNull
  public final ImageView trashIcon;

  @NonNull
  public final RelativeLayout trashView;

  @NonNull
  public final ImageButton undoBtn;

  /**
   * Private, so bind is the only caller and every argument reaching it has passed a null check.
   * The parameters follow the same alphabetical order as the fields and bind's lookups. Many share
   * a type such as ImageButton, so two swapped arguments would still compile and silently exchange
   * fields.
   */
  private ActivityPageBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoAdjustmentPanel adjustPhotoPanel, @NonNull TextView adjustPhotoValLabel,
      @NonNull ImageButton adjustPhototBtnCard, @NonNull ImageButton adjustPhototBtnPhoto,
      @NonNull RelativeLayout baseBtnsLayout, @NonNull CardKitPicker cardKitPicker,
      @NonNull CardPicker cardPicker, @NonNull ImageButton closeBtn,
      @NonNull LayoutColorPalettePicker colorPalette, @NonNull RelativeLayout contentHolder,
      @NonNull RelativeLayout dismissLayer, @NonNull ImageButton editCardBtnCard,
      @NonNull ImageButton editCardBtnPhoto, @NonNull ImageButton exportBtn,
      @NonNull ImageView helpBackLayouts, @NonNull ImageView helpChangeLayout,
      @NonNull ImageView helpExportLayouts, @NonNull ImageView helpUndoLayouts,
      @NonNull ImageButton layoutBtn, @NonNull LayoutPicker layoutPicker,
      @NonNull PageView pageView, @NonNull ScalableLayout pageViewContainer,
      @NonNull ImageButton pickCardBtnCard, @NonNull ImageButton pickCardBtnPhoto,
      @NonNull ImageButton pickPhotoBtnCard, @NonNull ImageButton pickPhotoBtnPhoto,
      @NonNull RelativeLayout pocketBtnsLayout, @NonNull ImageButton redoBtn,
      @NonNull ImageButton rotateBtnCard, @NonNull ImageButton rotateBtnPhoto,
      @NonNull TextEntryPanel textEntryPanel, @NonNull ImageView trashIcon,
      @NonNull RelativeLayout trashView, @NonNull ImageButton undoBtn) {
    this.rootView = rootView;
    this.adjustPhotoPanel = adjustPhotoPanel;
    this.adjustPhotoValLabel = adjustPhotoValLabel;
    this.adjustPhototBtnCard = adjustPhototBtnCard;
    this.adjustPhototBtnPhoto = adjustPhototBtnPhoto;
    this.baseBtnsLayout = baseBtnsLayout;
    this.cardKitPicker = cardKitPicker;
    this.cardPicker = cardPicker;
    this.closeBtn = closeBtn;
    this.colorPalette = colorPalette;
    this.contentHolder = contentHolder;
    this.dismissLayer = dismissLayer;
    this.editCardBtnCard = editCardBtnCard;
    this.editCardBtnPhoto = editCardBtnPhoto;
    this.exportBtn = exportBtn;
    this.helpBackLayouts = helpBackLayouts;
    this.helpChangeLayout = helpChangeLayout;
    this.helpExportLayouts = helpExportLayouts;
    this.helpUndoLayouts = helpUndoLayouts;
    this.layoutBtn = layoutBtn;
    this.layoutPicker = layoutPicker;
    this.pageView = pageView;
    this.pageViewContainer = pageViewContainer;
    this.pickCardBtnCard = pickCardBtnCard;
    this.pickCardBtnPhoto = pickCardBtnPhoto;
    this.pickPhotoBtnCard = pickPhotoBtnCard;
    this.pickPhotoBtnPhoto = pickPhotoBtnPhoto;
    this.pocketBtnsLayout = pocketBtnsLayout;
    this.redoBtn = redoBtn;
    this.rotateBtnCard = rotateBtnCard;
    this.rotateBtnPhoto = rotateBtnPhoto;
    this.textEntryPanel = textEntryPanel;
    this.trashIcon = trashIcon;
    this.trashView = trashView;
    this.undoBtn = undoBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached; the caller places the root itself, for example with
    // setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent,
    // and the root is what bind needs; the parent, when given, still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_page, parent, false);
    // Passing true with a null parent fails here with a NullPointerException, because addView is
    // called on parent without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Because it is set before each search, after a break
    // it names the view that was missing.
    int id;
    // Every failed search breaks out of this labeled block to the throw after it; only the return
    // at its end leaves the method normally.
    missingId: {
      id = R.id.adjustPhotoPanel;
      // findChildViewById is generic, so the found view is cast to the declared type at this
      // assignment, custom classes included; null means no view under rootView carries the ID.
      PhotoAdjustmentPanel adjustPhotoPanel = ViewBindings.findChildViewById(rootView, R.id.adjustPhotoPanel);
      if (adjustPhotoPanel == null) {
        break missingId;
      }

      id = R.id.adjustPhotoValLabel;
      TextView adjustPhotoValLabel = ViewBindings.findChildViewById(rootView, R.id.adjustPhotoValLabel);
      if (adjustPhotoValLabel == null) {
        break missingId;
      }

      id = R.id.adjustPhototBtnCard;
      ImageButton adjustPhototBtnCard = ViewBindings.findChildViewById(rootView, R.id.adjustPhototBtnCard);
      if (adjustPhototBtnCard == null) {
        break missingId;
      }

      id = R.id.adjustPhototBtnPhoto;
      ImageButton adjustPhototBtnPhoto = ViewBindings.findChildViewById(rootView, R.id.adjustPhototBtnPhoto);
      if (adjustPhototBtnPhoto == null) {
        break missingId;
      }

      id = R.id.baseBtnsLayout;
      RelativeLayout baseBtnsLayout = ViewBindings.findChildViewById(rootView, R.id.baseBtnsLayout);
      if (baseBtnsLayout == null) {
        break missingId;
      }

      id = R.id.cardKitPicker;
      // The search matches on ID alone; whether the view really is a CardKitPicker is checked only
      // by the cast at this assignment.
      CardKitPicker cardKitPicker = ViewBindings.findChildViewById(rootView, R.id.cardKitPicker);
      if (cardKitPicker == null) {
        break missingId;
      }

      id = R.id.cardPicker;
      CardPicker cardPicker = ViewBindings.findChildViewById(rootView, R.id.cardPicker);
      if (cardPicker == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, R.id.closeBtn);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.colorPalette;
      LayoutColorPalettePicker colorPalette = ViewBindings.findChildViewById(rootView, R.id.colorPalette);
      if (colorPalette == null) {
        break missingId;
      }

      id = R.id.contentHolder;
      RelativeLayout contentHolder = ViewBindings.findChildViewById(rootView, R.id.contentHolder);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.dismissLayer;
      RelativeLayout dismissLayer = ViewBindings.findChildViewById(rootView, R.id.dismissLayer);
      if (dismissLayer == null) {
        break missingId;
      }

      id = R.id.editCardBtnCard;
      ImageButton editCardBtnCard = ViewBindings.findChildViewById(rootView, R.id.editCardBtnCard);
      if (editCardBtnCard == null) {
        break missingId;
      }

      id = R.id.editCardBtnPhoto;
      ImageButton editCardBtnPhoto = ViewBindings.findChildViewById(rootView, R.id.editCardBtnPhoto);
      if (editCardBtnPhoto == null) {
        break missingId;
      }

      id = R.id.exportBtn;
      ImageButton exportBtn = ViewBindings.findChildViewById(rootView, R.id.exportBtn);
      if (exportBtn == null) {
        break missingId;
      }

      id = R.id.helpBackLayouts;
      ImageView helpBackLayouts = ViewBindings.findChildViewById(rootView, R.id.helpBackLayouts);
      if (helpBackLayouts == null) {
        break missingId;
      }

      id = R.id.helpChangeLayout;
      ImageView helpChangeLayout = ViewBindings.findChildViewById(rootView, R.id.helpChangeLayout);
      if (helpChangeLayout == null) {
        break missingId;
      }

      id = R.id.helpExportLayouts;
      ImageView helpExportLayouts = ViewBindings.findChildViewById(rootView, R.id.helpExportLayouts);
      if (helpExportLayouts == null) {
        break missingId;
      }

      id = R.id.helpUndoLayouts;
      ImageView helpUndoLayouts = ViewBindings.findChildViewById(rootView, R.id.helpUndoLayouts);
      if (helpUndoLayouts == null) {
        break missingId;
      }

      id = R.id.layoutBtn;
      ImageButton layoutBtn = ViewBindings.findChildViewById(rootView, R.id.layoutBtn);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.layoutPicker;
      LayoutPicker layoutPicker = ViewBindings.findChildViewById(rootView, R.id.layoutPicker);
      if (layoutPicker == null) {
        break missingId;
      }

      id = R.id.pageView;
      PageView pageView = ViewBindings.findChildViewById(rootView, R.id.pageView);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.pageViewContainer;
      ScalableLayout pageViewContainer = ViewBindings.findChildViewById(rootView, R.id.pageViewContainer);
      if (pageViewContainer == null) {
        break missingId;
      }

      id = R.id.pickCardBtnCard;
      ImageButton pickCardBtnCard = ViewBindings.findChildViewById(rootView, R.id.pickCardBtnCard);
      if (pickCardBtnCard == null) {
        break missingId;
      }

      id = R.id.pickCardBtnPhoto;
      ImageButton pickCardBtnPhoto = ViewBindings.findChildViewById(rootView, R.id.pickCardBtnPhoto);
      if (pickCardBtnPhoto == null) {
        break missingId;
      }

      id = R.id.pickPhotoBtnCard;
      ImageButton pickPhotoBtnCard = ViewBindings.findChildViewById(rootView, R.id.pickPhotoBtnCard);
      if (pickPhotoBtnCard == null) {
        break missingId;
      }

      id = R.id.pickPhotoBtnPhoto;
      ImageButton pickPhotoBtnPhoto = ViewBindings.findChildViewById(rootView, R.id.pickPhotoBtnPhoto);
      if (pickPhotoBtnPhoto == null) {
        break missingId;
      }

      id = R.id.pocketBtnsLayout;
      RelativeLayout pocketBtnsLayout = ViewBindings.findChildViewById(rootView, R.id.pocketBtnsLayout);
      if (pocketBtnsLayout == null) {
        break missingId;
      }

      id = R.id.redoBtn;
      ImageButton redoBtn = ViewBindings.findChildViewById(rootView, R.id.redoBtn);
      if (redoBtn == null) {
        break missingId;
      }

      id = R.id.rotateBtnCard;
      ImageButton rotateBtnCard = ViewBindings.findChildViewById(rootView, R.id.rotateBtnCard);
      if (rotateBtnCard == null) {
        break missingId;
      }

      id = R.id.rotateBtnPhoto;
      ImageButton rotateBtnPhoto = ViewBindings.findChildViewById(rootView, R.id.rotateBtnPhoto);
      if (rotateBtnPhoto == null) {
        break missingId;
      }

      id = R.id.textEntryPanel;
      TextEntryPanel textEntryPanel = ViewBindings.findChildViewById(rootView, R.id.textEntryPanel);
      if (textEntryPanel == null) {
        break missingId;
      }

      id = R.id.trashIcon;
      ImageView trashIcon = ViewBindings.findChildViewById(rootView, R.id.trashIcon);
      if (trashIcon == null) {
        break missingId;
      }

      id = R.id.trashView;
      // Worked case: if the layout lacked trashView, the thirty-two searches above would succeed
      // and id would be set to R.id.trashView. This check would then break out, undoBtn would
      // never be searched, and the message would end in id/trashView.
      RelativeLayout trashView = ViewBindings.findChildViewById(rootView, R.id.trashView);
      if (trashView == null) {
        break missingId;
      }

      id = R.id.undoBtn;
      ImageButton undoBtn = ViewBindings.findChildViewById(rootView, R.id.undoBtn);
      if (undoBtn == null) {
        break missingId;
      }

      // Reached only when all thirty-four views were found. The cast assumes the layout's top
      // element is a FrameLayout and is the only check on the root's class.
      return new ActivityPageBinding((FrameLayout) rootView, adjustPhotoPanel, adjustPhotoValLabel,
          adjustPhototBtnCard, adjustPhototBtnPhoto, baseBtnsLayout, cardKitPicker, cardPicker,
          closeBtn, colorPalette, contentHolder, dismissLayer, editCardBtnCard, editCardBtnPhoto,
          exportBtn, helpBackLayouts, helpChangeLayout, helpExportLayouts, helpUndoLayouts,
          layoutBtn, layoutPicker, pageView, pageViewContainer, pickCardBtnCard, pickCardBtnPhoto,
          pickPhotoBtnCard, pickPhotoBtnPhoto, pocketBtnsLayout, redoBtn, rotateBtnCard,
          rotateBtnPhoto, textEntryPanel, trashIcon, trashView, undoBtn);
    }
    // getResourceName maps the int in id to a name of the form package:id/entry, giving a readable
    // message instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout missing a required ID fails inside
    // bind before any caller can touch a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
