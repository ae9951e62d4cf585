/*
 * Assigns the given navigation handler to a WelraRoFragment's navigator field, replacing whatever
 * it held before.
 */
package com.dortano.feature.welraro.ui.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ScheduleViewModelSetter {
    public static void setViewModelProvider(WelraRoFragment fragment, NavigationHandler<WelraRoAction> navHandler) {
        fragment.navigator = navHandler;
    }
}
