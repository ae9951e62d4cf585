/*
 * Contract the generated component must implement for HiltAbstractComposeView to inject its view.
 */
package com.dortano.ui.core.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface HiltComposeViewInjector {

  void inject(BaseAbstractComposeView composeFragment);
}
