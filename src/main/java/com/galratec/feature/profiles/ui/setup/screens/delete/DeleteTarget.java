/*
 * Holds the same class name string as DeleteFallbackTarget, in a public static field that can be
 * reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeleteTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.delete.v";
}
