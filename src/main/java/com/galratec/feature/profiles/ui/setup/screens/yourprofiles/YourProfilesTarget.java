/*
 * Holds the same class name string as YourProfilesFallbackTarget, in a public static field that
 * can be reassigned.
 */
package com.galratec.feature.profiles.ui.setup.screens.yourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class YourProfilesTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.yourprofiles.y";
}
