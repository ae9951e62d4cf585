/*
 * Verifies an OTP through the repository and, if that succeeds, signs in with OTP credentials
 * built from the verification data. A verification error is passed through unchanged, and sign-in
 * is then never attempted. A sign-in failure is wrapped in a ParseRequestException that carries
 * the underlying exception and the fixed code "otp-sign-in-error".
 */
package com.dortano.feature.auth.usecase

import common.result.Result
import auth.verify.MediaType2 as MediaType
import com.dortano.feature.auth.repository.OtpRepository
import auth.signin.SignInCredentials

class VerifyOtpAndSignInUseCaseImpl(
    private val otpRepository: OtpRepository,
    private val signInUseCase: SignInUseCase
) : VerifyOtpAndSignInUseCase {
    override suspend fun invoke(params: VerifyOtpAndSignInUseCase.Params): Result<Unit, MediaType> {
        return when (val otpResult = otpRepository.verifyOtp(token = params.token, otp = params.otp)) {
            is Result.Failure -> Result.Failure(otpResult.error)

            is Result.Success -> {
                val data = otpResult.value
                // The device id and redirect URL returned by OTP verification are the only inputs
                // to the sign-in credentials.
                when (val result = signInUseCase(
                    SignInCredentials.OtpSignIn(
                        deviceId = data.deviceId,
                        redirectUrl = data.redirectUrl
                    )
                )) {
                    is Result.Failure -> Result.Failure(
                        MediaType.ParseRequestException(
                            cause = result.error.exception,
                            errorCode = "otp-sign-in-error"
                        )
                    )

                    is Result.Success -> Result.Success(Unit)
                }
            }
        }
    }
}
