/*
 * Binds the startup_fragment layout by finding four required child views under a FrameLayout root
 * and keeping them as public final fields. inflate inflates the layout unattached, adds it to the
 * parent if asked, and then calls bind. bind either returns a complete binding or throws, naming
 * the first view it could not find.
 */
package com.dortano.legacy.monolith.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the startup_fragment layout: the splash background and logo, the loading
 * spinner and the unsupported-device text.
 */
@Instrumented
public final class StartupFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView startupLogo;

  @NonNull
  public final ProgressBar spinnerLoading;

  @NonNull
  public final TextView txtUnsupportedDevice;

  private StartupFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView background,
      @NonNull ImageView startupLogo, @NonNull ProgressBar spinnerLoading,
      @NonNull TextView txtUnsupportedDevice) {
    this.rootView = rootView;
    this.background = background;
    this.startupLogo = startupLogo;
    this.spinnerLoading = spinnerLoading;
    this.txtUnsupportedDevice = txtUnsupportedDevice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root itself, which bind casts to FrameLayout. A
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.startup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the view that was missing. The lookups run in field order and stop at the first miss. For
    // example, if background is found but startupLogo is not, id stays R.id.startupLogo and
    // spinnerLoading and txtUnsupportedDevice are never searched.
    missingId: {
      id = R.id.background;
      // findChildViewById searches below the root, so the root view itself never matches one of
      // these ids.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.startupLogo;
      ImageView startupLogo = ViewBindings.findChildViewById(rootView, id);
      if (startupLogo == null) {
        break missingId;
      }

      id = R.id.spinnerLoading;
      ProgressBar spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.txtUnsupportedDevice;
      TextView txtUnsupportedDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtUnsupportedDevice == null) {
        break missingId;
      }

      // Reached only when all four views were found. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new StartupFragmentBinding((FrameLayout) rootView, background, startupLogo,
          spinnerLoading, txtUnsupportedDevice);
    }
    // Turns the failing id into its resource name for the message; in the example above, that is
    // the full resource name of startupLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
