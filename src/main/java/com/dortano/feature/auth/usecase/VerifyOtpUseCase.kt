package com.dortano.feature.auth.usecase

import otp.MediaType
import otp.OtpVerificationError
import common.result.Result
import usecase.ParamUseCase

/**
 * Verifies a one-time code for a partial account; success yields a MediaType, failure an
 * OtpVerificationError.
 */
public interface VerifyOtpUseCase :
    ParamUseCase<Result<MediaType, OtpVerificationError>, VerifyOtpUseCase.Params> {
    public data class Params(
        public val token: String,
        public val otp: String,
    )
}
