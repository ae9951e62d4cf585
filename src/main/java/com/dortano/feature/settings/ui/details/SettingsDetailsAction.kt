/*
 * Lists the details screen's navigation intents; going back is the only one.
 */
package com.dortano.feature.settings.ui.details

import com.dortano.ui.arch.NavigationIntent

sealed class SettingsDetailsAction : NavigationIntent {
    data object NavigateBack : SettingsDetailsAction()
}
