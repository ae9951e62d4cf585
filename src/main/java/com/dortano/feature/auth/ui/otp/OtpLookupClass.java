/*
 * Holds a fully qualified class name in a public, reassignable static field.
 */
package com.dortano.feature.auth.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class OtpLookupClass
{
    public static String className = "com.dortano.feature.auth.ui.otp.r";
}
