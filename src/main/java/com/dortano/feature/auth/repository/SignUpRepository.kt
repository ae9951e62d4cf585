/*
 * Declares the sign-up contract: a suspending call that takes SignUpUseCase.Params and returns
 * either a CaptchaState or a SignUpError.
 */
package com.dortano.feature.auth.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.auth.usecase.SignUpUseCase
import common.result.Result
import app.signup.CaptchaState
import app.signup.SignUpError

@Instrumented
interface SignUpRepository {
    suspend fun signUp(params: SignUpUseCase.Params): Result<CaptchaState, SignUpError>
}
