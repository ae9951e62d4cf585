/*
 * Holds a fully qualified class name string, the same value as SignInScreenNames.screenClassName.
 */
package com.dortano.feature.auth.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInFragmentNames {
  public static String fragmentClassName = "com.dortano.feature.auth.ui.signin.h0";
}
