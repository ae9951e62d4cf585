package com.lansano.otpublishers.headless.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import w7.a_2;

@Instrumented
public final class CoordinatorBinding implements a_2 {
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
}
