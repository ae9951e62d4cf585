/*
 * Declares a suspending sign-in use case that takes SignInCredentials and returns a SignInState on
 * success or a SignInFailure otherwise.
 */
package com.dortano.feature.auth.usecase

import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

@Instrumented
public interface SignInUseCase : SuspendUseCaseWithParams<Result<SignInState, SignInFailure>, SignInCredentials>
