/*
 * Performs a two-step partner sign-in. It fetches an idToken and partner from OtpConfigRepository,
 * then submits them with the device ID as PartnerSignIn credentials to SignInUseCase. Failures
 * from either step are turned into a PartnerSignInError that holds the partner and a message
 * string, so callers never receive the original exceptions.
 */
package com.dortano.feature.auth.usecase

import auth.model.CredentialPartner
import com.dortano.feature.auth.repository.OtpConfigRepository
import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import com.dortano.player.usecase.GetDeviceIdUseCase
import common.result.Result
import auth.signin.SignInCredentials

class LaunchPartnerSignInUseCaseImpl(
    private val partnerSignInRepository: OtpConfigRepository,
    private val signInUseCase: SignInUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : LaunchPartnerSignInUseCase {

    override suspend fun execute(): Result<PartnerSignInResponse, PartnerSignInError> {
        // A repository failure ends here without calling sign-in; the exception's message is used,
        // or a fixed fallback text when the message is null.
        return when (val result = partnerSignInRepository.fetch()) {
            is Result.Failure -> {
                Result.Failure(
                    PartnerSignInError(
                        partner = result.error.partner,
                        error = result.error.exception.message
                            ?: "PartnerSignIn: Unknown error from partner sign-in repository",
                    ),
                )
            }
            is Result.Success -> {
                val output = result.value
                // Only the idToken and partner from the fetched output carry forward.
                callSignInApi(
                    idToken = output.idToken,
                    partner = output.partner,
                )
            }
        }
    }

    private suspend fun callSignInApi(
        idToken: String,
        partner: CredentialPartner,
    ): Result<PartnerSignInResponse, PartnerSignInError> {
        // The device ID is read on each call, and only after the fetch succeeded.
        val deviceId = getDeviceIdUseCase.execute()
        val signInResult = signInUseCase.execute(
            params = SignInCredentials.PartnerSignIn(
                deviceId = deviceId,
                token = idToken,
                partner = partner,
            ),
        )
        // The sign-in value is discarded and only the partner is echoed back; the exception itself
        // may be null here, and the fallback covers that case.
        return when (signInResult) {
            is Result.Success -> Result.Success(value = PartnerSignInResponse(partner = partner))
            is Result.Failure -> Result.Failure(
                error = PartnerSignInError(
                    partner = partner,
                    error = signInResult.error.exception?.message
                        ?: "PartnerSignIn: Unknown error from sign in use case",
                ),
            )
        }
    }
}
