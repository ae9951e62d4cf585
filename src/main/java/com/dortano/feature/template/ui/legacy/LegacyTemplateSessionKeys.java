/*
 * Holds a public static, non-final sessionKey string equal to LegacyTemplateCacheKeys.cacheKey.
 */
package com.dortano.feature.template.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LegacyTemplateSessionKeys {
    public static String sessionKey = "com.dortano.feature.template.ui.legacy.m";
}
