package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Fully qualified class name used as a lookup key.
@Instrumented
public final class MainEntryPointNames {

    /**
     * Same value as the component name, so both lookups resolve to one class.
     */
    public static String entryPointClassName = "com.dortano.legacy.monolith.main.j";
}
