/*
 * Writes Labels straight into a NavigationTopBar's field; nothing is checked, so null is kept as
 * is.
 */
package com.dortano.ui.core.components.topbar;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class NavigationTopBarMembersInjector {
  public static void injectLabels(NavigationTopBar instance,
      Labels labels) {
    instance.labels = labels;
  }
}
