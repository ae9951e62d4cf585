/*
 * Base for WeldeTorView, a ConstraintLayout that injects its fields once, in its only constructor,
 * unless the layout editor is drawing it. injectOnce casts generatedComponent(), backed by a
 * ViewComponentManager that getComponent builds lazily, to WeldeTorInjector and passes the view to
 * it.
 */
package com.dortano.player.ui.weldetor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class WeldeTorBase extends ConstraintLayout implements GeneratedComponentManager {
  private ViewComponentManager component;

  private boolean injected;

  WeldeTorBase(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    if (!isInEditMode()) {
      injectOnce();
    }
  }

  /**
   * Builds the manager on the first call through createComponent and returns that same instance on
   * every later call.
   */
  public final ViewComponentManager getComponent() {
    if (component == null) {
      component = createComponent();
    }
    return component;
  }

  protected ViewComponentManager createComponent() {
    return new ViewComponentManager(this,false);
  }

  protected void injectOnce() {
    // Guard set before the injector runs, so a second call does nothing, even after a failure.
    if (!injected) {
      injected = true;
      // Throws ClassCastException if the component does not implement WeldeTorInjector.
      WeldeTorInjector injector = ((WeldeTorInjector) (generatedComponent()));
      injector.injectView(((WeldeTorView) (UnsafeCasts.unsafeCast(this))));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }
}
