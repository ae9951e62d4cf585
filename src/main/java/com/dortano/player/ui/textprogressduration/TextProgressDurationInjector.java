/*
 * Implemented by the view's component; TextProgressDurationBase casts generatedComponent() to this
 * type.
 */
package com.dortano.player.ui.textprogressduration;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface TextProgressDurationInjector {
  void injectView(TextProgressDurationView view);
}
