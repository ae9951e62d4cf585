/*
 * Declares a flow use case yielding a persona for editing, keyed by persona id with a
 * first-time-setup flag that defaults to false.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import core.usecase.FlowUseCaseWithParams

public interface GetEditingPersonaUseCase :
    FlowUseCaseWithParams<Persona, GetEditingPersonaUseCase.Params> {

    public data class Params(
        val persona: PersonaKey.PersonaId,
        val isFirstTimeSetup: Boolean = false
    )
}
