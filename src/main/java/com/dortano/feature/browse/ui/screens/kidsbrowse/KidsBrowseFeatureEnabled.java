/*
 * Feature switch that always returns true from isEnabled, with no checks.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KidsBrowseFeatureEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
