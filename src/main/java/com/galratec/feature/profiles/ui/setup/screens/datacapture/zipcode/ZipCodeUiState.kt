/*
 * Screen state: the loaded avatar, the typed zip code and the action button mode.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

import avatar.AvatarUiModel
import com.dortano.ui.arch.UiState

internal data class ZipCodeUiState(
    val avatar: AvatarUiModel? = null,
    val zipCode: String? = null,
    val actionButtonState: ActionButtonState = ActionButtonState.Skip,
) : UiState {

    /**
     * Done only for a five-character zip code; Skip by default.
     */
    sealed interface ActionButtonState {
        data object Done : ActionButtonState
        data object Skip : ActionButtonState
    }
}
