/*
 * A static setter that stores a Labels instance in the view's labels field; one call replaces any
 * earlier value.
 */
package com.dortano.player.ui.textprogressduration;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class TextProgressDurationBinder {
  public static void bindLabels(TextProgressDurationView view, Labels labels) {
    view.labels = labels;
  }
}
