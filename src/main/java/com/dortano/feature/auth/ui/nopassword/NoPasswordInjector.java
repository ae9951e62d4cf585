/*
 * The injection entry point that NoPasswordHiltFragment casts its generated component to.
 */
package com.dortano.feature.auth.ui.nopassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface NoPasswordInjector
{
    void injectNoPasswordFragment( NoPasswordFragment p0 );
}
