/*
 * Declares the contract for verifying a companion OTP of a given type. Failures are reported as a
 * MediaType.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import auth.verify.MediaType2 as MediaType

@Instrumented
interface VerifyCompanionOtpUseCase :
    SuspendUseCaseWithParams<Result<Unit, MediaType>, VerifyCompanionOtpUseCase.Params> {
    data class Params(
        val otp: String,
        val type: String,
    )
}
