/*
 * Exposes one switch whose isEnabled check unconditionally returns true.
 */
package com.dortano.feature.auth.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInFlags {
    public static boolean isEnabled() {
        return true;
    }
}
