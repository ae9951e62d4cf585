/*
 * Entry point the generated component implements; HiltDetailsFragment.injectIfNeeded calls it for
 * a SettingsDetailsFragment.
 */
package com.dortano.feature.settings.ui.details;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DetailsFragmentInjector {

  void injectDetails(SettingsDetailsFragment settingsDetailsFragment);
}
