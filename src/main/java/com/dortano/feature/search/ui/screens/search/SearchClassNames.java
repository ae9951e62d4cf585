/*
 * Holds a public, reassignable static string naming a class in this package, equal to
 * SearchClassNameLookup.
 */
package com.dortano.feature.search.ui.screens.search;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SearchClassNames {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.search.m2";
}
