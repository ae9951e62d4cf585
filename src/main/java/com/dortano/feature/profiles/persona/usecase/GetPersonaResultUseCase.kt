/*
 * Declares a suspending one-shot persona lookup that returns the persona or a Throwable inside a
 * Result; expand is optional.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import common.result.Result

public interface GetPersonaResultUseCase {
    public suspend fun getPersonaResult(
        persona: PersonaKey.PersonaId,
        isFirstTimeSetup: Boolean,
        expand: String? = null
    ): Result<Persona, Throwable>
}
