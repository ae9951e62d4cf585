/*
 * Reports a feature as on: isEnabled reads no state, takes no input and always returns true.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearHudEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
