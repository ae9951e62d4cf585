/*
 * Entry point the generated component implements; HiltListWidgetFragment.injectIfNeeded calls it
 * for a SettingsListWidgetFragment.
 */
package com.dortano.feature.settings.ui.listwidget;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ListWidgetFragmentInjector {

  void injectListWidget(SettingsListWidgetFragment listWidgetFragment);
}
