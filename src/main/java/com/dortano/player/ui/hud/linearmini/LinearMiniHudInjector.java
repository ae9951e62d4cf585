/*
 * Receives the LinearMiniHudView that LinearMiniHudLayoutBase.injectOnce hands over for injection.
 */
package com.dortano.player.ui.hud.linearmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LinearMiniHudInjector {
    void injectLinearMiniHud(LinearMiniHudView linearMiniHudView);
}
