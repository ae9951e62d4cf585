package com.dortano.feature.downloads.ui.qualitypicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds a class name string that lookups match against.
 */
@Instrumented
public final class QualityPickerKeys {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.qualitypicker.k0";
}
