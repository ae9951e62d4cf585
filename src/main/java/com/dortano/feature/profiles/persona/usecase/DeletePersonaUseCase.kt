/*
 * Declares the suspendable contract for deleting the persona identified by a PersonaId, giving
 * Unit on success or a Throwable.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

public interface DeletePersonaUseCase : SuspendUseCaseWithParams<Result<Unit, Throwable>, DeletePersonaUseCase.Params> {
    public data class Params(val persona: PersonaKey.PersonaId)
}
