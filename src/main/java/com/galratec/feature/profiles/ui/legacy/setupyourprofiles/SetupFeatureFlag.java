/*
 * The setup feature is always reported as enabled; isEnabled returns true and reads no
 * configuration.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
