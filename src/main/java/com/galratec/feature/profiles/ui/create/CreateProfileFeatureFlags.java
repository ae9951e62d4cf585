/*
 * Always reports the create profile feature enabled, since isEnabled returns true.
 */
package com.galratec.feature.profiles.ui.create;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CreateProfileFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
