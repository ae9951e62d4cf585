/*
 * Supplies an on/off check whose isEnabled method always returns true.
 */
package com.galratec.feature.browsecomposable.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrowseFlag {
    public static boolean isEnabled() {
        return true;
    }
}
