/*
 * Holds a fully qualified class name string in a public static field, the same value that
 * AvatarScreenClassNames holds.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarScreenClassNameCopy {
  public static String className = "com.galratec.feature.profiles.ui.create.screens.avatar.o";
}
