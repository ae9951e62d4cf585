/*
 * Holds the profile setup screen state: a background gradient color and optional persona, avatar
 * and profile fields, each defaulting to unset.
 */
package com.galratec.feature.profiles.ui.setup

import androidx.compose.ui.graphics.Color
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.ui.arch.UiState

data class SetupProfilesUiState(
    val backgroundGradientColor: Color = Color.Unspecified,
    val persona: SetupProfileItemUiModel.Persona? = null,
    val avatar: AvatarUiModel? = null,
    val profileName: String? = null,
    val birthYear: String? = null,
    val gender: String? = null,
    val zipCode: String? = null,
): UiState {
    companion object {
        /**
         * Shared all-defaults instance, with a Color.Unspecified background and every other field
         * null.
         */
        val Default: SetupProfilesUiState = SetupProfilesUiState()
    }
}
