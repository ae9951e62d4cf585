/*
 * Declares the suspendable contract for creating a persona: callers pass a Params bundle and get
 * back either the created Persona or a PersonaError.
 */
package com.dortano.feature.profiles.persona.usecase

import app.error.PersonaError
import app.profile.settings.Persona
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

public interface CreatePersonaUseCase : SuspendUseCaseWithParams<Result<Persona, PersonaError>, CreatePersonaUseCase.Params> {
    /**
     * Only name is non-null; the other four fields may be null and are passed on as given.
     */
    public data class Params(
        val name: String,
        val type: Persona.PersonaType?,
        val avatarId: String?,
        val birthYear: String?,
        val accountHolderPin: String?
    )
}
