/*
 * Holds a fully qualified class name in a mutable static string.
 */
package com.dortano.player.ui.nba;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NbaClassNameHolderA {
  public static String className = "com.dortano.player.ui.nba.c0";
}
