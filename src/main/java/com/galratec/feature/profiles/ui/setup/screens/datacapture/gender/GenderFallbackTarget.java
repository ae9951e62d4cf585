/*
 * Holds one fully qualified class name in a public static field that is not final, so any code can
 * reassign it.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GenderFallbackTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.y";
}
