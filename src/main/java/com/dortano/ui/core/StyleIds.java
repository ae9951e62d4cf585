/*
 * Two literal theme resource ids.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StyleIds {
  public static int themeIdA = 2132017703;

  public static int themeIdB = 2132017744;
}
