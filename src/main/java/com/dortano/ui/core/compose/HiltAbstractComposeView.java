/*
 * Adds Hilt member injection to a Compose host view whose concrete type is
 * BaseAbstractComposeView. Both constructors call injectIfNeeded except in the editor preview.
 * That method obtains the component through x() from a lazily created ViewComponentManager and
 * injects this instance once.
 */
package com.dortano.ui.core.compose;

import android.content.Context;
import android.util.AttributeSet;

import androidx.compose.ui.platform.AbstractComposeView;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import ym0.c_2;

@Instrumented
public abstract class HiltAbstractComposeView extends AbstractComposeView implements c_2 {
  private ViewComponentManager componentManager;
  private boolean injected;

  HiltAbstractComposeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  /**
   * Created on the first call and reused afterwards, so the view keeps a single manager.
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
      // The flag comes first so that injection happens once per instance; the cast fails if this
      // is not a BaseAbstractComposeView.
      injected = true;
      ((HiltComposeViewInjector) x()).inject((BaseAbstractComposeView) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().generatedComponent();
  }

  HiltAbstractComposeView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }
}
