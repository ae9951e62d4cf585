/*
 * The who's-watching feature is reported as on unconditionally: isEnabled always returns true.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WhosWatchingFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
