/*
 * Sets the contract for updating a password. It takes the new password pair, a reset token, and a
 * cached id and CSRF token, and returns an UpdatePasswordResult or an UpdatePasswordException.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.account.password.UpdatePasswordException
import com.dortano.app.account.password.RequestOtpResponse as UpdatePasswordResult
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface UpdatePasswordUseCase : SuspendUseCaseWithParams<Result<UpdatePasswordResult, UpdatePasswordException>, UpdatePasswordUseCase.Params> {
    data class Params(
        val password: String,
        val confirmPassword: String,
        val resetPasswordToken: String,
        val cachedNewPasswordId: String,
        val csrfToken: String,
    )
}
