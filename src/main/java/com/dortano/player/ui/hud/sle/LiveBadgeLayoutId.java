/*
 * Holds one public static int, reassignable because it is not final.
 */
package com.dortano.player.ui.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LiveBadgeLayoutId {
  public static int liveBadgeLayout = 2131624342;
}
