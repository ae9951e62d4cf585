/*
 * Verifies a companion OTP by first getting the advertising id and then the device id. It stops
 * with an IoRequestException failure if either is missing. Otherwise it passes both ids, the OTP
 * and the type to the OTP repository and returns its result.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase
import com.dortano.feature.auth.repository.OtpRepository
import common.result.Result
import auth.verify.MediaType2 as MediaType
import com.dortano.player.usecase.GetDeviceIdUseCase

@Instrumented
internal class VerifyCompanionOtpUseCaseImpl(
    private val otpRepository: OtpRepository,
    private val getAdvertisingIdUseCase: GetAdvertisingIdTypeUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : VerifyCompanionOtpUseCase {
    override suspend operator fun invoke(
        params: VerifyCompanionOtpUseCase.Params
    ): Result<Unit, MediaType> {
        // A null advertising id returns "AdvertisingIdNotFound" straight away, so the device id is
        // never fetched.
        val adId =
            getAdvertisingIdUseCase.execute() ?: return Result.Failure(
                MediaType.IoRequestException(
                    Throwable("Paid Sharing verify otp , AdvertisingIdNotFound"),
                    "AdvertisingIdNotFound"
                )
            )

        val deviceId = getDeviceIdUseCase.execute()

        // An empty device id ends the call with "DeviceIdNotFound" before the repository is
        // called.
        if (deviceId.isEmpty()) {
            return Result.Failure(MediaType.IoRequestException(Throwable("Device ID unavailable"), "DeviceIdNotFound"))
        }

        return otpRepository.verifyCompanionOtp(
            token = adId,
            deviceId = deviceId,
            otp = params.otp,
            type = params.type
        )
    }
}
