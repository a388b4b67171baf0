/*
 * Binds the fragment_book_order_page_chooser layout. Under a LinearLayout root it exposes a page
 * list of type BookOrderPageChooserFragment.PageRecycler, two Buttons (showBtn, viewByBtn) and a
 * TextView showText. inflate creates the tree, and bind locates each child by ID, building the
 * binding only when all four are present and otherwise throwing with the missing ID. The view
 * under the recycler ID must be an instance of the fragment's nested class, or the lookup's cast
 * fails.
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
import com.renvilix.projectlife.printui.BookOrderPageChooserFragment;

public final class FragmentBookOrderPageChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The object found under R.id.bookPageChooserRecycler must be an instance of this nested
   * PageRecycler type.
   */
  @NonNull
  public final BookOrderPageChooserFragment.PageRecycler bookPageChooserRecycler;

  @NonNull
  public final Button showBtn;

  @NonNull
  public final TextView showText;

  @NonNull
  public final Button viewByBtn;

  private FragmentBookOrderPageChooserBinding(@NonNull LinearLayout rootView,
      @NonNull BookOrderPageChooserFragment.PageRecycler bookPageChooserRecycler,
      @NonNull Button showBtn, @NonNull TextView showText, @NonNull Button viewByBtn) {
    this.rootView = rootView;
    this.bookPageChooserRecycler = bookPageChooserRecycler;
    this.showBtn = showBtn;
    this.showText = showText;
    this.viewByBtn = viewByBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookOrderPageChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookOrderPageChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; when asked, attaching is done by addView so
    // the return value stays the layout root.
    View root = inflater.inflate(R.layout.fragment_book_order_page_chooser, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookOrderPageChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The recycler is checked first, then showBtn, showText and viewByBtn; a break at any step
      // leaves id at that step's ID.
      id = R.id.bookPageChooserRecycler;
      BookOrderPageChooserFragment.PageRecycler bookPageChooserRecycler =
          ViewBindings.findChildViewById(rootView, id);
      if (bookPageChooserRecycler == null) {
        break missingId;
      }

      id = R.id.showBtn;
      Button showBtn = ViewBindings.findChildViewById(rootView, id);
      if (showBtn == null) {
        break missingId;
      }

      id = R.id.showText;
      TextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.viewByBtn;
      Button viewByBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewByBtn == null) {
        break missingId;
      }

      // Casting rootView needs the layout root to be a LinearLayout.
      return new FragmentBookOrderPageChooserBinding((LinearLayout) rootView,
          bookPageChooserRecycler, showBtn, showText, viewByBtn);
    }
    // For a missing showText the message ends with the name com.renvilix.projectlife:id/showText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
