/*
 * Exposes one static check that returns true for every caller.
 */
package com.dortano.feature.auth.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OtpFeatureFlags
{
    public static boolean isEnabled()
    {
        return true;
    }
}
