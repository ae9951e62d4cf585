/*
 * Sets LegacyPelteTor's labels field to the given Labels, replacing any earlier value.
 */
package com.dortano.player.ui.peltetor;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class PelteTorFieldInjector {
  public static void injectLabels(LegacyPelteTor instance, Labels labels) {
    instance.labels = labels;
  }
}
