/*
 * Sets LegacyResumePauseButton's labels field to the given Labels, overwriting any earlier value.
 */
package com.dortano.player.ui.resumepausebutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class ResumePauseButtonFieldInjector {
  public static void injectLabels(LegacyResumePauseButton instance, Labels labels) {
    instance.labels = labels;
  }
}
