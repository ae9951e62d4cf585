/*
 * Reports the feature as enabled: isEnabled returns true on every call.
 */
package com.dortano.feature.settings.ui.datasettings;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DataSettingsToggle {
    public static boolean isEnabled() {
        return true;
    }
}
