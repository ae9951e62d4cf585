/*
 * Base for GradientView, a plain View that injects its fields once during construction. Both
 * constructors skip injection while the layout editor draws the view. injectOnce casts
 * generatedComponent(), backed by a lazily built ViewComponentManager, to GradientViewInjector and
 * passes the view to it.
 */
package com.dortano.ui.core.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class GradientViewBase extends View implements GeneratedComponentManager {
  private ViewComponentManager component;

  private boolean injected;

  GradientViewBase(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    if (!isInEditMode()) {
      injectOnce();
    }
  }

  /**
   * Creates the manager on the first call and caches it for the life of the view.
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
    if (!injected) {
      // Set before the injector runs, so an injector that throws is not retried.
      injected = true;
      GradientViewInjector injector = ((GradientViewInjector) (generatedComponent()));
      injector.injectGradientView(((GradientView) (UnsafeCasts.unsafeCast(this))));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  /**
   * Runs the same edit-mode check, so a view built in code is injected just like one inflated from
   * XML.
   */
  GradientViewBase(Context context) {
    super(context);
    if (!isInEditMode()) {
      injectOnce();
    }
  }
}
