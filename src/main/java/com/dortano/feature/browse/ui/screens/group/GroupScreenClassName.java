/*
 * Holds a class name string matching GroupFragmentClassName, kept in its own static field.
 */
package com.dortano.feature.browse.ui.screens.group;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GroupScreenClassName {
    public static String className = "com.dortano.feature.browse.ui.screens.group.u1";
}
