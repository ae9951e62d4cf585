/*
 * Holds one fully qualified class name in a public static field that is not final, so any code can
 * reassign it.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarFallbackTarget {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.avatar.d0";
}
