/*
 * A static setter that writes a StatsForNerdsController into the view's presenter field; the field
 * has to be reachable from this package.
 */
package com.dortano.player.ui.statsfornerds;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StatsForNerdsFieldBinder {
  public static void bindStats(PlayerStatsForNerdsView view, StatsForNerdsController stats) {
    view.presenter = stats;
  }
}
