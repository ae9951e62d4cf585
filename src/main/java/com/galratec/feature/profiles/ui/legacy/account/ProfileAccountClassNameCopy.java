/*
 * Holds a fully qualified class name string in a public static field, the same value as in
 * ProfileAccountClassNames.
 */
package com.galratec.feature.profiles.ui.legacy.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public final class ProfileAccountClassNameCopy {
  public static String className = "com.galratec.feature.profiles.ui.legacy.account.r";
}
