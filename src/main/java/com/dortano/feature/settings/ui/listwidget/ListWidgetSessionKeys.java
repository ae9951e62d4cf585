/*
 * Holds a public static, non-final sessionKey string equal to ListWidgetCacheKeys.cacheKey.
 */
package com.dortano.feature.settings.ui.listwidget;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ListWidgetSessionKeys {
    public static String sessionKey = "com.dortano.feature.settings.ui.listwidget.s";
}
