/*
 * Keeps a fully qualified class name in a public static field that any code may read or reassign.
 */
package com.dortano.legacy.monolith.startup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StartupServiceClassHolder {
    public static String serviceClassName = "com.dortano.legacy.monolith.startup.n";
}
