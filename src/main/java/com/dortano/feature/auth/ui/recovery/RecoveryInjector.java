/*
 * The injection entry point that RecoveryHiltFragment casts its generated component to.
 */
package com.dortano.feature.auth.ui.recovery;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RecoveryInjector
{
    void injectRecoveryFragment( AccountRecoveryFragment p0 );
}
