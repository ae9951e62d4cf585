/*
 * The check always returns true, so code that gates on it never sees this feature disabled.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VerifyFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
