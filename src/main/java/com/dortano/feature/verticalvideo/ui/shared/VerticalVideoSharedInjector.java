/*
 * Declares the one method through which a VerticalVideoFragment receives its injected members.
 */
package com.dortano.feature.verticalvideo.ui.shared;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VerticalVideoSharedInjector {
  void injectFragment(VerticalVideoFragment target);
}
