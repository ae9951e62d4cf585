package com.dortano.legacy.monolith.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Fully qualified class name used as a lookup key.
@Instrumented
public final class LoadingEntryPointNames {

    /**
     * Same value as the component name, so both lookups resolve to one class.
     */
    public static String entryPointClassName = "com.dortano.legacy.monolith.loading.c";
}
