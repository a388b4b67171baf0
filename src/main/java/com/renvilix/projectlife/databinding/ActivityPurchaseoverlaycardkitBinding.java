/*
 * Binds activity_purchaseoverlaycardkit, which carries every view of the card kit purchase screen
 * plus an overlay description box and its text. inflate produces the root, and bind resolves ten
 * child ids in alphabetical field order. It breaks out at the first absent id, so the thrown
 * NullPointerException names that one. Only when all ten are found does the private constructor
 * run, so a binding's fields are never null. Callers use the public fields for the children and
 * getRoot for the LinearLayout root.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.ui.CardKitPreview;
import com.renvilix.projectlife.ui.RoundedRectBtn;

public final class ActivityPurchaseoverlaycardkitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btmBar;

  @NonNull
  public final RoundedRectBtn buyBtn;

  @NonNull
  public final TextView designerName;

  @NonNull
  public final TextView kitPrice;

  @NonNull
  public final TextView maybeLaterBtn;

  /**
   * Looked up separately from overlaysDesc, so both ids must exist in the layout even when the
   * text sits inside this box.
   */
  @NonNull
  public final RelativeLayout overlayDescBox;

  @NonNull
  public final TextView overlaysDesc;

  /**
   * Typed CardKitPreview; the generic lookup is cast to it, so the layout must declare that class
   * for this id.
   */
  @NonNull
  public final CardKitPreview recycler;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Parameter order matches the field order, and bind passes its locals in that same order;
   * changing one order without the other would silently swap same-typed views such as the
   * TextViews.
   */
  private ActivityPurchaseoverlaycardkitBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btmBar, @NonNull RoundedRectBtn buyBtn,
      @NonNull TextView designerName, @NonNull TextView kitPrice, @NonNull TextView maybeLaterBtn,
      @NonNull RelativeLayout overlayDescBox, @NonNull TextView overlaysDesc,
      @NonNull CardKitPreview recycler, @NonNull RelativeLayout topBar,
      @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.btmBar = btmBar;
    this.buyBtn = buyBtn;
    this.designerName = designerName;
    this.kitPrice = kitPrice;
    this.maybeLaterBtn = maybeLaterBtn;
    this.overlayDescBox = overlayDescBox;
    this.overlaysDesc = overlaysDesc;
    this.recycler = recycler;
    this.topBar = topBar;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseoverlaycardkitBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is given, so nothing is added and the root gets no parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseoverlaycardkitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the explicit addView below is the one place the root joins
    // parent; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_purchaseoverlaycardkit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseoverlaycardkitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With ten required ids, a layout lacking both overlayDescBox and topBar reports
    // overlayDescBox, the sixth checked, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.btmBar;
      RelativeLayout btmBar = ViewBindings.findChildViewById(rootView, id);
      if (btmBar == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      RoundedRectBtn buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.designerName;
      TextView designerName = ViewBindings.findChildViewById(rootView, id);
      if (designerName == null) {
        break missingId;
      }

      id = R.id.kitPrice;
      TextView kitPrice = ViewBindings.findChildViewById(rootView, id);
      if (kitPrice == null) {
        break missingId;
      }

      id = R.id.maybeLaterBtn;
      TextView maybeLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (maybeLaterBtn == null) {
        break missingId;
      }

      id = R.id.overlayDescBox;
      RelativeLayout overlayDescBox = ViewBindings.findChildViewById(rootView, id);
      if (overlayDescBox == null) {
        break missingId;
      }

      id = R.id.overlaysDesc;
      TextView overlaysDesc = ViewBindings.findChildViewById(rootView, id);
      if (overlaysDesc == null) {
        break missingId;
      }

      id = R.id.recycler;
      CardKitPreview recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarTitle;
      TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root is cast without a check; a root of any other class throws ClassCastException
      // after all lookups succeed.
      return new ActivityPurchaseoverlaycardkitBinding((LinearLayout) rootView, btmBar, buyBtn,
          designerName, kitPrice, maybeLaterBtn, overlayDescBox, overlaysDesc, recycler, topBar,
          topBarTitle);
    }
    // getResourceName gives the package:id/name form, so the message is the fixed prefix followed
    // by, for example, the app package and id/overlayDescBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
