/*
 * isEnabled returns true unconditionally, so the startup feature always reads as enabled.
 */
package com.dortano.legacy.monolith.startup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
