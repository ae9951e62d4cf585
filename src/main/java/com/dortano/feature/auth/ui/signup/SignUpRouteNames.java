package com.dortano.feature.auth.ui.signup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignUpRouteNames {
  /**
   * Holds a fully qualified class name string, the same value as
   * SignUpScreenNames.screenClassName.
   */
  public static String routeClassName = "com.dortano.feature.auth.ui.signup.o0";
}
