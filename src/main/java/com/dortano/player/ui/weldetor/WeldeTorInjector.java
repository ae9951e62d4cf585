/*
 * Implemented by the component that WeldeTorBase gets from generatedComponent.
 */
package com.dortano.player.ui.weldetor;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface WeldeTorInjector {
  void injectView(WeldeTorView view);
}
