/*
 * Gives PlayerStatsForNerdsView a one-time field injection step: injectIfNeeded, an override of
 * the BaseAbstractComposeView hook, takes the view's own component and hands the view to
 * StatsForNerdsInjector, which fills its fields. The constructor only forwards its arguments, plus
 * false, to the superclass.
 */
package com.dortano.player.ui.statsfornerds;

import android.content.Context;
import android.util.AttributeSet;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class StatsForNerdsBase extends BaseAbstractComposeView {
  /**
   * Set before the injector call, so a later injectIfNeeded does nothing, even when the first
   * injection threw.
   */
  private boolean injected;

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      // The explicit casts throw ClassCastException if the object is not a
      // GeneratedComponentManager or the component does not implement StatsForNerdsInjector.
      StatsForNerdsInjector injector = ((StatsForNerdsInjector) (((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()));
      injector.injectStatsForNerds(((PlayerStatsForNerdsView) (UnsafeCasts.unsafeCast(this))));
    }
  }

  protected StatsForNerdsBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle, false);
  }
}
