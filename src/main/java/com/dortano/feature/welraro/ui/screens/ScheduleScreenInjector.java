/*
 * Declares the injection entry point that fills a WelraRoFragment's dependencies.
 */
package com.dortano.feature.welraro.ui.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ScheduleScreenInjector {
    void inject(WelraRoFragment fragment);
}
