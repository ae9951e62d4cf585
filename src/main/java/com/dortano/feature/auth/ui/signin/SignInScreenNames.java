/*
 * Holds a fully qualified class name string, identical to SignInFragmentNames.fragmentClassName.
 */
package com.dortano.feature.auth.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignInScreenNames {
  public static String screenClassName = "com.dortano.feature.auth.ui.signin.h0";
}
