package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import auth.verify.PlaybackState

/**
 * Requests an OTP for an email address, returning the OTP result or its error data.
 */
@Instrumented
public interface GenerateOtpUseCase : SuspendUseCaseWithParams<Result<GenerateOtpResult, PlaybackState>, GenerateOtpUseCase.Params> {
    @Instrumented
    public data class Params(val email: String)
}
