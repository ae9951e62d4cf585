/*
 * Holds a public, reassignable static string naming a class in this package, equal to the
 * KidsSearchClassNameLookup value.
 */
package com.dortano.feature.search.ui.screens.kidssearch;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KidsSearchClassNames {
    public static String fragmentClassName = "com.dortano.feature.search.ui.screens.kidssearch.v0";
}
