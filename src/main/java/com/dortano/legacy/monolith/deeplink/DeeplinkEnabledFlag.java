/*
 * A fixed check: isEnabled() returns true on every call, with no condition.
 */
package com.dortano.legacy.monolith.deeplink;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeeplinkEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
