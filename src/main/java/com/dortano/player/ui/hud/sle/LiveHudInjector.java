/*
 * Declares the one inject call that LiveHudView makes for a SleHud.
 */
package com.dortano.player.ui.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LiveHudInjector {
  void inject(SleHud sleHud);
}
