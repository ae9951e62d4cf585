/*
 * Base for TextProgressDurationView that injects the view's fields once, during construction. Both
 * constructors call injectOnce unless the view is being drawn in the layout editor. injectOnce
 * gets the component from generatedComponent, which builds a ViewComponentManager on first use
 * through getComponent, casts it to TextProgressDurationInjector and passes the view to it.
 */
package com.dortano.player.ui.textprogressduration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.c0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class TextProgressDurationBase extends c0_2 implements GeneratedComponentManager {
  /**
   * Null until getComponent first runs; then the same manager is reused for the life of the view.
   */
  private ViewComponentManager component;

  private boolean injected;

  TextProgressDurationBase(Context context, @Nullable AttributeSet attributeSet) {
    super(context, attributeSet);
    // In edit mode the layout editor renders the view without running injection, so its fields
    // stay unset.
    if (!isInEditMode()) {
      injectOnce();
    }
  }

  public final ViewComponentManager getComponent() {
    if (component == null) {
      component = createComponent();
    }
    return component;
  }

  /**
   * An overridable factory; a subclass may return a different manager, which getComponent then
   * caches.
   */
  protected ViewComponentManager createComponent() {
    return new ViewComponentManager(this,false);
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before injection, so an injector that throws is not called again.
      injected = true;
      TextProgressDurationInjector injector = ((TextProgressDurationInjector) (generatedComponent()));
      injector.injectView(((TextProgressDurationView) (UnsafeCasts.unsafeCast(this))));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  /**
   * Does the same edit-mode check as the two-argument constructor, so a style argument does not
   * change when injection happens.
   */
  TextProgressDurationBase(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    if (!isInEditMode()) {
      injectOnce();
    }
  }
}
