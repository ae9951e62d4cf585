/*
 * Holds a fully qualified class name in a public, reassignable, non-final static field.
 */
package com.dortano.feature.auth.ui.recoverycodeinput;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryCodeInputLookupClass
{
    public static String className = "com.dortano.feature.auth.ui.recoverycodeinput.p";
}
