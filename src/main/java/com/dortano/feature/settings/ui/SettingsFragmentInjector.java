/*
 * Declares the call SettingsFragmentBase uses to inject a SettingsFragment.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SettingsFragmentInjector {
    void injectFragment(SettingsFragment settingsFragment);
}
