/*
 * A public, mutable static class name string, matching SetupFragmentAlias.className.
 */
package com.galratec.feature.profiles.ui.setup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SetupFragmentTag {
    public static String className = "com.galratec.feature.profiles.ui.setup.w1";
}
