/*
 * Holds the same class name string as WhosWatchingFallbackTarget, in a field that can be
 * reassigned.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WhosWatchingTarget {
    public static String className = "com.galratec.feature.profiles.ui.whoswatching.f0";
}
