/*
 * Image button base class that injects its subclass's fields while it is being constructed, except
 * in edit mode, where nothing is injected. inject gets the component from a lazily created
 * ActivityComponentManager, casts it to RewindButtonInjector and passes this view's entry point as
 * a LegacyRewindButton.
 */
package com.dortano.player.ui.rewindbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class BaseRewindButton extends AppCompatImageButton implements ComponentProvider {
  private ActivityComponentManager componentManagerInstance;

  private boolean injected;

  BaseRewindButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Because this runs in the constructor, a subclass override of inject or
    // createComponentManager executes before that subclass's own field initializers.
    if (!isInEditMode()) {
      inject();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      // Created on first use and kept, so every component() call shares one manager.
      componentManagerInstance = createComponentManager();
    }
    return componentManagerInstance;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this, false);
  }

  protected void inject() {
    if (!injected) {
      // Setting the flag first means a repeated inject call has no effect.
      injected = true;
      ((RewindButtonInjector) (component())).inject(
          ((LegacyRewindButton) ComponentEntryPoints.getEntryPoint(this))
      );
    }
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  BaseRewindButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }
}
