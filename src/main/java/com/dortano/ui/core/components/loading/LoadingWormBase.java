package com.dortano.ui.core.components.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import vm0.i_2;

import ym0.c_2;
import ym0.e_2;

@Instrumented
public abstract class LoadingWormBase extends LottieAnimationView implements c_2 {
  private i_2 componentManager;
  private boolean injected;

  LoadingWormBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection runs inside the constructor, before any subclass field initializers run.
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  public final i_2 componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected i_2 createComponentManager() {
    return new i_2(this, false);
  }

  /**
   * Sets the flag first, then injects the animation specs exactly once.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((LoadingWormInjector) x()).inject((LoadingWorm) e_2.a(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().x();
  }

  /**
   * This variant keeps the same rule: inject once, never in edit mode.
   */
  LoadingWormBase(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }
}
