package com.dortano.feature.downloads.ui.screens.series;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds the same class name string as the keys class.
 */
@Instrumented
public final class SeriesClassNames {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.screens.series.d0";
}
