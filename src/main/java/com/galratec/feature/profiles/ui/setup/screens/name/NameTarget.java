/*
 * Holds the same class name string as NameFallbackTarget, in a public static field that can be
 * reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.name;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NameTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.name.g";
}
