/*
 * Pairs a root CoordinatorLayout with a nested PreferenceCenterBinding, whose own views are
 * reached through the list field.
 */
package com.lansano.otpublishers.headless.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CoordinatorListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The nested binding has its own RelativeLayout root, which is distinct from the rootView that
   * getRoot returns.
   */
  @NonNull
  public final PreferenceCenterBinding list;

  public CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PreferenceCenterBinding list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
