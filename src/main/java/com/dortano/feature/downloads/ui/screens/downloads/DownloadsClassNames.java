package com.dortano.feature.downloads.ui.screens.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds the same class name string as the keys class.
 */
@Instrumented
public final class DownloadsClassNames {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.screens.downloads.z";
}
