/*
 * Static member-injection helpers that write injected values straight into ConcurrencyFragment's
 * fields.
 */
package com.galratec.feature.concurrencytemplate.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class ConcurrencyTemplateBindings {
  public static void setLabels(ConcurrencyFragment instance, Labels labels) {
    instance.labels = labels;
  }

  /**
   * Despite its name, this stores the handler in the navigator field; no view model is touched.
   */
  public static void setViewModel(ConcurrencyFragment instance,
      NavigationHandler<ConcurrencyNavigation> navigationHandler) {
    instance.navigator = navigationHandler;
  }
}
