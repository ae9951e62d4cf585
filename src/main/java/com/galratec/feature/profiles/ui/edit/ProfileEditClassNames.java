/*
 * Publishes a fully qualified class name string as a static field, equal to
 * ProfileEditClassNameCopy's value.
 */
package com.galratec.feature.profiles.ui.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileEditClassNames {
  public static String className = "com.galratec.feature.profiles.ui.edit.n1";
}
