/*
 * Contract the generated component must satisfy for LoadingSpinnerBase to inject a LoadingSpinner.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LoadingSpinnerInjector {
  void inject(LoadingSpinner loadingSpinner);
}
