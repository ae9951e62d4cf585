package com.dortano.feature.profiles.currentpersona.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates the current persona using the persona id provided.
 */
interface SwitchPersonaUseCase : SuspendUseCaseWithParams<Result<Unit, Throwable>, SwitchPersonaUseCase.Params> {

    /**
     * A null personaId is allowed by the type; refresh defaults off, timestamp update defaults on.
     */
    data class Params(
        val personaId: String?,
        val shouldRefreshAccount: Boolean = false,
        val updateExpirationTimestamp: Boolean = true,
    )
}
