package com.lansano.otpublishers.headless.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import w7.a_2;

@Instrumented
public final class CoordinatorListBinding implements a_2 {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final PreferenceCenterBinding list;

  public CoordinatorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PreferenceCenterBinding list) {
    this.rootView = rootView;
    this.list = list;
  }
}
