/*
 * Holds the same class name string as ZipCodeFallbackTarget, in a public static field that is not
 * final and so can be reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZipCodeTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode.z";
}
