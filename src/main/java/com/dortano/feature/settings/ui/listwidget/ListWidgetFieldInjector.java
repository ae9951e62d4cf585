/*
 * Static setter that writes the given navigation handler straight into the fragment's navigator
 * field, replacing any earlier value.
 */
package com.dortano.feature.settings.ui.listwidget;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ListWidgetFieldInjector {

  public static void setFactory(SettingsListWidgetFragment target, NavigationHandler<ListWidgetEvent> factory) {
    target.navigator = factory;
  }
}
