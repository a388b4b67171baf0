/*
 * Binds the test-harness layout, whose only required child is a TextView, to a typed reference.
 * inflate builds the layout and passes its root to bind. bind looks up testMsg and either
 * constructs the binding or throws naming the missing id.
 */
package com.renvilix.projectlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvilix.projectlife.R;

public final class ActivityTestHarness1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView testMsg;

  /**
   * Private, so instances come only from bind after testMsg is found.
   */
  private ActivityTestHarness1Binding(@NonNull RelativeLayout rootView, @NonNull TextView testMsg) {
    this.rootView = rootView;
    this.testMsg = testMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestHarness1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestHarness1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the returned root is the
    // layout's own top view.
    View root = inflater.inflate(R.layout.activity_test_harness_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestHarness1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.testMsg;
      TextView testMsg = ViewBindings.findChildViewById(rootView, id);
      if (testMsg == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root throws
      // ClassCastException here.
      return new ActivityTestHarness1Binding((RelativeLayout) rootView, testMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
