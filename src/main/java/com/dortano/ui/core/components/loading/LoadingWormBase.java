/*
 * Adds Hilt member injection to a Lottie animation view for LoadingWorm. Each constructor injects
 * unless the view is in the editor preview. injectIfNeeded takes the component from x(), which
 * builds the ViewComponentManager on first use, and injects the instance once as a LoadingWorm.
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
public abstract class LoadingWormBase extends LottieAnimationView implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  LoadingWormBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  /**
   * The manager is cached, so every call to x() uses one component source per view.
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
      // Guarded by the flag, so a second call does nothing; the cast needs this to be a
      // LoadingWorm.
      injected = true;
      ((LoadingWormInjector) x()).inject((LoadingWorm) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }

  LoadingWormBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }
}
