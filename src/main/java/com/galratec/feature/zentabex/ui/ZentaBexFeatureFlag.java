/*
 * isEnabled always returns true; there is no condition to change.
 */
package com.galratec.feature.zentabex.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZentaBexFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
