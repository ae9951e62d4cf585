/*
 * Holds a public, non-final trace tag string equal to the onboarding log tag's value.
 */
package com.dortano.feature.useronboarding.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OnboardingTraceTag {
  public static String traceTag = "com.dortano.feature.useronboarding.compose.z";
}
