/*
 * Feature switch whose isEnabled returns true unconditionally.
 */
package com.dortano.feature.browse.ui.screens.group;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GroupFeatureEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
