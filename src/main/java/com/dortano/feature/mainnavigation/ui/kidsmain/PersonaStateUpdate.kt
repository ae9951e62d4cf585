/*
 * Replaces the bottom navigation profile in the kids main UI state with one built from a persona.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import bottomnav.profile.BottomNavProfileState
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import app.profile.settings.Persona

internal class PersonaStateUpdate(
    private val viewModel: KidsMainViewModel,
) {
    suspend operator fun invoke(persona: Persona?) {
        viewModel.updateState { withPersonaInfo(persona, viewModel, this) }
    }

    /**
     * Copies the given state, so other fields stay unchanged; a null persona sets bottomNavProfile
     * to null instead of keeping it.
     */
    private fun withPersonaInfo(
        persona: Persona?,
        viewModel: KidsMainViewModel,
        state: KidsMainUiState,
    ) = state.copy(
        bottomNavProfile = persona
            ?.toPersonaModel(viewModel.configs.get())
            ?.let {
                // profileName is filled from the model's id.
                BottomNavProfileState(
                    profileImage = it.avatar,
                    profileName = it.id,
                    profileType = it.type,
                )
            },
    )
}
