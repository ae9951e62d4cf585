/*
 * Signs a user in by writing the device id onto the credentials, calling the sign-in repository
 * and returning its result unchanged. Follow-up steps run only when that result is a Success
 * holding SignInSuccess, and they run in order: a localisation refresh check, then a user-details
 * update if no refresh is needed, a public-profile fetch and an update for the next startup. These
 * steps finish before the result is returned, so the caller waits for them.
 */
package com.dortano.feature.auth.usecase

import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase
import com.dortano.feature.account.usecase.PublicProfileResultUseCase
import com.dortano.feature.auth.repository.SignInRepository
import com.dortano.feature.localisation.LocalisationHandler
import com.dortano.player.usecase.GetDeviceIdUseCase
import common.result.Result

@Instrumented
internal class SignInUseCaseImpl(
    private val signInRepository: SignInRepository,
    private val getAndUpdateUserDetailsUseCase: GetAndUpdateUserDetailsUseCase,
    private val fetchPublicProfileUseCase: PublicProfileResultUseCase,
    private val updateBelnoVanForNextStartup: UpdateBelnoVanForNextStartup,
    private val localisationHandler: LocalisationHandler,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : SignInUseCase {

    /**
     * Returns whether the localisation handler needs a refresh, asking with resetUiStack set to
     * false.
     */
    private suspend fun loadLocalisation(): Boolean {
        return localisationHandler.isRefreshRequired(resetUiStack = false)
    }

    override suspend fun invoke(params: SignInCredentials): Result<SignInState, SignInFailure> {
        val deviceId = getDeviceIdUseCase.execute()
        // The credentials passed in are updated in place with the device id.
        params.deviceId = deviceId
        // The also block runs the follow-up steps as side effects but still returns the
        // repository's result.
        return signInRepository.signIn(params).also { signInResult ->
            if (signInResult is Result.Success && signInResult.value is SignInState.SignInSuccess) {
                // User details are updated only when no localisation refresh is required.
                if (!loadLocalisation()) {
                    getAndUpdateUserDetailsUseCase()
                }
                // The profile fetch and the startup update run after every successful sign-in,
                // whatever the localisation check returned.
                fetchPublicProfileUseCase()
                updateBelnoVanForNextStartup.update()
            }
        }
    }
}
