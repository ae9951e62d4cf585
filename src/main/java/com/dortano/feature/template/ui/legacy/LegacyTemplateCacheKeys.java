/*
 * Holds a public static cacheKey string; it is not final, so any code can reassign it.
 */
package com.dortano.feature.template.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LegacyTemplateCacheKeys {
    public static String cacheKey = "com.dortano.feature.template.ui.legacy.m";
}
