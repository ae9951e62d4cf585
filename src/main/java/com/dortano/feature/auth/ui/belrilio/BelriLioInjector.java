/*
 * Member-injection entry point that BelriLioFragmentBase reaches by casting its component.
 */
package com.dortano.feature.auth.ui.belrilio;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface BelriLioInjector {
  void injectBelriLioFragment(BelriLioFragment fragment);
}
