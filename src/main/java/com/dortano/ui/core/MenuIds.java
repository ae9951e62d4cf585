/*
 * A single literal menu resource id.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MenuIds {
  public static int menuIdA = 2131492890;
}
