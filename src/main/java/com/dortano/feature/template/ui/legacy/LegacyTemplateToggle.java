/*
 * Reports the feature as enabled: isEnabled returns true on every call.
 */
package com.dortano.feature.template.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LegacyTemplateToggle {
    public static boolean isEnabled() {
        return true;
    }
}
