/*
 * Exposes one switch whose isEnabled check unconditionally returns true.
 */
package com.dortano.feature.auth.ui.signup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignUpFlags {
    public static boolean isEnabled() {
        return true;
    }
}
