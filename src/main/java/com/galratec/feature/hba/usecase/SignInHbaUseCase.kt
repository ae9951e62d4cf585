package com.galratec.feature.hba.usecase

import app.hba.HbaNetworkState
import core.usecase.SuspendUseCaseWithParams

/**
 * Attempts to sign a user in using Home Based Authentication (HBA).
 */
interface SignInHbaUseCase :
    SuspendUseCaseWithParams<HbaNetworkState, SignInHbaUseCase.Params> {
    /**
     * Defaults to false, a first sign-in; the session validation calls here always pass true.
     */
    data class Params(val isReAuthentication: Boolean = false)
}
