/*
 * Reports a feature as on: isEnabled has no inputs or state and always returns true.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewHudEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
