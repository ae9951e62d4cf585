/*
 * isEnabled returns true unconditionally, so the downloads feature always reads as enabled.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DownloadsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
