/*
 * Reports the feature as enabled unconditionally; no input or state is read.
 */
package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IxviRixFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
