/*
 * Builds a Store5 store that checks a password with the account repository and turns the outcome
 * into a VerifyPasswordResult. A success carries the one-time code, and a failure carries an
 * AuthError chosen by toAuthError. The memory cache is disabled, and the store runs in the given
 * scope.
 */
package com.dortano.feature.account.datastore

import app.account.AccountRepository
import account.dto.VerifyPasswordErrorResponse
import account.dto.VerifyPasswordRequest
import kotlinx.coroutines.CoroutineScope
import app.profile2.AuthError
import accountdata.VerifyPasswordResult
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

internal class VerifyPasswordStoreModule {

    fun provideVerifyPasswordStore(
        scope: CoroutineScope,
        networkDataSource: AccountRepository,
    ): Store<String, VerifyPasswordResult> =
        StoreBuilder.from(
            Fetcher.ofResult<String, VerifyPasswordResult> { password ->
                val result = networkDataSource.verifyPassword(VerifyPasswordRequest(password))
                // Both branches produce data, so the fetcher never reports a Store error. Callers
                // tell success from failure by the VerifyPasswordResult subtype.
                val output = when (result) {
                    is Result.Failure -> VerifyPasswordResult.Failure(toAuthError(failure = result))
                    is Result.Success -> VerifyPasswordResult.Success(result.value.oneTimeCode)
                }

                FetcherResult.Data(output)
            },
        )
            .disableCache()
            .scope(scope)
            .build()

    /**
     * Network and unknown failures keep their cause, while an API failure becomes a generic
     * UnknownError.
     */
    private fun toAuthError(
        failure: Result.Failure<VerifyPasswordErrorResponse>,
    ): AuthError = when (failure) {
        is Result.Failure.ApiFailure -> AuthError.UnknownError(Throwable("Unknown error occurred"))
        is Result.Failure.NetworkFailure -> AuthError.NetworkError(cause = failure.error)
        is Result.Failure.HttpFailure -> {
            // The error body code and the HTTP status together identify the failure
            when (failure.error?.errorCode) {
                // For example, code 904 with HTTP 400 gives OTCMaxCount. Code 904 with any other
                // status, or a missing body whose code is null, falls to UnknownError.
                904 ->
                    when (failure.code) {
                        400 -> AuthError.OTCMaxCount
                        else -> AuthError.UnknownError(Throwable("Unknown error occurred"))
                    }

                // Likewise, code 100 counts as a wrong password only with HTTP 403.
                100 ->
                    when (failure.code) {
                        403 -> AuthError.WrongPassword
                        else -> AuthError.UnknownError(Throwable("Unknown error occurred"))
                    }

                else -> AuthError.UnknownError(Throwable("Unknown error occurred"))
            }
        }

        is Result.Failure.UnknownFailure -> AuthError.UnknownError(cause = failure.error)
    }
}
