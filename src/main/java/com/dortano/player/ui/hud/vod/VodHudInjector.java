/*
 * Declares the one inject call that VodHudView makes for a VodHud.
 */
package com.dortano.player.ui.hud.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VodHudInjector {
  void inject(VodHud vodHud);
}
