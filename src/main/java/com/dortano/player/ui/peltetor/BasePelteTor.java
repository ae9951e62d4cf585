/*
 * Image button base class that injects its subclass's fields from within its constructors, except
 * in edit mode, where injection is skipped. inject obtains the component through a lazily created
 * ActivityComponentManager, casts it to PelteTorInjector and passes it this view's entry point as
 * a LegacyPelteTor.
 */
package com.dortano.player.ui.peltetor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class BasePelteTor extends AppCompatImageButton implements ComponentProvider {
  private ActivityComponentManager componentManagerInstance;

  private boolean injected;

  BasePelteTor(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Because inject runs in the constructor, a subclass override of inject or
    // createComponentManager executes before that subclass's own field initializers have run.
    if (!isInEditMode()) {
      inject();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      // Created on first use and reused, so every component() call goes to one manager.
      componentManagerInstance = createComponentManager();
    }
    return componentManagerInstance;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this, false);
  }

  protected void inject() {
    if (!injected) {
      // Setting the flag first keeps a repeated inject call from injecting twice.
      injected = true;
      ((PelteTorInjector) (component())).inject(
          ((LegacyPelteTor) ComponentEntryPoints.getEntryPoint(this))
      );
    }
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  BasePelteTor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }
}
