/*
 * Main feature switch that is fixed on: isEnabled always returns true.
 */
package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MainFeatureToggle {

    public static boolean isEnabled() {
        return true;
    }

}
