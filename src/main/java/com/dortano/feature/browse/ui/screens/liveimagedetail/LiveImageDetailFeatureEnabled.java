/*
 * Feature switch; isEnabled returns true without evaluating any condition.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LiveImageDetailFeatureEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
