/*
 * Image button base class that injects its subclass's fields during construction, except in edit
 * mode, where injection is skipped. inject takes the component from a lazily created
 * ActivityComponentManager, casts it to SoundButtonInjector and passes this view's entry point as
 * a LegacySoundButton.
 */
package com.dortano.player.ui.soundbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import managers.ActivityComponentManager;

import components.ComponentEntryPoints;
import components.ComponentProvider;

@Instrumented
public abstract class BaseSoundButton extends AppCompatImageButton implements ComponentProvider {
  private ActivityComponentManager componentManagerInstance;

  private boolean injected;

  BaseSoundButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Running inject in the constructor means a subclass override of inject or
    // createComponentManager executes before that subclass's field initializers.
    if (!isInEditMode()) {
      inject();
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      // Made on first use and reused, so every component() call goes to one manager.
      componentManagerInstance = createComponentManager();
    }
    return componentManagerInstance;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this, false);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so repeated calls inject only once.
      injected = true;
      ((SoundButtonInjector) (component())).inject(
          ((LegacySoundButton) ComponentEntryPoints.getEntryPoint(this))
      );
    }
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  BaseSoundButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }
}
