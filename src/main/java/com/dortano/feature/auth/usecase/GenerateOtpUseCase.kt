package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams
import otp.OtpResponse
import otp.PlaybackState

/**
 * Requests an OTP for an email address, returning the OTP response or a PlaybackState failure.
 */
@Instrumented
public interface GenerateOtpUseCase : SuspendUseCaseWithParams<Result<OtpResponse, PlaybackState>, GenerateOtpUseCase.Params> {
    @Instrumented
    public data class Params(val email: String)
}
