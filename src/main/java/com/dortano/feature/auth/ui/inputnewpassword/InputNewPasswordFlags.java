/*
 * isEnabled has no condition and returns true on every call.
 */
package com.dortano.feature.auth.ui.inputnewpassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InputNewPasswordFlags {

    public static boolean isEnabled() {
        return true;
    }
}
