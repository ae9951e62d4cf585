/*
 * Holds the same class name string as GenderFallbackTarget, in a public static field that is not
 * final and so can be reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class GenderTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.datacapture.gender.y";
}
