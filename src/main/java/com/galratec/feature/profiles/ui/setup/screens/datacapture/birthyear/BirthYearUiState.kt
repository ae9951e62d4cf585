/*
 * Screen state for birth-year capture: the avatar and year list fill in after loading, and
 * choosing a year sets selectedYear and switches the action button from Skip to Next.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

import avatar.AvatarUiModel
import com.dortano.ui.arch.UiState

data class BirthYearUiState(
    val avatar: AvatarUiModel? = null,
    val years: List<String> = emptyList(),
    val selectedYear: String? = null,
    val actionButtonState: ActionButtonState = ActionButtonState.Skip,
) : UiState {
    sealed interface ActionButtonState {
        data object Skip : ActionButtonState
        data object Next : ActionButtonState
    }
}
