/*
 * Marks the VeldeTro feature as on; isEnabled returns true on every call.
 */
package com.galratec.feature.veldetro.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VeldeTroFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
