/*
 * isEnabled returns true unconditionally, so the watchlist feature always reads as enabled.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WatchlistFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
