/*
 * Runs sign-up through the repository and, on full success, triggers the follow-up work: setting a
 * template flag, refreshing user details, fetching the public profile and updating a value for the
 * next startup.
 */
package com.dortano.feature.auth.usecase

import app.signup.CaptchaState
import app.signup.SignUpError
import common.result.Result
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup
import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase
import com.dortano.feature.account.usecase.PublicProfileResultUseCase
import com.dortano.feature.auth.repository.SignUpRepository
import com.dortano.feature.template.repository.TemplateRepository

internal class SignUpUseCaseImpl(
    private val templateRepository: TemplateRepository,
    private val getAndUpdateUserDetailsUseCase: GetAndUpdateUserDetailsUseCase,
    private val fetchPublicProfileUseCase: PublicProfileResultUseCase,
    private val updateBelnoVanForNextStartup: UpdateBelnoVanForNextStartup,
    private val signUpRepository: SignUpRepository
) : SignUpUseCase {

    /**
     * The repository result is returned unchanged; the follow-up calls run only on a successful
     * sign-up whose state is Success, so failures and pending captcha states skip them.
     */
    override suspend fun invoke(params: SignUpUseCase.Params): Result<CaptchaState, SignUpError> {
        // Using also means the caller gets exactly the repository's Result. The follow-ups finish
        // inside this suspend call before it returns.
        return signUpRepository.signUp(params).also {
            if (it is Result.Success && it.value is CaptchaState.Success) {
                // The follow-ups run one after another in this order. Their return values are
                // discarded, so they never change the result handed back.
                templateRepository.setFlag(true)
                getAndUpdateUserDetailsUseCase()
                fetchPublicProfileUseCase()
                updateBelnoVanForNextStartup.update()
            }
        }
    }
}
