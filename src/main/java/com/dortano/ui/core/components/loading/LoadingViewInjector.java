/*
 * Contract the generated component is cast to when LoadingViewBase injects a LoadingView.
 */
package com.dortano.ui.core.components.loading;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LoadingViewInjector {
  void inject(LoadingView loadingSpinner);
}
