/*
 * isEnabled has no condition and always returns true.
 */
package com.galratec.feature.garvetia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GarveTiaFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
