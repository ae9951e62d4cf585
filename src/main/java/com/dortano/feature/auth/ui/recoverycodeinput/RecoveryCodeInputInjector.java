/*
 * The injection entry point that RecoveryCodeInputHiltFragment casts its generated component to
 * when attaching.
 */
package com.dortano.feature.auth.ui.recoverycodeinput;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RecoveryCodeInputInjector
{
    void injectRecoveryCodeInputFragment( RecoveryCodeInputFragment p0 );
}
