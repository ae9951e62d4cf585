package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Use case as abstraction to [GetPersonaForSelectUseCaseImpl].
 */
interface GetPersonaForSelectUseCase : SuspendUseCaseWithParams<Result<Persona, Throwable>, GetPersonaForSelectUseCase.Params> {
    /**
     * Use case parameters.
     *
     * @property persona The key of the persona.
     *
     * @param pin The PIN of the persona, or null.
     */
    data class Params(val persona: PersonaKey.Id, val pin: String?)
}
