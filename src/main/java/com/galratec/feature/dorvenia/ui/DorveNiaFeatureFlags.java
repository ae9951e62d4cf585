/*
 * Marks the DorveNia feature as on, since isEnabled returns true on every call.
 */
package com.galratec.feature.dorvenia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DorveNiaFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
