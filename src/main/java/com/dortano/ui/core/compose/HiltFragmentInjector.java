/*
 * Contract the generated component must implement for HiltFragment to inject a ComposeFragment.
 */
package com.dortano.ui.core.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface HiltFragmentInjector {

  void inject(ComposeFragment composeFragment);
}
