/*
 * Declares sign-up: it takes the entered emails, passwords, consent flags and an optional captcha,
 * then suspends until it yields a CaptchaState or a SignUpError.
 */
package com.dortano.feature.auth.usecase

import app.signup.CaptchaState
import app.signup.SignUpError
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface SignUpUseCase : SuspendUseCaseWithParams<Result<CaptchaState, SignUpError>, SignUpUseCase.Params> {

    /**
     * captcha defaults to null when the caller leaves it out.
     */
    data class Params(
        val email: String,
        val confirmEmail: String,
        val password: String,
        val confirmPassword: String,
        val consents: Map<String, @JvmSuppressWildcards Boolean>,
        val captcha: String? = null,
    )
}
