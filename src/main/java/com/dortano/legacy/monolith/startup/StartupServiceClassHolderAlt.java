/*
 * Starts with the same class name as StartupServiceClassHolder, in its own separately reassignable
 * public static field.
 */
package com.dortano.legacy.monolith.startup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupServiceClassHolderAlt {
    public static String serviceClassName = "com.dortano.legacy.monolith.startup.n";
}
