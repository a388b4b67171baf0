/*
 * Binds the layout_printcopies_cell layout's labels, copies spinner, progress bar and thumbnail to
 * typed fields, with a LinearLayout as the root. Both inflate overloads inflate without attaching,
 * add the root to parent only on request, and pass it to bind. bind resolves the six children one
 * after another and builds the binding only when every lookup succeeds. The first lookup that
 * returns null stops the search, and bind throws an exception naming that ID.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;
import com.renvilix.projectlife.printui.PrintCopiesActivity;

public final class LayoutPrintcopiesCellBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts its argument to LinearLayout, unlike the RelativeLayout
   * roots of the neighbouring bindings.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copiesLabel;

  @NonNull
  public final Spinner copiesSpinner;

  @NonNull
  public final TextView pricePerCopyLabel;

  @NonNull
  public final TextView printSizeLabel;

  /**
   * Typed as a class nested in PrintCopiesActivity, so the view with ID progressBar must be an
   * instance of that class for bind to succeed.
   */
  @NonNull
  public final PrintCopiesActivity.PrintCopiesProgressBar progressBar;

  @NonNull
  public final ImageView thumbView;

  private LayoutPrintcopiesCellBinding(@NonNull LinearLayout rootView,
      @NonNull TextView copiesLabel, @NonNull Spinner copiesSpinner,
      @NonNull TextView pricePerCopyLabel, @NonNull TextView printSizeLabel,
      @NonNull PrintCopiesActivity.PrintCopiesProgressBar progressBar,
      @NonNull ImageView thumbView) {
    this.rootView = rootView;
    this.copiesLabel = copiesLabel;
    this.copiesSpinner = copiesSpinner;
    this.pricePerCopyLabel = pricePerCopyLabel;
    this.printSizeLabel = printSizeLabel;
    this.progressBar = progressBar;
    this.thumbView = thumbView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrintcopiesCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrintcopiesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind needs to cast
    // to LinearLayout and search; parent only provides layout parameters.
    View root = inflater.inflate(R.layout.layout_printcopies_cell, parent, false);
    // Attaching calls addView on parent, so parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrintcopiesCellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks past the return to the throw, leaving id at that lookup. For example,
    // with printSizeLabel absent, the first three lookups succeed, the fourth breaks with id equal
    // to R.id.printSizeLabel, and progressBar and thumbView are never looked up.
    missingId: {
      id = R.id.copiesLabel;
      TextView copiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (copiesLabel == null) {
        break missingId;
      }

      id = R.id.copiesSpinner;
      Spinner copiesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (copiesSpinner == null) {
        break missingId;
      }

      id = R.id.pricePerCopyLabel;
      TextView pricePerCopyLabel = ViewBindings.findChildViewById(rootView, id);
      if (pricePerCopyLabel == null) {
        break missingId;
      }

      id = R.id.printSizeLabel;
      TextView printSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (printSizeLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic lookup casts on assignment, so a view with this ID that is not a
      // PrintCopiesActivity.PrintCopiesProgressBar throws ClassCastException here rather than
      // reaching the missing-ID path.
      PrintCopiesActivity.PrintCopiesProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.thumbView;
      ImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a LinearLayout or this cast
      // throws.
      return new LayoutPrintcopiesCellBinding((LinearLayout) rootView, copiesLabel, copiesSpinner,
          pricePerCopyLabel, printSizeLabel, progressBar, thumbView);
    }
    // getResourceName gives the package:type/entry form, so the message reads, for example,
    // Missing required view with ID: com.renvilix.projectlife:id/printSizeLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
