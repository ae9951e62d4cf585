/*
 * Immutable startup screen state. All three fields are nullable and default to null, so
 * `StartupUiState()` means no action, destination or background is set.
 */
package com.galratec.feature.startup.ui

import com.dortano.ui.arch.UiState
import deeplink.destination.DeeplinkDestination

/**
 * Action and background sit in separate fields, so one of each can be present at the same time.
 */
data class StartupUiState(
    val action: StartupAction? = null,
    val destination: DeeplinkDestination? = null,
    val background: StartupBackground? = null,
) : UiState {
    sealed interface StartupBackground {
        data object Loading : StartupBackground

        data object DeviceUnsupported : StartupBackground
    }

    sealed interface StartupAction {
        data object ForceUpdate : StartupAction

        data object InitialisationError : StartupAction

        data object LocalisationFailed : StartupAction

        data object StoreSignIn : StartupAction
    }
}
