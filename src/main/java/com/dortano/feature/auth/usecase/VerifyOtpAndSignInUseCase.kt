package com.dortano.feature.auth.usecase

import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import com.dortano.feature.auth.model.MediaType

interface VerifyOtpAndSignInUseCase : SuspendUseCaseWithParams<Result<Unit, MediaType>, VerifyOtpAndSignInUseCase.Params> {
    data class Params(
        val token: String,
        val otp: String,
    )
}
