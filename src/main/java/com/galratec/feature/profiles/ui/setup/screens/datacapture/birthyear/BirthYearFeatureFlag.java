/*
 * isEnabled reads no state and always returns true, whatever the caller's situation.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BirthYearFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
