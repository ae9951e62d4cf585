/*
 * Entry point the generated component implements; HiltDataSettingsFragment.injectIfNeeded calls it
 * to inject a DataSettingsFragment.
 */
package com.dortano.feature.settings.ui.datasettings;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DataSettingsFragmentInjector {

  void injectDataSettings(DataSettingsFragment dataSettingsFragment);
}
