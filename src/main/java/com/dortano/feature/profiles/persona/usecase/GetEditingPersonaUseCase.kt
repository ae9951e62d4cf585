package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import settings.PersonaType
import core.usecase.FlowUseCaseWithParams

public interface GetEditingPersonaUseCase :
    FlowUseCaseWithParams<Persona, GetEditingPersonaUseCase.Params> {

    /**
     * isFirstTimeSetup defaults to false, so callers editing an existing persona can omit it.
     */
    public data class Params(
        val persona: PersonaType.Value,
        val isFirstTimeSetup: Boolean = false
    )
}
