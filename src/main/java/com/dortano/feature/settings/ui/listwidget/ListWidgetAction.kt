/*
 * Defines the events the settings list widget reports: item taps, page load, the Wi-Fi-only
 * playback switch, back presses and dismissing an error.
 */
package com.dortano.feature.settings.ui.listwidget

import com.dortano.ui.arch.UiEvent2
import app.settings3.SettingsItem

/**
 * The user actions of the list widget.
 */
sealed class ListWidgetAction : UiEvent2 {
    data class ItemClicked(val model: SettingsItem) : ListWidgetAction()
    data object PageLoaded : ListWidgetAction()
    /**
     * Carries the switch's new state.
     */
    data class SetWifiOnlyPlayback(val isEnabled: Boolean) : ListWidgetAction()
    data object OnBackClicked : ListWidgetAction()
    data object OnDismissError : ListWidgetAction()
}
