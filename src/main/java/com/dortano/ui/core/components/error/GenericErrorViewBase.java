/*
 * Hooks Hilt member injection into the construction of a GenericErrorView. Unless the view is in
 * the layout editor's preview, each constructor calls injectIfNeeded. That method gets the
 * generated component from x(), which comes from a ViewComponentManager built on first use, and
 * has the component inject the concrete view.
 */
package com.dortano.ui.core.components.error;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.c0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class GenericErrorViewBase extends c0_2 implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  GenericErrorViewBase(Context context, @Nullable AttributeSet attrs) {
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
   * Override point for the manager; the false flag builds it without fragment bindings.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting so that a repeated or reentrant call cannot inject twice.
      injected = true;
      ((GenericErrorViewInjector) x()).inject((GenericErrorView) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }

  GenericErrorViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }
}
