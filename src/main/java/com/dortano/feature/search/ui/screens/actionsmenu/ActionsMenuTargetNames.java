/*
 * Holds a public, reassignable static string naming a class in this package, identical to
 * ActionsMenuLookupNames.
 */
package com.dortano.feature.search.ui.screens.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ActionsMenuTargetNames {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.actionsmenu.q";
}
