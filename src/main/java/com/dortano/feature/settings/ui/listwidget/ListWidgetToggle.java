/*
 * Reports the feature as enabled: isEnabled returns true on every call.
 */
package com.dortano.feature.settings.ui.listwidget;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ListWidgetToggle {
    public static boolean isEnabled() {
        return true;
    }
}
