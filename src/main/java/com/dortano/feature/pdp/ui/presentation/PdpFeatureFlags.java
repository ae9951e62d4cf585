/*
 * Always reports the feature as enabled; no input or state is consulted.
 */
package com.dortano.feature.pdp.ui.presentation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PdpFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
