/*
 * Declares the sign-in contract: a suspending call that takes SignInCredentials and returns either
 * a SignInState on success or a SignInFailure.
 */
package com.dortano.feature.auth.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState

@Instrumented
interface SignInRepository {
    suspend fun signIn(signInInput: SignInCredentials): Result<SignInState, SignInFailure>
}
