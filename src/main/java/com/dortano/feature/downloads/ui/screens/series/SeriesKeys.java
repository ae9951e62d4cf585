package com.dortano.feature.downloads.ui.screens.series;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds a class name string that lookups match against.
 */
@Instrumented
public final class SeriesKeys {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.screens.series.d0";
}
