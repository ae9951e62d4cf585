/*
 * Holds two public, non-final int ids, named for a share icon and title.
 */
package com.dortano.feature.verticalvideo.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerticalVideoResources {
  public static int shareIconId = 2131231526;

  public static int shareTitleId = 2131231527;
}
