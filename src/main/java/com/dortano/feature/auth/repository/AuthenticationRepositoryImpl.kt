/*
 * Implements AuthRepository by reading one result per call from an injected Store5 store, keyed by
 * the call's parameters. Every read uses a cached request with refresh off, so a stored value for
 * that key may be returned without a new fetch. Each method turns the StoreReadResponse stream
 * into a Result and suspends on first(), so the caller gets only the first outcome. Some methods
 * convert with the toResult extension and then mapFailure. The others use a private Flow and
 * FlowCollector pair that maps each response, and the class itself holds no mutable state.
 */
package com.dortano.feature.auth.repository

import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotAccountPasswordFormError
import app.account.password.ForgotPasswordRequestParams
import app.account.password.ForgotPasswordResult
import com.dortano.app.account.password.SignInParams as GetUpdatePasswordFormParams
import app.account.password.GetUpdatePasswordFormResponse
import app.account.password.SubmitUpdatePasswordFormInput
import com.dortano.app.account.password.RequestOtpResponse as SubmitUpdatePasswordResponse
import app.account.password.UpdatePasswordException as UpdatePasswordFormError
import app.auth.RecoveryCodeErrorMapper
import auth.model.AuthStep
import auth.model.RecoveryCodeForm
import auth.model.RecoveryCodeFormError
import auth.model.ResetPasswordResult
import auth.signin.FlexCredentials
import common.result.Result
import common.result.mapFailure
import com.dortano.core.repository.extensions.errorOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse

class AuthenticationRepositoryImpl(
    private val forgotAccountPasswordFormDataStore: Store<Unit, ForgotAccountPasswordForm>,
    private val submitForgotAccountPasswordFormDataStore: Store<ForgotPasswordRequestParams, ForgotPasswordResult>,
    private val submitRecoveryCodeFormStore: Store<RecoveryCodeForm, ResetPasswordResult>,
    private val getUpdatePasswordFormDataStore: Store<GetUpdatePasswordFormParams, GetUpdatePasswordFormResponse>,
    private val submitUpdatePasswordDataStore: Store<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordResponse>,
    private val flexFormStore: Store<FlexCredentials, AuthStep>,
    private val signOutDataStore: Store<String, Unit>,
) : AuthRepository {

    /**
     * Delegates to signOutDevice, so the device id is the key of the sign-out store.
     */
    override suspend fun removeDevice(deviceId: String): Result<Unit, Throwable> =
        signOutDevice(deviceId)

    /**
     * Reads the single first result for these params; a repeated call with equal params can be
     * answered from the cache.
     */
    override suspend fun signIn(params: GetUpdatePasswordFormParams): Result<GetUpdatePasswordFormResponse, UpdatePasswordFormError> =
        getUpdatePasswordFormDataStore
            .stream(StoreReadRequest.cached(key = params, refresh = false))
            .toResult()
            .first()
            .mapFailure {
                // The failure must already be an UpdatePasswordFormError; any other Throwable
                // makes this cast throw ClassCastException instead of returning a Failure.
                it as UpdatePasswordFormError
            }

    /**
     * Same cached read, first() and cast pattern as signIn, but against the update-password submit
     * store keyed by the form input.
     */
    override suspend fun requestOtp(params: SubmitUpdatePasswordFormInput): Result<SubmitUpdatePasswordResponse, UpdatePasswordFormError> =
        submitUpdatePasswordDataStore
            .stream(StoreReadRequest.cached(key = params, refresh = false))
            .toResult()
            .first()
            .mapFailure {
                // As in signIn, a failure of any other type makes this cast throw rather than
                // return.
                it as UpdatePasswordFormError
            }

    override suspend fun submitRecoveryCode(recoveryCodeForm: RecoveryCodeForm): Result<ResetPasswordResult, RecoveryCodeFormError> {
        return submitRecoveryCodeFormStore
            .stream(StoreReadRequest.cached(key = recoveryCodeForm, refresh = false))
            .toResult()
            .first()
            .mapFailure {
                // errorCode is taken only when the failure is a ResetPasswordFailure, otherwise it
                // is null. The exception always comes from RecoveryCodeErrorMapper, whatever the
                // failure type.
                RecoveryCodeFormError(
                    errorCode = (it as? ResetPasswordResult.ResetPasswordFailure)?.error?.errorCode,
                    exception = RecoveryCodeErrorMapper.toRecoveryCodeError(it),
                )
            }
    }

    /**
     * The stream is wrapped in FlexFormFlow after filterLoading, and first() then cancels the
     * store stream once one Result has been emitted.
     */
    override suspend fun startSignUp(
        params: FlexCredentials
    ): Result<AuthStep, Throwable> = FlexFormFlow(
        flexFormStore.stream(StoreReadRequest.cached(key = params, refresh = false)).filterLoading()
    ).first()

    /**
     * The store is keyed by Unit, so all callers share one cache entry for this form.
     */
    override suspend fun getAccountSettings(): Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError> {
        return ForgotPasswordFormFlow(
            forgotAccountPasswordFormDataStore
                .stream(StoreReadRequest.cached(key = Unit, refresh = false))
                .filterLoading()
        ).first()
    }

    /**
     * A Data response holding ForgotPasswordResult.Error still ends as a Failure here, as decided
     * in SubmitForgotPasswordCollector.
     */
    override suspend fun forgotPassword(forgotPasswordRequestParams: ForgotPasswordRequestParams): Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error> {
        return SubmitForgotPasswordFlow(
            submitForgotAccountPasswordFormDataStore
                .stream(StoreReadRequest.cached(key = forgotPasswordRequestParams, refresh = false))
                .filterLoading()
        ).first()
    }

    private suspend fun signOutDevice(
        deviceId: String
    ): Result<Unit, Throwable> = signOutDataStore.stream(
        StoreReadRequest.cached(key = deviceId, refresh = false)
    ).toResult().first()

    /**
     * Adapts each StoreReadResponse into a Result and passes it to the downstream collector one
     * for one.
     */
    private class FlexFormCollector(
        private val collector: FlowCollector<Result<AuthStep, Throwable>>
    ) : FlowCollector<StoreReadResponse<AuthStep>> {
        override suspend fun emit(value: StoreReadResponse<AuthStep>) {
            // Data becomes Success. A Message error is wrapped in a new Exception carrying its
            // text. Any other response becomes a failure using errorOrNull, or a fixed Throwable
            // when that is null.
            val result: Result<AuthStep, Throwable> = when (value) {
                is StoreReadResponse.Data -> Result.Success(value.value)
                is StoreReadResponse.Error.Exception -> Result.Failure(value.error)
                is StoreReadResponse.Error.Message -> Result.Failure(Exception(value.message))
                else -> Result.Failure(
                    value.errorOrNull() ?: Throwable("Unexpected StoreReadResponse in FlexForm")
                )
            }
            // Exactly one Result is emitted per incoming response, so first() on the outer flow
            // sees the first response left after filterLoading.
            collector.emit(result)
        }
    }

    /**
     * A cold wrapper: each collect starts a fresh collection of the underlying store stream
     * through a new FlexFormCollector.
     */
    private class FlexFormFlow(
        private val flow: Flow<StoreReadResponse<AuthStep>>
    ) : Flow<Result<AuthStep, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<AuthStep, Throwable>>) {
            flow.collect(FlexFormCollector(collector))
        }
    }

    private class ForgotPasswordFormCollector(
        private val collector: FlowCollector<Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError>>
    ) : FlowCollector<StoreReadResponse<ForgotAccountPasswordForm>> {
        override suspend fun emit(value: StoreReadResponse<ForgotAccountPasswordForm>) {
            val result: Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError> = when (value) {
                is StoreReadResponse.Data -> {
                    Result.Success(value.value)
                }

                else -> {
                    // Every non-Data response becomes a failure with a null errorCode. The
                    // exception is whatever errorOrNull returns, so it can also be null.
                    Result.Failure(
                        ForgotAccountPasswordFormError(
                            errorCode = null,
                            exception = value.errorOrNull()
                        )
                    )
                }
            }
            collector.emit(result)
        }
    }

    /**
     * Wraps the filtered store stream so that collecting it yields Results via
     * ForgotPasswordFormCollector.
     */
    private class ForgotPasswordFormFlow(
        private val flow: Flow<StoreReadResponse<ForgotAccountPasswordForm>>
    ) : Flow<Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError>> {
        override suspend fun collect(collector: FlowCollector<Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError>>) {
            flow.collect(ForgotPasswordFormCollector(collector))
        }
    }

    private class SubmitForgotPasswordCollector(
        private val collector: FlowCollector<Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error>>
    ) : FlowCollector<StoreReadResponse<ForgotPasswordResult>> {
        override suspend fun emit(value: StoreReadResponse<ForgotPasswordResult>) {
            val result: Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error> = when (value) {
                is StoreReadResponse.Data -> {
                    // The when covers only Error and Success, so the store value decides the
                    // outcome. For example, a fetched Error with an error code reaches the caller
                    // as Failure(that Error).
                    when (val forgotPasswordResult = value.value) {
                        is ForgotPasswordResult.Error -> {
                            Result.Failure(forgotPasswordResult)
                        }

                        is ForgotPasswordResult.Success -> {
                            Result.Success(forgotPasswordResult)
                        }
                    }
                }

                else -> {
                    // Any non-Data response is wrapped in a new Error with a null errorCode and
                    // the response's errorOrNull as its exception.
                    Result.Failure(
                        ForgotPasswordResult.Error(
                            errorCode = null,
                            exception = value.errorOrNull()
                        )
                    )
                }
            }
            collector.emit(result)
        }
    }

    /**
     * Same cold wrapper pattern as FlexFormFlow, delegating each response to
     * SubmitForgotPasswordCollector.
     */
    private class SubmitForgotPasswordFlow(
        private val flow: Flow<StoreReadResponse<ForgotPasswordResult>>
    ) : Flow<Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error>> {
        override suspend fun collect(collector: FlowCollector<Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error>>) {
            flow.collect(SubmitForgotPasswordCollector(collector))
        }
    }
}
