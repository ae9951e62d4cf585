package com.dortano.feature.downloads.ui.screens.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds a class name string that lookups match against.
 */
@Instrumented
public final class DownloadsKeys {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.screens.downloads.z";
}
