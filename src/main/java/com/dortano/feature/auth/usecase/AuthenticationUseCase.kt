/*
 * Declares a suspend use case that turns FlexCredentials into the next AuthStep, or a Throwable on
 * failure.
 */
package com.dortano.feature.auth.usecase

import auth.model.AuthStep
import auth.signin.FlexCredentials
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface AuthenticationUseCase :
    SuspendUseCaseWithParams<Result<AuthStep, Throwable>, FlexCredentials>
