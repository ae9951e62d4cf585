/*
 * Applies a loaded persona to the edit screen. It builds the persona's UI model against the
 * session's current persona and writes it into state, with the PIN and restriction sections
 * rebuilt from its controls. It then starts the option fetches and the loaded callback.
 */
package com.galratec.feature.profiles.ui.edit

import persona.toEditPersonaUiModel
import app.profile.settings.Persona

private fun EditProfileViewModel.observePersona(persona: Persona) {
    val editPersona = persona.toEditPersonaUiModel(config.get().session().currentPersona())
    applyStateUpdate { state ->
        val pinProtected = persona.controls?.pinProtected == true
        // Null controls count as not PIN protected, and the three PIN entries are reset to null on
        // every load.
        val pinState = state.pinUiModel.copy(
            switchState = pinProtected,
            pinComponentState = PinSectionUiModel.PinState(null, null, null),
            pinButtonsState = getPinSectionForState(pinProtected),
        )
        val restrictState = state.quadeNexCreationUiModel.copy(
            switchState = persona.controls?.protectCreatePersona == true,
            pinState = QuadeNexCreationSectionUiModel.PinRowsValidationState(),
        )
        state.copy(
            persona = editPersona,
            showFullScreenLoading = false,
            pinUiModel = pinState,
            quadeNexCreationUiModel = restrictState
        )
    }
    triggerFetchMaturityRatings(editPersona)
    triggerLanguagesFetch(editPersona)
    triggerFetchYearOptions()
    triggerFetchAgeYears()
    onPersonaLoaded(editPersona)
}
