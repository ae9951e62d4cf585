/*
 * Holds the same class name string as AvatarFallbackTarget, in a public static field that any code
 * can reassign.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AvatarTargetHolder {
    public static String className = "com.galratec.feature.profiles.ui.setup.screens.avatar.d0";
}
