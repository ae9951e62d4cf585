/*
 * Holds the same screen class name string as ScheduleScreenClassName, also publicly reassignable.
 */
package com.dortano.feature.welraro.ui.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ScheduleScreenClassNameAlt {
    public static String screenClassName = "com.dortano.feature.welraro.ui.screens.e1";
}
