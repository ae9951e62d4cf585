/*
 * Feature switch; isEnabled always returns true and checks no condition.
 */
package com.dortano.feature.browse.ui.screens.games;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GamesFeatureEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
