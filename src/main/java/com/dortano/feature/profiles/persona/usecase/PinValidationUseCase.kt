/*
 * Declares a suspendable check of a PIN for a given persona id, returning a Boolean.
 */
package com.dortano.feature.profiles.persona.usecase

import core.usecase.SuspendUseCaseWithParams

public interface PinValidationUseCase : SuspendUseCaseWithParams<Boolean, PinValidationUseCase.Params> {
    public data class Params(
        val pin: String,
        val personaId: String
    )
}
