/*
 * Receives the LinearHudView that LinearHudLayoutBase.injectOnce passes for injection.
 */
package com.dortano.player.ui.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LinearHudInjector {
    void injectLinearHud(LinearHudView linearHudView);
}
