package com.dortano.feature.downloads.ui.actionsmenu.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Holds the same class name string, used as a key.
 */
@Instrumented
public final class ActionsMenuScreenKeys {
    // Class name used as a lookup key.
    public static String className = "com.dortano.feature.downloads.ui.actionsmenu.screens.j";
}
