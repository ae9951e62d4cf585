/*
 * Loading feature switch that is fixed on: isEnabled always returns true.
 */
package com.dortano.legacy.monolith.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LoadingFeatureToggle {

    public static boolean isEnabled() {
        return true;
    }

}
