/*
 * Always true, so setup code that branches on this flag takes the enabled path.
 */
package com.galratec.feature.profiles.ui.setup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
