/*
 * Stores the Lottie animation specs in a LoadingWorm's lottieAnimationProvider field; a null value
 * is stored as given.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

import lottie.LottieAnimationSpecs;

@Instrumented
public final class LoadingWormMembersInjector {
  public static void injectDependency(LoadingWorm instance,
      LottieAnimationSpecs lottieAnimationProvider) {
    instance.lottieAnimationProvider = lottieAnimationProvider;
  }
}
