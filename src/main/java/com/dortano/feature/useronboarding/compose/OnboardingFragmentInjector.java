/*
 * Declares the one method through which a UserOnboardingFragment receives its injected members.
 */
package com.dortano.feature.useronboarding.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface OnboardingFragmentInjector {
  void injectFragment(UserOnboardingFragment onboardingFragment);
}
