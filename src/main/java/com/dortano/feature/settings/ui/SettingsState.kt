/*
 * Holds the settings screen's UI state as one immutable value; every field has a default, so
 * SettingsState() describes an empty screen with no error, dialogs or loading.
 */
package com.dortano.feature.settings.ui

import app.settings3.SettingsItem
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

internal data class SettingsState(
    val settingsList: List<SettingsItem> = emptyList(),
    val error: String? = null,
    val signOutDialog: SignOutDialogParams? = null,
    val buildVersionCounter: Int = 0,
    val showLoadingForSignOut: Boolean = false,
    val disableBackButton: Boolean = false,
    val showAccountDeletionDialog: Boolean = false,
    val appLogo: AppLogoUiModel? = null,

) : UiState
