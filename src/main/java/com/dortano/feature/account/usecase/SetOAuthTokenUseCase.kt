/*
 * Suspending contract that takes an OAuth token string and returns Unit.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCaseWithParams

internal interface SetOAuthTokenUseCase :
    SuspendUseCaseWithParams<Unit, SetOAuthTokenUseCase.Params> {
    data class Params(val oAuthToken: String)
}
