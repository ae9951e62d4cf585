/*
 * Generates a companion OTP by fetching the advertising id, then the device id, and asking the OTP
 * repository to generate it for the requested type only when both are present. Either missing
 * value ends the call early with a Failure holding PlaybackState.Idle and its own error code, so
 * the repository is not called in that case.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.auth.repository.OtpRepository
import com.dortano.player.usecase.GetDeviceIdUseCase
import common.result.Result
import auth.verify.PlaybackState

@Instrumented
internal class GenerateCompanionOtpUseCaseImpl(
    private val otpRepository: OtpRepository,
    private val advertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : SignUpTypeUseCase {

    override suspend fun invoke(params: SignUpTypeUseCase.Params): Result<Unit, PlaybackState> {
        // A null advertising id stops the call here with error code otp.generic, before the device
        // id is read.
        val advertisingId = advertisingIdUseCase.execute() ?: return Result.Failure(
            PlaybackState.Idle(
                cause = Throwable("GenerateCompanionOtpUseCase: Advertising Id Not Found"),
                errorCode = "otp.generic",
            ),
        )

        val deviceId = getDeviceIdUseCase.execute()

        // An empty device id fails with error code DeviceIdNotFound.
        if (deviceId.isEmpty()) {
            return Result.Failure(
                PlaybackState.Idle(
                    cause = Throwable("Device ID unavailable"),
                    errorCode = "DeviceIdNotFound",
                ),
            )
        }

        // The advertising id is sent as deviceMaid.
        return otpRepository.generateCompanionOtp(
            deviceMaid = advertisingId,
            deviceId = deviceId,
            type = params.type,
        )
    }
}
