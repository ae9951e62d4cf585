/*
 * Holds one fully qualified class name in a public static field that any code can reassign.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class WhosWatchingFallbackTarget {
    public static String className = "com.galratec.feature.profiles.ui.whoswatching.f0";
}
