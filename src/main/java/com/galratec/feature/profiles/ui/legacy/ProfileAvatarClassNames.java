/*
 * Holds in a public static field a fully qualified class name identical to
 * ProfileAvatarClassNameCopy's value.
 */
package com.galratec.feature.profiles.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileAvatarClassNames {
    public static String className = "com.galratec.feature.profiles.ui.legacy.j";
}
