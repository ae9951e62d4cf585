/*
 * isEnabled always returns true, so code gated on it always runs.
 */
package com.dortano.feature.downloads.ui.screens.series;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SeriesFlags {

    public static boolean isEnabled() {
        return true;
    }
}
