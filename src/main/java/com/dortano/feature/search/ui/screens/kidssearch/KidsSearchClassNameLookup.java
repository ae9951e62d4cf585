/*
 * Holds a public, non-final static string naming a class in this package, equal to the
 * KidsSearchClassNames value.
 */
package com.dortano.feature.search.ui.screens.kidssearch;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KidsSearchClassNameLookup {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.kidssearch.v0";
}
