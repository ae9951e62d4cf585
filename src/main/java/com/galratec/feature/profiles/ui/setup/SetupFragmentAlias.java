/*
 * A public, non-final static class name string; SetupFragmentTag holds the same value.
 */
package com.galratec.feature.profiles.ui.setup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupFragmentAlias {
    public static String className = "com.galratec.feature.profiles.ui.setup.w1";
}
