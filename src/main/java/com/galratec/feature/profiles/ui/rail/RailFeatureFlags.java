/*
 * The method returns true unconditionally, so the rail feature is never reported as off.
 */
package com.galratec.feature.profiles.ui.rail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RailFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
