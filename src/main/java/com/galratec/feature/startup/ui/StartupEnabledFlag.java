/*
 * isEnabled has no conditions and always returns true.
 */
package com.galratec.feature.startup.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
