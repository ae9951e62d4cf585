/*
 * Holds a public, non-final static string naming a class in this package, with the same value as
 * ActionsMenuTargetNames.
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ActionsMenuLookupNames {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.actionsmenu.q";
}
