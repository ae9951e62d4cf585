/*
 * Declares a suspend use case that takes an OTP token and code and returns Unit on success or a
 * MediaType error.
 */
package com.dortano.feature.auth.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import auth.verify.MediaType2 as MediaType

interface VerifyOtpAndSignInUseCase : SuspendUseCaseWithParams<Result<Unit, MediaType>, VerifyOtpAndSignInUseCase.Params> {
    data class Params(
        val token: String,
        val otp: String,
    )
}
