/*
 * Holds a public, non-final log tag string for the onboarding compose package.
 */
package com.dortano.feature.useronboarding.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OnboardingLogTag {
  public static String logTag = "com.dortano.feature.useronboarding.compose.z";
}
