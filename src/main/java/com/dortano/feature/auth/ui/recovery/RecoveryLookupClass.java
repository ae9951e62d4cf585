/*
 * Holds a fully qualified class name in a public, reassignable static field.
 */
package com.dortano.feature.auth.ui.recovery;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RecoveryLookupClass
{
    public static String className = "com.dortano.feature.auth.ui.recovery.l";
}
