/*
 * A static setter that places a Labels instance in WeldeTorView's labels field.
 */
package com.dortano.player.ui.weldetor;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class WeldeTorBinder {
  public static void bindLabels(WeldeTorView view, Labels labels) {
    view.labels = labels;
  }
}
