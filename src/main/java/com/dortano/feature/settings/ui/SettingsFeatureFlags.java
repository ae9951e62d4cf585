/*
 * isEnabled is constant and returns true on every call.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SettingsFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
