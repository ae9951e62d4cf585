/*
 * Reports a feature as on: isEnabled has no inputs or state and always returns true.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelHudEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
