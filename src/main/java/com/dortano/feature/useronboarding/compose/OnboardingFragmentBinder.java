/*
 * Assigns a navigation handler to a UserOnboardingFragment's navigator field; setViewModel writes
 * it directly, so a null handler is stored as is.
 */
package com.dortano.feature.useronboarding.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class OnboardingFragmentBinder {
  public static void setViewModel(UserOnboardingFragment bindingObject,
      NavigationHandler<UserOnboardingNavigation> viewModel) {
    bindingObject.navigator = viewModel;
  }
}
