/*
 * isEnabled has no conditions and always returns true.
 */
package com.galratec.feature.serviceunavailable.ui.signout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignOutEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
