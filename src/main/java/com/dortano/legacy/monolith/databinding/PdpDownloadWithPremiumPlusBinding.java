/*
 * Wraps an inflated LinearLayout as a view binding that exposes only its root. No child views are
 * looked up, so bind accepts any LinearLayout. Callers get an instance from inflate, which
 * inflates the layout and then calls bind, or from bind on a view that is already inflated.
 */
package com.dortano.legacy.monolith.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the pdp_download_with_premium_plus layout: the PDP episode list's Premium Plus download
 * block, which the list shows, hides and fades through its root.
 */
@Instrumented
public final class PdpDownloadWithPremiumPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PdpDownloadWithPremiumPlusBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdpDownloadWithPremiumPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind needs. The parent, if given, still supplies the layout params.
    View root = inflater.inflate(R.layout.pdp_download_with_premium_plus, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdpDownloadWithPremiumPlusBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null passed by a Java caller is rejected here by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new PdpDownloadWithPremiumPlusBinding((LinearLayout) rootView);
  }
}
