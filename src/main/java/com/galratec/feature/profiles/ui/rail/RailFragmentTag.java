/*
 * A public, mutable static class name, equal to RailFragmentAlias.className.
 */
package com.galratec.feature.profiles.ui.rail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RailFragmentTag {
    public static String className = "com.galratec.feature.profiles.ui.rail.d0";
}
