/*
 * isEnabled always returns true, so code gated on it runs in every case.
 */
package com.dortano.feature.downloads.ui.qualitypicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class QualityPickerFlags {

    public static boolean isEnabled() {
        return true;
    }
}
