/*
 * Immutable screen state that the view model rebuilds with copy; it starts with no avatar, no
 * gender options and a Skip action button.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

import avatar.AvatarUiModel
import com.dortano.ui.arch.UiState

data class GenderUiState(
    val avatar: AvatarUiModel? = null,
    val genders: List<Gender> = emptyList(),
    val selectedGender: Gender? = null,
    val actionButtonState: ActionButtonState = ActionButtonState.Skip,
) : UiState {

    data class Gender(
        val labelKey: String,
        val value: String,
    )

    /**
     * Becomes Next when a gender is selected.
     */
    sealed interface ActionButtonState {
        data object Skip : ActionButtonState
        data object Next : ActionButtonState
    }
}
