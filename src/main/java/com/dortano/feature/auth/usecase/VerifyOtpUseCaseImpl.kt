/*
 * Hands token and otp unchanged to OtpRepository.verifyPartialAccountOtp and returns its result
 * directly; blank or malformed codes are not checked here and reach the repository as given.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.repository.OtpRepository
import auth.verify.MediaType2
import com.dortano.feature.auth.entity.otp.VerifyPartialAccountOtpResult
import common.result.Result

internal class VerifyOtpUseCaseImpl(
    private val otpRepository: OtpRepository,
) : VerifyOtpUseCase {
    override suspend operator fun invoke(params: VerifyOtpUseCase.Params): Result<VerifyPartialAccountOtpResult, MediaType2> =
        otpRepository.verifyPartialAccountOtp(
            token = params.token,
            otp = params.otp,
        )
}
