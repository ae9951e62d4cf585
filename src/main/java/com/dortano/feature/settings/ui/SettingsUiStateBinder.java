/*
 * A static setter that assigns the NavigationHandler to the fragment's navigator field, replacing
 * any earlier value.
 */
package com.dortano.feature.settings.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SettingsUiStateBinder {
    public static void setUiState(SettingsFragment settingsFragment, NavigationHandler<SettingsNavigationEvent> navigationEvent) {
        settingsFragment.navigator = navigationEvent;
    }
}
