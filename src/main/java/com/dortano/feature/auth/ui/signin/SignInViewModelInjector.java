/*
 * Stores the given NavigationHandler directly in the fragment's navigator field, replacing any
 * earlier value, with no null check.
 */
package com.dortano.feature.auth.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SignInViewModelInjector {
  public static void setViewModelProvider(SignInFragment signInFragment, NavigationHandler<SignInNavigation> navigator) {
    signInFragment.navigator = navigator;
  }
}
