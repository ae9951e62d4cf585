/*
 * Handles a persona update by first rewriting the profile tab in MainViewModel state, then passing
 * the persona on to handlePersonaChange.
 */
package com.dortano.feature.mainnavigation.ui.main

import app.profile.settings.Persona
import com.galratec.feature.profiles.ui.legacy.model.toPersonaModel
import bottomnav.profile.BottomNavProfileState

internal class PersonaUpdateLambda(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(persona: Persona?) {
        MainViewModel.setState(viewModel) { buildPersonaState(persona, viewModel, it) }
        MainViewModel.handlePersonaChange(viewModel, persona)
    }

    private fun buildPersonaState(
        persona: Persona?,
        viewModel: MainViewModel,
        r: MainUiState
    ): MainUiState {
        val personaModel = persona?.toPersonaModel(MainViewModel.getConfigs(viewModel).get())
        // A null persona sets profileTab to null; otherwise the model's name, avatar and color
        // fill the tab.
        return r.copy(profileTab = personaModel?.let { BottomNavProfileState(it.name, it.avatar, it.color) })
    }
}
