/*
 * Adds Hilt member injection to the ConstraintLayout-based NavigationTopBar. Its constructor
 * injects unless the view is in the editor preview. The component comes from x() through a lazily
 * built ViewComponentManager and is cast to NavigationTopBarInjector, and the injected flag limits
 * injection to a single pass.
 */
package com.dortano.ui.core.components.topbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class NavigationTopBarBase extends ConstraintLayout implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  NavigationTopBarBase(Context context, @Nullable AttributeSet attrs) {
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
   * Override point; the false flag means the manager is built without fragment bindings.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Set ahead of inject so that a reentrant call cannot inject again.
      injected = true;
      ((NavigationTopBarInjector) x()).inject((NavigationTopBar) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }
}
