package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IxviRixEnabledFlags {
    /**
     * Always returns true, as IxviRixFeatureFlags.isEnabled does.
     */
    public static boolean isEnabled() {
        return true;
    }
}
