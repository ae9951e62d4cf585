/*
 * Reports the shared vertical video flag; isEnabled always returns true.
 */
package com.dortano.feature.verticalvideo.ui.shared;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerticalVideoSharedFlags {
  public static boolean isEnabled() {
    return true;
  }
}
