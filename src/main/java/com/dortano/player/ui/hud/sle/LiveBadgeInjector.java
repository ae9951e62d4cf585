/*
 * Declares the one inject call that LiveBadgeHudView makes with a HudLiveBadgeComposeView.
 */
package com.dortano.player.ui.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LiveBadgeInjector {
  void inject(HudLiveBadgeComposeView hudLiveBadgeComposeView);
}
