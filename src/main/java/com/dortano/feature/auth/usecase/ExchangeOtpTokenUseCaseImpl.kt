/*
 * Implements ExchangeOtpTokenUseCase by passing the Params token straight to the OTP repository's
 * resendPartialAccountOtp and returning that result as is.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.repository.OtpRepository
import common.result.Result
import auth.verify.SessionState

@Instrumented
internal class ExchangeOtpTokenUseCaseImpl(
    private val otpRepository: OtpRepository,
) : ExchangeOtpTokenUseCase {

    override suspend fun invoke(params: ExchangeOtpTokenUseCase.Params): Result<Unit, SessionState> {
        return otpRepository.resendPartialAccountOtp(params.token)
    }
}
