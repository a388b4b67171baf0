/*
 * Binds a page-info form: a LinearLayout root with a TextView for the event date and an EditText
 * for the page name, each held in a final field. inflate builds the view tree and passes it to
 * bind, which requires both children and throws, naming the first one absent.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class LayoutUpdatePageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventDateText;

  @NonNull
  public final EditText pageNameText;

  /**
   * Private, so instances come only from bind and both fields are non-null.
   */
  private LayoutUpdatePageInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventDateText, @NonNull EditText pageNameText) {
    this.rootView = rootView;
    this.eventDateText = eventDateText;
    this.pageNameText = pageNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdatePageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdatePageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives bind the layout root to cast; the parent only
    // contributes layout parameters until addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_update_page_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdatePageInfoBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.eventDateText;
      TextView eventDateText = ViewBindings.findChildViewById(rootView, id);
      if (eventDateText == null) {
        break missingId;
      }

      // Searched only after eventDateText was found. If both views are missing, only
      // R.id.eventDateText is reported, because the block exits at the first null.
      id = R.id.pageNameText;
      EditText pageNameText = ViewBindings.findChildViewById(rootView, id);
      if (pageNameText == null) {
        break missingId;
      }

      return new LayoutUpdatePageInfoBinding((LinearLayout) rootView, eventDateText, pageNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
