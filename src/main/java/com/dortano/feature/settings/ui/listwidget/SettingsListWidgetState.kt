/*
 * Immutable screen state: a title, the settings items shown, and an optional error message.
 */
package com.dortano.feature.settings.ui.listwidget

import com.dortano.ui.arch.UiState
import app.settings3.SettingsItem

internal data class SettingsListWidgetState(
    val title: String,
    val list: List<SettingsItem> = emptyList(),
    val error: String? = null,
) : UiState
