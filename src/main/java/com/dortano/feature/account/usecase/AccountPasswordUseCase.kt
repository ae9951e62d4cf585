/*
 * Declares a suspend use case that takes a password in Params and returns Unit on success or an
 * AuthError.
 */
package com.dortano.feature.account.usecase

import app.profile2.AuthError
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface AccountPasswordUseCase : SuspendUseCaseWithParams<
    Result<Unit, AuthError>,
    AccountPasswordUseCase.Params,
    > {
    data class Params(
        val accountPwd: String,
    )
}
