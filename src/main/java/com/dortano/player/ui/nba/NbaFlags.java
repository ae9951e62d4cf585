/*
 * Feature check whose isEnabled always returns true, with no condition.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NbaFlags {
  public static boolean isEnabled() {
    return true;
  }
}
