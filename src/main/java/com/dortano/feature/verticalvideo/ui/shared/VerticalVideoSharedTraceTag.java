/*
 * Holds a public, non-final trace tag string equal to the shared log tag's value.
 */
package com.dortano.feature.verticalvideo.ui.shared;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerticalVideoSharedTraceTag {
  public static String traceTag = "com.dortano.feature.verticalvideo.ui.shared.l0";
}
