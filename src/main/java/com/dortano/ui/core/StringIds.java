/*
 * Two literal string resource ids.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StringIds {
  public static int stringIdA = 2131623970;

  public static int stringIdB = 2131624192;
}
