package com.dortano.legacy.monolith.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Fully qualified class name used as a lookup key.
@Instrumented
public final class LoadingComponentNames {

    /**
     * Must match the generated class name exactly or the lookup fails.
     */
    public static String componentClassName = "com.dortano.legacy.monolith.loading.c";
}
