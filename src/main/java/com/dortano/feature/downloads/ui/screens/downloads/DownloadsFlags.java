/*
 * isEnabled always returns true, so code gated on it always runs.
 */
package com.dortano.feature.downloads.ui.screens.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DownloadsFlags {

    public static boolean isEnabled() {
        return true;
    }
}
