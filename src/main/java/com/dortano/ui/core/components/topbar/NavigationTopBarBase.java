package com.dortano.ui.core.components.topbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import vm0.i_2;

import ym0.c_2;
import ym0.e_2;

@Instrumented
public abstract class NavigationTopBarBase extends ConstraintLayout implements c_2 {
  private i_2 componentManager;
  private boolean injected;

  NavigationTopBarBase(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Edit mode skips injection, so labels stay unset in the layout preview.
    if (!isInEditMode()) {
      injectIfNeeded();
    }
  }

  public final i_2 componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected i_2 createComponentManager() {
    return new i_2(this, false);
  }

  /**
   * Runs once; the cast requires this instance to be a NavigationTopBar.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((NavigationTopBarInjector) x()).inject((NavigationTopBar) e_2.a(this));
    }
  }

  @Override
  public final Object x() {
    return componentManager().x();
  }
}
