/*
 * The injection entry point that OtpHiltFragment casts its generated component to.
 */
package com.dortano.feature.auth.ui.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface OtpInjector
{
    void injectOtpFragment( OtpFormFragment p0 );
}
