/*
 * Exposes a fully qualified class name string through a public static field, identical to the
 * value in AvatarScreenClassNameCopy.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarScreenClassNames {
  public static String className = "com.galratec.feature.profiles.ui.create.screens.avatar.o";
}
