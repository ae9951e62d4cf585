/*
 * Reports the actions menu as always enabled, because isEnabled returns true unconditionally.
 */
package com.dortano.feature.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ActionsMenuAvailability{

  public static boolean isEnabled() {
    return true;
  }
}
