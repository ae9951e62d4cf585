package com.dortano.feature.downloads.ui.actionsmenu.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds a class name string that lookups match against.
 */
@Instrumented
public final class ActionsMenuScreenNames {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.actionsmenu.screens.j";
}
