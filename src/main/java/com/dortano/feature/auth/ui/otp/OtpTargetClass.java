/*
 * Holds the same class name as OtpLookupClass, in a reassignable field.
 */
package com.dortano.feature.auth.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OtpTargetClass
{
    public static String className = "com.dortano.feature.auth.ui.otp.r";
}
