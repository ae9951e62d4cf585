/*
 * isEnabled has no condition and returns true on every call.
 */
package com.dortano.feature.auth.ui.inputuseridentifier;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class InputUserIdentifierFlags {

    public static boolean isEnabled() {
        return true;
    }
}
