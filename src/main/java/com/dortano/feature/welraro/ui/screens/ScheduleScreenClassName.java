/*
 * Exposes the schedule screen's class name as a mutable public static string.
 */
package com.dortano.feature.welraro.ui.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ScheduleScreenClassName {
    public static String screenClassName = "com.dortano.feature.welraro.ui.screens.e1";
}
