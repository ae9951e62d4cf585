/*
 * isEnabled has no condition and returns true for the account feature.
 */
package com.galratec.feature.profiles.ui.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AccountFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
