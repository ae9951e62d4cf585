/*
 * Publishes a fully qualified class name string as a static field, identical to
 * AvatarSelectorClassNameCopy's value.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class AvatarSelectorClassNames {

  public static String className = "com.galratec.feature.profiles.ui.legacy.avatarselector.z";
}
