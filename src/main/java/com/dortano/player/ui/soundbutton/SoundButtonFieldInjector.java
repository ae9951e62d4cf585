/*
 * Sets LegacySoundButton's labels field to the given Labels, overwriting any earlier value.
 */
package com.dortano.player.ui.soundbutton;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class SoundButtonFieldInjector {
  public static void injectLabels(LegacySoundButton instance, Labels labels) {
    instance.labels = labels;
  }
}
