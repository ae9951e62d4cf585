/*
 * Implements AuthenticationUseCase by passing the credentials straight to the repository's
 * startSignUp and returning its Result with no mapping or error wrapping.
 */
package com.dortano.feature.auth.usecase

import auth.model.AuthStep
import auth.signin.FlexCredentials
import common.result.Result
import com.dortano.feature.auth.repository.AuthRepository

class AuthenticationUseCaseImpl(
    private val authenticationRepository: AuthRepository
) : AuthenticationUseCase {
    override suspend fun invoke(params: FlexCredentials): Result<AuthStep, Throwable> =
        authenticationRepository.startSignUp(params)
}
