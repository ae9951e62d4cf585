/*
 * Builds Store5 stores for the forgot-password and password-reset flow. Each store wraps one
 * ResetPasswordRepository call as its fetcher, has caching disabled and runs in the coroutine
 * scope the caller passes. Most fetchers convert the repository response with toResult, map the
 * success value to an app model, map some failures to typed errors, and turn the result back into
 * a fetcher result with fromResult. The forgot-password submit store works differently: it
 * branches on email or mobile identity and folds the result by hand, and both branches send
 * failures through toFailure. The class holds no state, and each provide call returns a new,
 * independent store.
 */
package com.dortano.feature.auth

import app.auth.toEnterNewPasswordForm
import app.auth.toJourneyResult
import app.auth.toResetEmailRecovery
import app.auth.toResetMobileRecovery
import app.auth.toResetPasswordError
import app.auth.toResetPasswordForm
import app.auth.toSubmitUpdatePassword
import app.auth.toUpdatePasswordError
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import auth.resetpassword.dto.SubmitResetPasswordFormErrorDto
import auth.resetpassword.dto.UpdatePasswordError
import auth.resetpassword.dto.UpdatePasswordFormErrorDto
import kotlinx.coroutines.CoroutineScope
import auth.model.RecoveryCodeForm
import auth.model.ResetPasswordResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotPasswordRequestParams
import app.account.password.ForgotPasswordResult
import app.account.password.GetUpdatePasswordFormResponse
import app.account.password.SubmitUpdatePasswordFormInput
import com.dortano.app.account.password.RequestOtpResponse as SubmitUpdatePasswordResult
import com.dortano.app.account.password.SignInParams as UpdatePasswordFormRequest
import api.provider.ResetPasswordRepository

internal class ForgotAccountPasswordStoreModule {

    fun provideSubmitForgotPasswordFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<ForgotPasswordRequestParams, ForgotPasswordResult> {
        // The when is used as an expression with no else branch, so it must cover both identities,
        // Email and Mobile. Caching is disabled, so each read calls the service again instead of
        // replaying an earlier submission.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<ForgotPasswordRequestParams, ForgotPasswordResult> { forgotPasswordRequestParams ->
                when (val identity = forgotPasswordRequestParams.identity) {
                    is ForgotPasswordRequestParams.Identity.Email -> makeEmailApiCall(
                        resetPasswordNetworkDataSource,
                        identity,
                        forgotPasswordRequestParams,
                    )
                    is ForgotPasswordRequestParams.Identity.Mobile -> makeMobileApiCall(
                        resetPasswordNetworkDataSource,
                        identity,
                        forgotPasswordRequestParams,
                    )
                }
            },
        ).disableCache().scope(scope).build()
    }

    fun provideForgotPasswordFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<Unit, ForgotAccountPasswordForm> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<Unit, ForgotAccountPasswordForm> {
                // Only the success value is mapped to the form model. A failure passes through the
                // toResult and fromResult round trip without being mapped here.
                resetPasswordNetworkDataSource.fetchResetPassword()
                    .toResult().map { it.toResetPasswordForm() }
                    .fromResult()
            },
        ).disableCache().scope(scope).build()
    }

    fun provideSubmitRecoveryCodeFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<RecoveryCodeForm, ResetPasswordResult> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<RecoveryCodeForm, ResetPasswordResult> {
                // A missing token, code or device id is sent empty.
                resetPasswordNetworkDataSource.verifyRecoveryCode(
                    recoveryCodeToken = it.recoveryCodeToken.orEmpty(),
                    recoveryCode = it.recoveryCode.orEmpty(),
                    deviceId = it.deviceId.orEmpty(),
                ).toResult().map { it.toJourneyResult() }.fromResult()
            },
        ).disableCache().scope(scope).build()
    }

    fun provideGetUpdatePasswordFormDataStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<UpdatePasswordFormRequest, GetUpdatePasswordFormResponse> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<UpdatePasswordFormRequest, GetUpdatePasswordFormResponse> {
                // Only the request's id reaches the repository, and any other field of the request
                // is ignored.
                resetPasswordNetworkDataSource.fetchUpdatePasswordPage(it.id).toResult()
                    .map { it.toEnterNewPasswordForm() }
                    .mapFailure {
                        // Because of the safe cast, error is null for any failure that is not an
                        // UpdatePasswordFormErrorDto. The receiver of toUpdatePasswordError is
                        // therefore nullable, and every failure is replaced by its mapped value
                        // rather than kept as the original throwable.
                        val error = it as? UpdatePasswordFormErrorDto
                        error.toUpdatePasswordError()
                    }
                    .fromResult()
            },
        ).disableCache().scope(scope).build()
    }

    /**
     * On success, only the recovery code is taken from the response properties. Every other field
     * of the DTO is dropped.
     */
    fun provideSubmitUpdatePasswordDataStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordResult> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordResult> {
                resetPasswordNetworkDataSource.updatePassword(
                    password = it.password,
                    confirmPassword = it.confirmPassword,
                    newPasswordId = it.newPasswordId,
                    id = it.id,
                )
                    .toResult()
                    .map { dto ->
                        SubmitUpdatePasswordResult(
                            recoveryCode = dto.properties.data.recoveryCode,
                        )
                    }
                    .mapFailure {
                        // This follows the same pattern as the update-form store. Any failure that
                        // is not an UpdatePasswordError casts to null, and the null is still
                        // handed to toSubmitUpdatePassword.
                        val error = it as? UpdatePasswordError
                        error.toSubmitUpdatePassword()
                    }
                    .fromResult()
            },
        ).disableCache().scope(scope).build()
    }

    /**
     * The resetPasswordUrl and id values are sent as empty strings when they are null, while
     * deviceId is passed on as it is. A success is wrapped as data from toResetEmailRecovery, and
     * every failure goes through toFailure.
     */
    private suspend fun makeEmailApiCall(
        apiClient: ResetPasswordRepository,
        identity: ForgotPasswordRequestParams.Identity.Email,
        forgotPasswordRequestParams: ForgotPasswordRequestParams,
    ): FetcherResult<ForgotPasswordResult> {
        return apiClient.submitResetPasswordForm(
            identity.email,
            forgotPasswordRequestParams.resetPasswordUrl.orEmpty(),
            forgotPasswordRequestParams.id.orEmpty(),
            forgotPasswordRequestParams.deviceId,
        ).toResult().fold(
            success = {
                FetcherResult.Data(it.toResetEmailRecovery())
            },
            failure = {
                toFailure(it)
            },
        )
    }

    private suspend fun makeMobileApiCall(
        apiClient: ResetPasswordRepository,
        identity: ForgotPasswordRequestParams.Identity.Mobile,
        forgotPasswordRequestParams: ForgotPasswordRequestParams,
    ): FetcherResult<ForgotPasswordResult> {
        // This mirrors the email call with the mobile number as the identity. The one difference
        // is that the success mapping is guarded against IllegalStateException.
        return apiClient.submitResetPasswordFormWithMobile(
            identity.mobile,
            forgotPasswordRequestParams.resetPasswordUrl.orEmpty(),
            forgotPasswordRequestParams.id.orEmpty(),
            forgotPasswordRequestParams.deviceId,
        ).toResult().fold(
            success = {
                try {
                    // If toResetMobileRecovery throws an IllegalStateException, the catch routes
                    // it to toFailure. That exception is not a form error, so it becomes
                    // FetcherResult.Error.Exception instead of escaping the fetcher.
                    FetcherResult.Data(it.toResetMobileRecovery())
                } catch (e: IllegalStateException) {
                    toFailure(e)
                }
            },
            failure = {
                toFailure(it)
            },
        )
    }

    // Form errors from the service become data; any other error fails the fetch.
    private fun toFailure(throwable: Throwable): FetcherResult<ForgotPasswordResult> {
        // A SubmitResetPasswordFormErrorDto returned from either submit call becomes
        // FetcherResult.Data holding the mapped reset-password error, so store readers get it as
        // an ordinary response. A throwable such as the IllegalStateException caught in
        // makeMobileApiCall becomes Error.Exception instead.
        return when (throwable) {
            is SubmitResetPasswordFormErrorDto ->
                FetcherResult.Data(throwable.toResetPasswordError())
            else -> FetcherResult.Error.Exception(throwable)
        }
    }
}
