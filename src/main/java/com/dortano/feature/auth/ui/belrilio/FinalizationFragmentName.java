/*
 * Holds the same class name string as FinalizationActivityName, in a mutable static field.
 */
package com.dortano.feature.auth.ui.belrilio;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FinalizationFragmentName {
  public static String fragmentClassName = "com.dortano.feature.auth.ui.belrilio.p";
}
