/*
 * Submits a forgot-password request. It reads the device id, fetches the forgot form through
 * AuthenticateUseCase, builds request parameters from the chosen identity plus the form's reset
 * URL and id, and sends them to the repository. If the form fetch fails, the failure becomes a
 * ForgotPasswordResult.Error and the repository is never called.
 */
package com.dortano.feature.auth.usecase

import app.account.password.ForgotPasswordRequestParams
import app.account.password.ForgotPasswordResult
import common.result.Result
import com.dortano.feature.auth.repository.AuthRepository
import com.dortano.player.usecase.GetDeviceIdUseCase

class SubmitForgotAccountFormUseCaseImpl(
    private val authRepository: AuthRepository,
    private val forgotFormUseCase: AuthenticateUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase
) : SubmitForgotAccountFormUseCase {
    override suspend fun invoke(params: SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams): Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error> {
        // The device id is read before the form is fetched, so it is requested even when the form
        // fetch then fails.
        val deviceId = getDeviceIdUseCase.invoke()
        return when (val formResult = forgotFormUseCase.execute()) {
            is Result.Success -> {
                val form = formResult.value
                // The Email and Mobile branches differ only in the Identity wrapper. The device
                // id, reset URL and form id are the same for both.
                val param = when (params) {
                    is SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Email -> ForgotPasswordRequestParams(ForgotPasswordRequestParams.Identity.Email(params.email), deviceId, form.resetPasswordUrl, form.id)
                    is SubmitForgotAccountFormUseCase.SubmitForgotAccountFormParams.Mobile -> ForgotPasswordRequestParams(ForgotPasswordRequestParams.Identity.Mobile(params.mobile), deviceId, form.resetPasswordUrl, form.id)
                }
                // The repository's Result is returned as is, so both its success and its error
                // pass straight through.
                authRepository.forgotPassword(param)
            }

            is Result.Failure -> Result.Failure(
                ForgotPasswordResult.Error(
                    formResult.error?.errorCode,
                    formResult.error?.exception
                )
            )
        }
    }
}
