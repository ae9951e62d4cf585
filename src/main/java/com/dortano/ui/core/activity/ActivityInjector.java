/*
 * Implemented by the component that injects EventDispatchActivity, filling the field
 * ActivityBinder writes.
 */
package com.dortano.ui.core.activity;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActivityInjector {
  void injectActivity(EventDispatchActivity activity);
}
