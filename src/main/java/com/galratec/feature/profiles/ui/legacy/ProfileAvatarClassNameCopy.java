/*
 * Stores a fully qualified class name as a public static string, the same as in
 * ProfileAvatarClassNames.
 */
package com.galratec.feature.profiles.ui.legacy;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileAvatarClassNameCopy {
    public static String className = "com.galratec.feature.profiles.ui.legacy.j";
}
