/*
 * Exposes one static check, isEnabled, that returns true for every caller.
 */
package com.dortano.feature.auth.ui.recovery;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryFeatureFlags
{
    public static boolean isEnabled()
    {
        return true;
    }
}
