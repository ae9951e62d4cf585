/*
 * Navigation intents the data settings screen can request; Back is the only case.
 */
package com.dortano.feature.settings.ui.datasettings

import com.dortano.ui.arch.NavigationIntent

sealed interface DataSettingsEvent : NavigationIntent {
    data object Back : DataSettingsEvent
}
