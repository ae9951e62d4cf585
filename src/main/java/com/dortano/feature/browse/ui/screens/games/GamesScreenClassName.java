/*
 * Public, mutable static class name string, equal to the one in GamesFragmentClassName but stored
 * separately.
 */
package com.dortano.feature.browse.ui.screens.games;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GamesScreenClassName {
    public static String className = "com.dortano.feature.browse.ui.screens.games.j0";
}
