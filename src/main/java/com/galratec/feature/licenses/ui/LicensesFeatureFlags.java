/*
 * Marks the licenses feature as on; isEnabled returns true on every call.
 */
package com.galratec.feature.licenses.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LicensesFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
