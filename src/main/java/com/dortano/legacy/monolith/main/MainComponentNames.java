package com.dortano.legacy.monolith.main;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Fully qualified class name used as a lookup key.
@Instrumented
public final class MainComponentNames {

    /**
     * Must match the generated class name exactly or the lookup fails.
     */
    public static String componentClassName = "com.dortano.legacy.monolith.main.j";

}
