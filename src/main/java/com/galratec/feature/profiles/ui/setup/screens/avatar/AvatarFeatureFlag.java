/*
 * isEnabled takes no input and always returns the constant true.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
