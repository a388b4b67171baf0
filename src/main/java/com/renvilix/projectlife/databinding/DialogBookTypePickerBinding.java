/*
 * Wraps the dialog_book_type_picker layout so callers reach each of its 44 child views through a
 * typed public field. Both inflate overloads funnel into bind. bind looks every required id up
 * under the root and, only when all are found, passes them in a fixed order to the private
 * constructor. One missing view stops bind with a NullPointerException naming that view's
 * resource, so a returned binding has every field set. The root must be a ConstraintLayout, since
 * bind casts it to one before building the instance.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

/**
 * Holds one final reference per view. Instances come only from bind because the constructor is
 * private, and nothing here changes a field after construction, so a binding stays tied to the
 * view tree it was built from.
 */
public final class DialogBookTypePickerBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot. Its type matches
   * the cast in bind, so the layout's outer element has to stay a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine buttons whose names pair HardCover, Layflat or SoftCover with 8x8, 10x10 or
   * 12x12. Each pairing appears exactly once across the nine.
   */
  @NonNull
  public final Button buttonHardCover10x10;

  @NonNull
  public final Button buttonHardCover12x12;

  @NonNull
  public final Button buttonHardCover8x8;

  @NonNull
  public final Button buttonLayflat10x10;

  @NonNull
  public final Button buttonLayflat12x12;

  @NonNull
  public final Button buttonLayflat8x8;

  @NonNull
  public final Button buttonSoftCover10x10;

  @NonNull
  public final Button buttonSoftCover12x12;

  @NonNull
  public final Button buttonSoftCover8x8;

  /**
   * Seven views declared as TextView despite the editText prefix in their names. bind assigns them
   * as TextView, and since EditText is a TextView subclass, either kind in the layout fits these
   * fields.
   */
  @NonNull
  public final TextView editTextTextPersonName;

  @NonNull
  public final TextView editTextTextPersonName2;

  @NonNull
  public final TextView editTextTextPersonName3;

  @NonNull
  public final TextView editTextTextPersonName4;

  @NonNull
  public final TextView editTextTextPersonName5;

  @NonNull
  public final TextView editTextTextPersonName6;

  @NonNull
  public final TextView editTextTextPersonName7;

  /**
   * Nine image views, three per cover name, numbered 1 to 3 rather than by size, so nothing here
   * ties an image to one of the size buttons.
   */
  @NonNull
  public final ImageView imageViewHardCover1;

  @NonNull
  public final ImageView imageViewHardCover2;

  @NonNull
  public final ImageView imageViewHardCover3;

  @NonNull
  public final ImageView imageViewLayflat1;

  @NonNull
  public final ImageView imageViewLayflat2;

  @NonNull
  public final ImageView imageViewLayflat3;

  @NonNull
  public final ImageView imageViewSoftCover1;

  @NonNull
  public final ImageView imageViewSoftCover2;

  @NonNull
  public final ImageView imageViewSoftCover3;

  /**
   * The only scrolling container the binding exposes. It is found by id below the root, so it is a
   * descendant of the ConstraintLayout and not the root itself.
   */
  @NonNull
  public final ScrollView scrollView3;

  /**
   * Eighteen text views follow, a Price and a StartingAt view for each of the nine cover and size
   * pairings, matching the buttons one to one by name.
   */
  @NonNull
  public final TextView textViewHardCover10x10Price;

  @NonNull
  public final TextView textViewHardCover10x10StartingAt;

  @NonNull
  public final TextView textViewHardCover12x12Price;

  @NonNull
  public final TextView textViewHardCover12x12StartingAt;

  @NonNull
  public final TextView textViewHardCover8x8Price;

  @NonNull
  public final TextView textViewHardCover8x8StartingAt;

  @NonNull
  public final TextView textViewLayflat10x10Price;

  @NonNull
  public final TextView textViewLayflat10x10StartingAt;

  @NonNull
  public final TextView textViewLayflat12x12Price;

  @NonNull
  public final TextView textViewLayflat12x12StartingAt;

  @NonNull
  public final TextView textViewLayflat8x8Price;

  @NonNull
  public final TextView textViewLayflat8x8StartingAt;

  @NonNull
  public final TextView textViewSoftCover10x10Price;

  @NonNull
  public final TextView textViewSoftCover10x10StartingAt;

  @NonNull
  public final TextView textViewSoftCover12x12Price;

  @NonNull
  public final TextView textViewSoftCover12x12StartingAt;

  @NonNull
  public final TextView textViewSoftCover8x8Price;

  @NonNull
  public final TextView textViewSoftCover8x8StartingAt;

  /**
   * Takes the root plus the 44 views by position, so the argument order in bind must match this
   * parameter order exactly. Long runs of same-typed parameters, such as the 18 trailing
   * TextViews, mean a swap would still compile and silently wire the wrong view to a field.
   */
  private DialogBookTypePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonHardCover10x10, @NonNull Button buttonHardCover12x12,
      @NonNull Button buttonHardCover8x8, @NonNull Button buttonLayflat10x10,
      @NonNull Button buttonLayflat12x12, @NonNull Button buttonLayflat8x8,
      @NonNull Button buttonSoftCover10x10, @NonNull Button buttonSoftCover12x12,
      @NonNull Button buttonSoftCover8x8, @NonNull TextView editTextTextPersonName,
      @NonNull TextView editTextTextPersonName2, @NonNull TextView editTextTextPersonName3,
      @NonNull TextView editTextTextPersonName4, @NonNull TextView editTextTextPersonName5,
      @NonNull TextView editTextTextPersonName6, @NonNull TextView editTextTextPersonName7,
      @NonNull ImageView imageViewHardCover1, @NonNull ImageView imageViewHardCover2,
      @NonNull ImageView imageViewHardCover3, @NonNull ImageView imageViewLayflat1,
      @NonNull ImageView imageViewLayflat2, @NonNull ImageView imageViewLayflat3,
      @NonNull ImageView imageViewSoftCover1, @NonNull ImageView imageViewSoftCover2,
      @NonNull ImageView imageViewSoftCover3, @NonNull ScrollView scrollView3,
      @NonNull TextView textViewHardCover10x10Price,
      @NonNull TextView textViewHardCover10x10StartingAt,
      @NonNull TextView textViewHardCover12x12Price,
      @NonNull TextView textViewHardCover12x12StartingAt,
      @NonNull TextView textViewHardCover8x8Price, @NonNull TextView textViewHardCover8x8StartingAt,
      @NonNull TextView textViewLayflat10x10Price,
      @NonNull TextView textViewLayflat10x10StartingAt,
      @NonNull TextView textViewLayflat12x12Price,
      @NonNull TextView textViewLayflat12x12StartingAt,
      @NonNull TextView textViewLayflat8x8Price, @NonNull TextView textViewLayflat8x8StartingAt,
      @NonNull TextView textViewSoftCover10x10Price,
      @NonNull TextView textViewSoftCover10x10StartingAt,
      @NonNull TextView textViewSoftCover12x12Price,
      @NonNull TextView textViewSoftCover12x12StartingAt,
      @NonNull TextView textViewSoftCover8x8Price, @NonNull TextView textViewSoftCover8x8StartingAt) {
    // Plain assignment with no checks, because bind only calls this after every lookup has
    // returned a non-null view.
    this.rootView = rootView;
    this.buttonHardCover10x10 = buttonHardCover10x10;
    this.buttonHardCover12x12 = buttonHardCover12x12;
    this.buttonHardCover8x8 = buttonHardCover8x8;
    this.buttonLayflat10x10 = buttonLayflat10x10;
    this.buttonLayflat12x12 = buttonLayflat12x12;
    this.buttonLayflat8x8 = buttonLayflat8x8;
    this.buttonSoftCover10x10 = buttonSoftCover10x10;
    this.buttonSoftCover12x12 = buttonSoftCover12x12;
    this.buttonSoftCover8x8 = buttonSoftCover8x8;
    this.editTextTextPersonName = editTextTextPersonName;
    this.editTextTextPersonName2 = editTextTextPersonName2;
    this.editTextTextPersonName3 = editTextTextPersonName3;
    this.editTextTextPersonName4 = editTextTextPersonName4;
    this.editTextTextPersonName5 = editTextTextPersonName5;
    this.editTextTextPersonName6 = editTextTextPersonName6;
    this.editTextTextPersonName7 = editTextTextPersonName7;
    this.imageViewHardCover1 = imageViewHardCover1;
    this.imageViewHardCover2 = imageViewHardCover2;
    this.imageViewHardCover3 = imageViewHardCover3;
    this.imageViewLayflat1 = imageViewLayflat1;
    this.imageViewLayflat2 = imageViewLayflat2;
    this.imageViewLayflat3 = imageViewLayflat3;
    this.imageViewSoftCover1 = imageViewSoftCover1;
    this.imageViewSoftCover2 = imageViewSoftCover2;
    this.imageViewSoftCover3 = imageViewSoftCover3;
    this.scrollView3 = scrollView3;
    this.textViewHardCover10x10Price = textViewHardCover10x10Price;
    this.textViewHardCover10x10StartingAt = textViewHardCover10x10StartingAt;
    this.textViewHardCover12x12Price = textViewHardCover12x12Price;
    this.textViewHardCover12x12StartingAt = textViewHardCover12x12StartingAt;
    this.textViewHardCover8x8Price = textViewHardCover8x8Price;
    this.textViewHardCover8x8StartingAt = textViewHardCover8x8StartingAt;
    this.textViewLayflat10x10Price = textViewLayflat10x10Price;
    this.textViewLayflat10x10StartingAt = textViewLayflat10x10StartingAt;
    this.textViewLayflat12x12Price = textViewLayflat12x12Price;
    this.textViewLayflat12x12StartingAt = textViewLayflat12x12StartingAt;
    this.textViewLayflat8x8Price = textViewLayflat8x8Price;
    this.textViewLayflat8x8StartingAt = textViewLayflat8x8StartingAt;
    this.textViewSoftCover10x10Price = textViewSoftCover10x10Price;
    this.textViewSoftCover10x10StartingAt = textViewSoftCover10x10StartingAt;
    this.textViewSoftCover12x12Price = textViewSoftCover12x12Price;
    this.textViewSoftCover12x12StartingAt = textViewSoftCover12x12StartingAt;
    this.textViewSoftCover8x8Price = textViewSoftCover8x8Price;
    this.textViewSoftCover8x8StartingAt = textViewSoftCover8x8StartingAt;
  }

  /**
   * Returns the same ConstraintLayout passed to the constructor, narrowing the ViewBinding return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: with a null root, LayoutInflater gives the layout's top
   * element no parent layout params, and nothing is attached.
   */
  @NonNull
  public static DialogBookTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then attaches by hand when asked, so the returned binding's root
   * is always the layout's own top view rather than the parent. attachToParent true requires a
   * non-null parent, because parent.addView is called on it directly.
   */
  @NonNull
  public static DialogBookTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params from parent while leaving
    // the view detached; with true it would return parent instead of the new view.
    View root = inflater.inflate(R.layout.dialog_book_type_picker, parent, false);
    if (attachToParent) {
      // Added before bind runs. bind searches only under root, so other views already inside
      // parent cannot be picked up by mistake.
      parent.addView(root);
    }
    // A missing id surfaces here as a NullPointerException from bind; when attachToParent was
    // true, the view has already been added to parent by then.
    return bind(root);
  }

  /**
   * Checks the 44 ids in a fixed order and returns a new binding only if every lookup under
   * rootView succeeds. rootView must be a ConstraintLayout, or the cast before the constructor
   * call throws ClassCastException.
   */
  @NonNull
  public static DialogBookTypePickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if both buttonHardCover12x12 and scrollView3 are absent, the break happens at the
    // second check, so the report names only buttonHardCover12x12; checks run in field order.
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that failed rather
      // than the last one found.
      id = R.id.buttonHardCover10x10;
      // A null return, not an exception, marks an absent id, which is what lets each step test and
      // break.
      Button buttonHardCover10x10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonHardCover10x10 == null) {
        break missingId;
      }

      id = R.id.buttonHardCover12x12;
      Button buttonHardCover12x12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonHardCover12x12 == null) {
        break missingId;
      }

      id = R.id.buttonHardCover8x8;
      Button buttonHardCover8x8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonHardCover8x8 == null) {
        break missingId;
      }

      id = R.id.buttonLayflat10x10;
      Button buttonLayflat10x10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayflat10x10 == null) {
        break missingId;
      }

      id = R.id.buttonLayflat12x12;
      Button buttonLayflat12x12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayflat12x12 == null) {
        break missingId;
      }

      id = R.id.buttonLayflat8x8;
      Button buttonLayflat8x8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayflat8x8 == null) {
        break missingId;
      }

      id = R.id.buttonSoftCover10x10;
      Button buttonSoftCover10x10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSoftCover10x10 == null) {
        break missingId;
      }

      id = R.id.buttonSoftCover12x12;
      Button buttonSoftCover12x12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSoftCover12x12 == null) {
        break missingId;
      }

      id = R.id.buttonSoftCover8x8;
      Button buttonSoftCover8x8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSoftCover8x8 == null) {
        break missingId;
      }

      // Looked up as TextView like the price labels; the editText prefix in the name plays no part
      // in the lookup.
      id = R.id.editTextTextPersonName;
      TextView editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName2;
      TextView editTextTextPersonName2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName2 == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName3;
      TextView editTextTextPersonName3 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName3 == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName4;
      TextView editTextTextPersonName4 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName4 == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName5;
      TextView editTextTextPersonName5 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName5 == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName6;
      TextView editTextTextPersonName6 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName6 == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName7;
      TextView editTextTextPersonName7 = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName7 == null) {
        break missingId;
      }

      id = R.id.imageViewHardCover1;
      ImageView imageViewHardCover1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHardCover1 == null) {
        break missingId;
      }

      id = R.id.imageViewHardCover2;
      ImageView imageViewHardCover2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHardCover2 == null) {
        break missingId;
      }

      id = R.id.imageViewHardCover3;
      ImageView imageViewHardCover3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHardCover3 == null) {
        break missingId;
      }

      id = R.id.imageViewLayflat1;
      ImageView imageViewLayflat1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayflat1 == null) {
        break missingId;
      }

      id = R.id.imageViewLayflat2;
      ImageView imageViewLayflat2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayflat2 == null) {
        break missingId;
      }

      id = R.id.imageViewLayflat3;
      ImageView imageViewLayflat3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayflat3 == null) {
        break missingId;
      }

      id = R.id.imageViewSoftCover1;
      ImageView imageViewSoftCover1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSoftCover1 == null) {
        break missingId;
      }

      id = R.id.imageViewSoftCover2;
      ImageView imageViewSoftCover2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSoftCover2 == null) {
        break missingId;
      }

      id = R.id.imageViewSoftCover3;
      ImageView imageViewSoftCover3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSoftCover3 == null) {
        break missingId;
      }

      // Views inside scrollView3 need no separate search, since each lookup starts from rootView
      // and reaches nested descendants.
      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.textViewHardCover10x10Price;
      TextView textViewHardCover10x10Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover10x10Price == null) {
        break missingId;
      }

      id = R.id.textViewHardCover10x10StartingAt;
      TextView textViewHardCover10x10StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover10x10StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewHardCover12x12Price;
      TextView textViewHardCover12x12Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover12x12Price == null) {
        break missingId;
      }

      id = R.id.textViewHardCover12x12StartingAt;
      TextView textViewHardCover12x12StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover12x12StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewHardCover8x8Price;
      TextView textViewHardCover8x8Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover8x8Price == null) {
        break missingId;
      }

      id = R.id.textViewHardCover8x8StartingAt;
      TextView textViewHardCover8x8StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewHardCover8x8StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewLayflat10x10Price;
      TextView textViewLayflat10x10Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat10x10Price == null) {
        break missingId;
      }

      id = R.id.textViewLayflat10x10StartingAt;
      TextView textViewLayflat10x10StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat10x10StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewLayflat12x12Price;
      TextView textViewLayflat12x12Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat12x12Price == null) {
        break missingId;
      }

      id = R.id.textViewLayflat12x12StartingAt;
      TextView textViewLayflat12x12StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat12x12StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewLayflat8x8Price;
      TextView textViewLayflat8x8Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat8x8Price == null) {
        break missingId;
      }

      id = R.id.textViewLayflat8x8StartingAt;
      TextView textViewLayflat8x8StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayflat8x8StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewSoftCover10x10Price;
      TextView textViewSoftCover10x10Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover10x10Price == null) {
        break missingId;
      }

      id = R.id.textViewSoftCover10x10StartingAt;
      TextView textViewSoftCover10x10StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover10x10StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewSoftCover12x12Price;
      TextView textViewSoftCover12x12Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover12x12Price == null) {
        break missingId;
      }

      id = R.id.textViewSoftCover12x12StartingAt;
      TextView textViewSoftCover12x12StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover12x12StartingAt == null) {
        break missingId;
      }

      id = R.id.textViewSoftCover8x8Price;
      TextView textViewSoftCover8x8Price = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover8x8Price == null) {
        break missingId;
      }

      // Last check; passing it means all 44 views exist, so the constructor call below receives no
      // null.
      id = R.id.textViewSoftCover8x8StartingAt;
      TextView textViewSoftCover8x8StartingAt = ViewBindings.findChildViewById(rootView, id);
      if (textViewSoftCover8x8StartingAt == null) {
        break missingId;
      }

      // The cast is the only place the root's type is enforced. The arguments follow the
      // constructor's parameter order exactly.
      return new DialogBookTypePickerBinding((ConstraintLayout) rootView, buttonHardCover10x10,
          buttonHardCover12x12, buttonHardCover8x8, buttonLayflat10x10, buttonLayflat12x12,
          buttonLayflat8x8, buttonSoftCover10x10, buttonSoftCover12x12, buttonSoftCover8x8,
          editTextTextPersonName, editTextTextPersonName2, editTextTextPersonName3,
          editTextTextPersonName4, editTextTextPersonName5, editTextTextPersonName6,
          editTextTextPersonName7, imageViewHardCover1, imageViewHardCover2, imageViewHardCover3,
          imageViewLayflat1, imageViewLayflat2, imageViewLayflat3, imageViewSoftCover1,
          imageViewSoftCover2, imageViewSoftCover3, scrollView3, textViewHardCover10x10Price,
          textViewHardCover10x10StartingAt, textViewHardCover12x12Price,
          textViewHardCover12x12StartingAt, textViewHardCover8x8Price, textViewHardCover8x8StartingAt,
          textViewLayflat10x10Price, textViewLayflat10x10StartingAt, textViewLayflat12x12Price,
          textViewLayflat12x12StartingAt, textViewLayflat8x8Price, textViewLayflat8x8StartingAt,
          textViewSoftCover10x10Price, textViewSoftCover10x10StartingAt, textViewSoftCover12x12Price,
          textViewSoftCover12x12StartingAt, textViewSoftCover8x8Price, textViewSoftCover8x8StartingAt);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // string such as com.renvilix.projectlife:id/scrollView3, and throws
    // Resources.NotFoundException itself if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, so callers handling a
    // missing-view failure must catch this type; concat appends the resource name to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
