/*
 * Holds the same class name string as BirthYearFallbackTarget, in a public static field that is
 * not final and so can be reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class BirthYearTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear.y";
}
