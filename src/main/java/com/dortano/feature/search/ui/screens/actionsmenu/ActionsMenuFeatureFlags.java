/*
 * isEnabled is constant and returns true on every call.
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ActionsMenuFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
