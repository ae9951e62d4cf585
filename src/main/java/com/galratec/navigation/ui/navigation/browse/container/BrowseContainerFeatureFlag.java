/*
 * isEnabled has no condition and always returns true, so callers always see the feature as on.
 */
package com.galratec.navigation.ui.navigation.browse.container;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BrowseContainerFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
