package com.dortano.feature.auth.usecase

import auth.verify.MediaType2
import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult
import common.result.Result
import usecase.ParamUseCase

/**
 * Verifies a one-time code for a partial account; success yields a VerifyPartialAccountOtpResult,
 * failure a MediaType2.
 */
public interface VerifyOtpUseCase :
    ParamUseCase<Result<VerifyPartialAccountOtpResult, MediaType2>, VerifyOtpUseCase.Params> {
    public data class Params(
        public val token: String,
        public val otp: String,
    )
}
