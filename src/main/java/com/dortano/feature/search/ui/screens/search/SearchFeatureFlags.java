/*
 * isEnabled is constant and returns true on every call.
 */
package com.dortano.feature.search.ui.screens.search;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SearchFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
