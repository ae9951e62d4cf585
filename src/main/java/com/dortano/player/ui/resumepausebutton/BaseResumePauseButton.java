/*
 * Image button base class that injects its subclass's fields during construction, except in edit
 * mode, where it skips injection. inject fetches the component from a lazily created
 * ActivityComponentManager, casts it to ResumePauseButtonInjector and passes this view's entry
 * point as a LegacyResumePauseButton.
 */
package com.dortano.player.ui.resumepausebutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class BaseResumePauseButton extends AppCompatImageButton implements ComponentProvider {
  private ActivityComponentManager componentManagerInstance;

  private boolean injected;

  BaseResumePauseButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Injection happens inside the constructor, so a subclass override of inject or
    // createComponentManager executes before that subclass's own field initializers.
    if (!isInEditMode()) {
      inject();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      // Built on first use and then reused, so every component() call reaches one manager.
      componentManagerInstance = createComponentManager();
    }
    return componentManagerInstance;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this, false);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call does nothing.
      injected = true;
      ((ResumePauseButtonInjector) (component())).inject(
          ((LegacyResumePauseButton) ComponentEntryPoints.getEntryPoint(this))
      );
    }
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  BaseResumePauseButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }
}
