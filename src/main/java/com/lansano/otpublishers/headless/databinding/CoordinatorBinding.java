/*
 * Holds the views of a coordinator screen: a root CoordinatorLayout, a nested PurposeListBinding
 * for the content and a separate footer CoordinatorLayout. getRoot returns only rootView, so the
 * footer and the content's views are reached through their own fields.
 */
package com.lansano.otpublishers.headless.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final PurposeListBinding content;

  @NonNull
  public final CoordinatorLayout footer;

  public CoordinatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PurposeListBinding content, @NonNull CoordinatorLayout footer) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
