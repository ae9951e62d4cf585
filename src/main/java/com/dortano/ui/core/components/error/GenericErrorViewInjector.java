/*
 * Contract the generated component is cast to when GenericErrorViewBase injects its view.
 */
package com.dortano.ui.core.components.error;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface GenericErrorViewInjector {
  void inject(GenericErrorView genericErrorView);
}
