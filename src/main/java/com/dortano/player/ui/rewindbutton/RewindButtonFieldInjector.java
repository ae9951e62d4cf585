/*
 * Sets LegacyRewindButton's labels field to the given Labels, replacing any earlier value.
 */
package com.dortano.player.ui.rewindbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class RewindButtonFieldInjector {
  public static void injectLabels(LegacyRewindButton instance, Labels labels) {
    instance.labels = labels;
  }
}
