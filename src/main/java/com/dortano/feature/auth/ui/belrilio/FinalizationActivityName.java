/*
 * Holds a class name string in a public, mutable static field.
 */
package com.dortano.feature.auth.ui.belrilio;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class FinalizationActivityName {
  public static String fragmentClassName = "com.dortano.feature.auth.ui.belrilio.p";
}
