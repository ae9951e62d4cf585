/*
 * isEnabled has no conditions and always returns true.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
