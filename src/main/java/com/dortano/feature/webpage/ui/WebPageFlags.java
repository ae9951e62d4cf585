/*
 * Reports the web page flag; isEnabled always returns true.
 */
package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WebPageFlags {
  public static boolean isEnabled() {
    return true;
  }
}
