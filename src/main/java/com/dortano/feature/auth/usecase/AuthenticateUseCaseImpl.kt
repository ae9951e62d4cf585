/*
 * Fulfils AuthenticateUseCase by returning whatever AuthRepository.getAccountSettings produces,
 * success or error, with no mapping or retry, so any caching or loading behaviour belongs to that
 * repository.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.repository.AuthRepository
import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotAccountPasswordFormError
import common.result.Result

internal class AuthenticateUseCaseImpl(
    private val authRepository: AuthRepository
) : AuthenticateUseCase {
    override suspend fun execute(): Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError> =
        authRepository.getAccountSettings()
}
