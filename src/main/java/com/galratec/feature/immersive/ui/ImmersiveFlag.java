/*
 * Supplies an on/off check; isEnabled always returns true.
 */
package com.galratec.feature.immersive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ImmersiveFlag {
    public static boolean isEnabled() {
        return true;
    }
}
