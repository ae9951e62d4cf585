package com.dortano.feature.auth

import auth.toEnterNewPasswordForm
import auth.toJourneyResult
import auth.toResetEmailRecovery
import auth.toResetMobileRecovery
import auth.toResetPasswordError
import auth.toResetPasswordForm
import auth.toSubmitUpdatePassword
import auth.toUpdatePasswordError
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
import password.SubmitUpdatePasswordResult
import password.UpdatePasswordFormRequest
import api.provider.ResetPasswordRepository

internal class ForgotAccountPasswordStoreModule {

    /**
     * Every store here is built the same way: a Fetcher.ofResult wrapping one repository call,
     * chained through c() and bound to the given scope. Closing that scope ends the store's work.
     */
    fun provideSubmitForgotPasswordFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<ForgotPasswordRequestParams, ForgotPasswordResult> {
        // The identity type picks the endpoint. Email and mobile share the URL, id and device id,
        // and both route failures through toFailure, so a form error arrives as a
        // ForgotPasswordResult rather than as an error.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { forgotPasswordRequestParams ->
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
        ).c().scope(scope).build()
    }

    /**
     * This store loads the forgot-password form definition. Any repository failure passes through
     * unchanged.
     */
    fun provideForgotPasswordFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<Unit, ForgotAccountPasswordForm> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                // The request takes no key, so the store is keyed on Unit and every read shares
                // the same key.
                resetPasswordNetworkDataSource.fetchResetPassword()
                    .toResult().mapSuccess { it.toResetPasswordForm() }
                    .fromResult()
            },
        ).c().scope(scope).build()
    }

    /**
     * The whole RecoveryCodeForm is the store key, so each distinct token, code and device id
     * combination is fetched separately.
     */
    fun provideSubmitRecoveryCodeFormStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<RecoveryCodeForm, ResetPasswordResult> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                // recoveryCode is passed under the repository's recoCode parameter name.
                resetPasswordNetworkDataSource.verifyRecoveryCode(
                    recoveryCodeToken = it.recoveryCodeToken,
                    recoCode = it.recoveryCode,
                    deviceId = it.deviceId,
                ).toResult().mapSuccess { it.toJourneyResult() }.fromResult()
            },
        ).c().scope(scope).build()
    }

    /**
     * The form is fetched by request id. Failures are translated into the update-password error
     * model instead of being passed through.
     */
    fun provideGetUpdatePasswordFormDataStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<UpdatePasswordFormRequest, GetUpdatePasswordFormResponse> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                resetPasswordNetworkDataSource.fetchUpdatePasswordPage(it.id).toResult()
                    .mapSuccess { it.toEnterNewPasswordForm() }
                    .mapFailure {
                        // A failure that is not an UpdatePasswordFormErrorDto becomes null before
                        // mapping. Every failure then goes through toUpdatePasswordError, and
                        // nothing keeps the original exception type.
                        val error = it as? UpdatePasswordFormErrorDto
                        error.toUpdatePasswordError()
                    }
                    .fromResult()
            },
        ).c().scope(scope).build()
    }

    /**
     * On success, only submitClass is taken from the response properties. Every other field of the
     * DTO is dropped.
     */
    fun provideSubmitUpdatePasswordDataStore(
        scope: CoroutineScope,
        resetPasswordNetworkDataSource: ResetPasswordRepository,
    ): Store<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordResult> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult {
                resetPasswordNetworkDataSource.updatePassword(
                    password = it.password,
                    confirmPassword = it.confirmPassword,
                    newPasswordId = it.newPasswordId,
                    id = it.id,
                )
                    .toResult()
                    .mapSuccess { dto ->
                        SubmitUpdatePasswordResult(
                            submitClass = dto.properties.submitClass.value,
                        )
                    }
                    .mapFailure {
                        // A failure that is not an UpdatePasswordError turns into null here, and
                        // the null is what gets mapped. No exception is rethrown at this step.
                        val error = it as? UpdatePasswordError
                        error.toSubmitUpdatePassword()
                    }
                    .fromResult()
            },
        ).c().scope(scope).build()
    }

    /**
     * This call passes the positional arguments in the order email, URL, id, device id. Changing
     * that order would send the values to the wrong parameters.
     */
    private suspend fun makeEmailApiCall(
        apiClient: ResetPasswordRepository,
        identity: ForgotPasswordRequestParams.Identity.Email,
        forgotPasswordRequestParams: ForgotPasswordRequestParams,
    ): FetcherResult<ForgotPasswordResult> {
        return apiClient.submitResetPasswordForm(
            identity.email,
            forgotPasswordRequestParams.resetPasswordUrl,
            forgotPasswordRequestParams.id,
            forgotPasswordRequestParams.deviceId,
        ).toResult().fold(
            onSuccess = {
                FetcherResult.Data(it.toResetEmailRecovery())
            },
            onFailure = {
                toFailure(it)
            },
        )
    }

    private suspend fun makeMobileApiCall(
        apiClient: ResetPasswordRepository,
        identity: ForgotPasswordRequestParams.Identity.Mobile,
        forgotPasswordRequestParams: ForgotPasswordRequestParams,
    ): FetcherResult<ForgotPasswordResult> {
        return apiClient.submitResetPasswordFormWithMobile(
            identity.mobile,
            forgotPasswordRequestParams.resetPasswordUrl,
            forgotPasswordRequestParams.id,
            forgotPasswordRequestParams.deviceId,
        ).toResult().fold(
            onSuccess = {
                try {
                    // Only IllegalStateException is caught here. Any other exception from the
                    // mapping escapes the fetcher.
                    FetcherResult.Data(it.toResetMobileRecovery())
                } catch (e: IllegalStateException) {
                    // A mapping failure on a successful mobile response goes through the same path
                    // as a network error. A form-error DTO becomes data and anything else fails
                    // the fetch, so the exception is not thrown out of the fetcher.
                    toFailure(e)
                }
            },
            onFailure = {
                toFailure(it)
            },
        )
    }

    // Form errors from the service become data; any other error fails the fetch.
    private fun toFailure(throwable: Throwable): FetcherResult<ForgotPasswordResult> {
        // Order matters because only the form-error DTO is turned into a result the UI can show.
        // Every other throwable ends up as FetcherResult.Error.Exception.
        return when (throwable) {
            is SubmitResetPasswordFormErrorDto ->
                FetcherResult.Data(throwable.toResetPasswordError())
            else -> FetcherResult.Error.Exception(throwable)
        }
    }
}
