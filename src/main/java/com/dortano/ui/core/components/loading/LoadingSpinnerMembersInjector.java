/*
 * Static setters that each fill one field of a LoadingSpinner directly: labels, and the Lottie
 * specs held in lottieAnimationProvider. The setters are independent, so their order does not
 * matter, and neither one checks for null.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

import lottie.LottieAnimationSpecs;

@Instrumented
public final class LoadingSpinnerMembersInjector {
  public static void injectLabels(LoadingSpinner instance, Labels labels) {
    instance.labels = labels;
  }

  /**
   * The parameter type is LottieAnimationSpecs even though the field is named as a provider.
   */
  public static void injectDependency(LoadingSpinner instance,
      LottieAnimationSpecs lottieAnimationProvider) {
    instance.lottieAnimationProvider = lottieAnimationProvider;
  }
}
