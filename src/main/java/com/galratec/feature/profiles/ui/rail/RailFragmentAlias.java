/*
 * A public, non-final static field holding a class name; RailFragmentTag holds the same string.
 */
package com.galratec.feature.profiles.ui.rail;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RailFragmentAlias {
    public static String className = "com.galratec.feature.profiles.ui.rail.d0";
}
