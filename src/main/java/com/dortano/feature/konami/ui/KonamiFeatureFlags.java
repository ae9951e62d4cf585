/*
 * Reports the Konami feature as enabled; isEnabled returns true unconditionally.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KonamiFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
