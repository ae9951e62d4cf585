/*
 * Assigns the Configs dependency directly to a LoadingView's field, with no validation of the
 * value.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

import configs.Configs;

@Instrumented
public final class LoadingViewMembersInjector {
  public static void injectDependency(LoadingView instance, Configs configs) {
    instance.configs = configs;
  }
}
