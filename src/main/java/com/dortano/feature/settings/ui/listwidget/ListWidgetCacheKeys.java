/*
 * Holds a public static cacheKey string; it is not final, so any code can reassign it.
 */
package com.dortano.feature.settings.ui.listwidget;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ListWidgetCacheKeys {
    public static String cacheKey = "com.dortano.feature.settings.ui.listwidget.s";
}
