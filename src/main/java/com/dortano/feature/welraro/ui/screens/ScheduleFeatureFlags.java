/*
 * Reports the schedule feature as enabled; isEnabled returns true unconditionally.
 */
package com.dortano.feature.welraro.ui.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ScheduleFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
