/*
 * Contract the generated component must implement for LoadingWormBase to inject a LoadingWorm.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LoadingWormInjector {
  void inject(LoadingWorm loadingSpinner);
}
