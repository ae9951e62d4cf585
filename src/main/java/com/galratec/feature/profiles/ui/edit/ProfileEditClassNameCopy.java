/*
 * Keeps a fully qualified class name in a public static field, matching the value in
 * ProfileEditClassNames.
 */
package com.galratec.feature.profiles.ui.edit;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileEditClassNameCopy {
  public static String className = "com.galratec.feature.profiles.ui.edit.n1";
}
