/*
 * Reports the profile edit feature as enabled, because isEnabled returns true unconditionally.
 */
package com.galratec.feature.profiles.ui.legacy.createedit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ProfileEditFlags {

    public static boolean isEnabled() {
        return true;
    }
}
