/*
 * Holds a public, non-final trace tag string matching the log tag.
 */
package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WebPageTraceTag {
  public static String traceTag = "com.dortano.feature.webpage.ui.e0";
}
