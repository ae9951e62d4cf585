/*
 * Contract the generated component is cast to when HiltFragmentBase injects a
 * ComposeDialogFragment.
 */
package com.dortano.ui.core.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface HiltFragmentBaseInjector {

  void inject(ComposeDialogFragment composeFragment);
}
