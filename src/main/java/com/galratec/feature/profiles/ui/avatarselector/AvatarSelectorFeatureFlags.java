/*
 * Marks the avatar selector feature enabled; isEnabled returns the constant true.
 */
package com.galratec.feature.profiles.ui.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarSelectorFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
