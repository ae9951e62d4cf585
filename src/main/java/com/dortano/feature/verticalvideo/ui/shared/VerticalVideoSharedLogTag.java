/*
 * Holds a public, non-final log tag string for the shared vertical video package.
 */
package com.dortano.feature.verticalvideo.ui.shared;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerticalVideoSharedLogTag {
  public static String logTag = "com.dortano.feature.verticalvideo.ui.shared.l0";
}
