/*
 * Updates a password in two steps. It first gets the newPasswordId and id, either from the cached
 * params or from authRepository.signIn with the reset token. It then submits them with the
 * password pair through authRepository.requestOtp.
 */
package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.app.account.password.SignInParams as GetUpdatePasswordFormInput
import app.account.password.GetUpdatePasswordFormResponse
import app.account.password.SubmitUpdatePasswordFormInput
import app.account.password.UpdatePasswordException
import com.dortano.app.account.password.RequestOtpResponse as UpdatePasswordResult
import com.dortano.feature.auth.repository.AuthRepository
import common.result.Result

@Instrumented
internal class UpdatePasswordUseCaseImpl(
    private val authRepository: AuthRepository
) : UpdatePasswordUseCase {

    override suspend fun invoke(
        params: UpdatePasswordUseCase.Params
    ): Result<UpdatePasswordResult, UpdatePasswordException> {
        //Get newPasswordId and token
        val newPasswordId = params.cachedNewPasswordId
        val passwordToken = params.csrfToken

        // A non-empty value in either cached field skips the repository call. With csrfToken "abc"
        // and cachedNewPasswordId "", the form response is built as ("", "abc"). Only when both
        // are empty is signIn called.
        val getPasswordFormResult = if (passwordToken.isNotEmpty() || newPasswordId.isNotEmpty()) {
            Result.Success(GetUpdatePasswordFormResponse(newPasswordId = newPasswordId, id = passwordToken))
        } else {
            authRepository.signIn(GetUpdatePasswordFormInput(params.resetPasswordToken))
        }

        // A failure from signIn is passed through with its error, and requestOtp is not called.
        return when (getPasswordFormResult) {
            is Result.Success -> {
                //Update password
                authRepository.requestOtp(
                    SubmitUpdatePasswordFormInput(
                        password = params.password,
                        confirmPassword = params.confirmPassword,
                        newPasswordId = getPasswordFormResult.value.newPasswordId,
                        id = getPasswordFormResult.value.id,
                    )
                )
            }
            is Result.Failure -> Result.Failure(getPasswordFormResult.error)
        }
    }
}
