/*
 * Three literal layout resource ids, kept as static fields that are not final.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LayoutIds {
  public static int layoutIdA = 2131427591;

  public static int layoutIdB = 2131427851;

  public static int layoutIdC = 2131428946;
}
