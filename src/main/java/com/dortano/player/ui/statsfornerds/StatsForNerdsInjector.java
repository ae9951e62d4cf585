/*
 * The contract the view's component must implement so that StatsForNerdsBase can pass it the view.
 */
package com.dortano.player.ui.statsfornerds;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface StatsForNerdsInjector {
  void injectStatsForNerds(PlayerStatsForNerdsView view);
}
