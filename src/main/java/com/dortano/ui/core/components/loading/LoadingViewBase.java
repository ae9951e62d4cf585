/*
 * Gives the FrameLayout-based LoadingView Hilt member injection through its only constructor.
 * Outside the editor preview, injectIfNeeded reads the component from x(), whose manager is
 * created lazily. It then injects this instance as a LoadingView, and the injected flag stops any
 * repeat.
 */
package com.dortano.ui.core.components.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class LoadingViewBase extends FrameLayout implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  LoadingViewBase(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  /**
   * Override point; the false flag builds a manager without fragment bindings.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set before inject so that any further call does nothing.
      injected = true;
      ((LoadingViewInjector) x()).inject((LoadingView) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }
}
