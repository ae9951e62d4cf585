/*
 * Holds one public static int, reassignable because it is not final.
 */
package com.dortano.player.ui.hud.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodLayoutId {
  public static int vodLayout = 2131624357;
}
