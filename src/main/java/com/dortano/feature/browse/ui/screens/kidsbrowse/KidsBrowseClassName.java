/*
 * Public, mutable static field holding a class name; KidsBrowseScreenClassName stores the same
 * string.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KidsBrowseClassName {
    public static String className = "com.dortano.feature.browse.ui.screens.kidsbrowse.p1";
}
