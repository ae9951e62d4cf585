/*
 * Reports the edit feature as on: isEnabled always returns true and reads no configuration.
 */
package com.galratec.feature.profiles.ui.legacy.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EditFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
