package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import settings.PersonaType
import common.result.Result

public interface GetPersonaResultUseCase {
    /**
     * expand defaults to null; failures come back inside the Result instead of being thrown.
     */
    public suspend fun invoke(
        persona: PersonaType.Value,
        isFirstTimeSetup: Boolean,
        expand: String? = null
    ): Result<Persona, Throwable>
}
