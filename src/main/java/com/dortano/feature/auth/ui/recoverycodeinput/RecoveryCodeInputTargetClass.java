/*
 * Holds the same class name as RecoveryCodeInputLookupClass, in a reassignable static field.
 */
package com.dortano.feature.auth.ui.recoverycodeinput;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryCodeInputTargetClass
{
    public static String className = "com.dortano.feature.auth.ui.recoverycodeinput.p";
}
