/*
 * Stores the given NavigationHandler directly in the fragment's navigator field, replacing any
 * earlier value, with no null check.
 */
package com.dortano.feature.auth.ui.signup;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SignUpViewModelInjector {
  public static void setViewModelProvider(SignUpFragment signUpFragment,
      NavigationHandler<SignUpNavigation> navigator) {
    signUpFragment.navigator = navigator;
  }
}
