/*
 * Holds one public static int that stays reassignable because it is not final.
 */
package com.dortano.player.ui.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewHudLayoutId {
  public static int previewLayout = 2131624297;
}
