/*
 * Adds Hilt member injection to a Lottie animation view so that a LoadingSpinner receives its
 * dependencies while it is constructed. Both constructors skip injection in the layout editor's
 * preview and otherwise call injectIfNeeded. That method casts the component from x() to
 * LoadingSpinnerInjector and injects this instance once.
 */
package com.dortano.ui.core.components.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class LoadingSpinnerBase extends LottieAnimationView implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  LoadingSpinnerBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  /**
   * Lazily builds the manager on the first call and returns that same instance afterwards.
   */
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set first so that later calls skip injection; the cast fails unless the concrete instance
      // is a LoadingSpinner.
      injected = true;
      ((LoadingSpinnerInjector) x()).inject((LoadingSpinner) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }

  LoadingSpinnerBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }
}
