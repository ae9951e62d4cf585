/*
 * Reports the onboarding feature flag; isEnabled always returns true.
 */
package com.dortano.feature.useronboarding.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OnboardingFlags {
  public static boolean isEnabled() {
    return true;
  }
}
