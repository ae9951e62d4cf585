/*
 * Exposes one static check, isEnabled, that returns true for every single caller.
 */
package com.dortano.feature.auth.ui.recoverycodeinput;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryCodeInputFeatureFlags
{
    public static boolean isEnabled()
    {
        return true;
    }
}
