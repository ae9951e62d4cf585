/*
 * Holds a public, non-final static string naming a class in this package, equal to
 * SearchClassNames.
 */
package com.dortano.feature.search.ui.screens.search;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SearchClassNameLookup {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.search.m2";
}
