/*
 * Holds a public, non-final log tag string for the web page UI.
 */
package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WebPageLogTag {
  public static String logTag = "com.dortano.feature.webpage.ui.e0";
}
