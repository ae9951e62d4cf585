/*
 * Declares the forgot-account submission use case. Its parameters identify the account either by
 * email address or by mobile number.
 */
package com.dortano.feature.auth.usecase

import app.account.password.ForgotPasswordResult
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

interface SubmitForgotAccountFormUseCase :
    SuspendUseCaseWithParams<Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error>, SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams> {
    /**
     * The base class keeps the identifier private. Callers must branch on the Email or Mobile
     * subtype to read it.
     */
    sealed class SubmitForgotAccountFormParams(private val value: String) {
        data class Email(val email: String) : SubmitForgotAccountFormParams(email)
        data class Mobile(val mobile: String) : SubmitForgotAccountFormParams(mobile)
    }
}
