/*
 * Requests an email OTP by reading the device id and handing it to the OTP repository with the
 * email, returning the repository's result unchanged.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.repository.OtpRepository
import com.dortano.player.usecase.GetDeviceIdUseCase
import common.result.Result
import com.dortano.feature.auth.entity.otp.GenerateOtpResult
import auth.verify.PlaybackState

@Instrumented
internal class GenerateOtpUseCaseImpl(
    private val otpRepository: OtpRepository,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : GenerateOtpUseCase {

    override suspend fun invoke(params: GenerateOtpUseCase.Params): Result<GenerateOtpResult, PlaybackState> {
        val email = params.email
        // Unlike the companion flow, an empty device id is not rejected here and is passed on as
        // it is.
        val deviceId = getDeviceIdUseCase.execute()
        return otpRepository.generateOtp(email, deviceId)
    }
}
