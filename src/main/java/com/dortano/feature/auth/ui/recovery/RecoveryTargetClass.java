/*
 * Holds the same class name as RecoveryLookupClass, in a reassignable field.
 */
package com.dortano.feature.auth.ui.recovery;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryTargetClass
{
    public static String className = "com.dortano.feature.auth.ui.recovery.l";
}
