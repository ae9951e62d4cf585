/*
 * isEnabled takes no input and always returns the constant true.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WhosWatchingFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
