/*
 * isEnabled returns true unconditionally, so any caller that checks it always takes the enabled
 * branch.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ActionsMenuScreenFlags {

    public static boolean isEnabled() {
        return true;
    }
}
