/*
 * Reports the feature as enabled unconditionally; it reads no input or state.
 */
package com.dortano.feature.auth.ui.belrilio;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FinalizationEnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
