package com.dortano.feature.auth.ui.signup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SignUpScreenNames {
  /**
   * Holds a fully qualified class name string, identical to SignUpRouteNames.routeClassName.
   */
  public static String screenClassName = "com.dortano.feature.auth.ui.signup.o0";
}
