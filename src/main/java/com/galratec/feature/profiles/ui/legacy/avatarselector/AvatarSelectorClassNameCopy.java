/*
 * Keeps a fully qualified class name in a public static field, the same string that
 * AvatarSelectorClassNames holds.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarSelectorClassNameCopy {
  public static String className = "com.galratec.feature.profiles.ui.legacy.avatarselector.z";
}
