/*
 * Turns four Store5 stores into one-shot suspend calls. Each method starts a fresh read keyed by
 * its argument, converts the response stream into Results and returns only the first. Three
 * methods use the shared toResult conversion. Password verification builds its Result itself,
 * because the store's value already holds a success or an AuthError.
 */
package com.dortano.feature.account.repository

import app.profile2.AuthError
import app.profile2.FirstPartyData
import accountdata.VerifyPasswordResult
import com.dortano.core.repository.extensions.errorOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import common.result.Result

internal class AccountRepositoryImpl(
    private val sendVerificationEmailStore: Store<Unit, Unit>,
    private val getFirstPartyDataStore: Store<Unit, FirstPartyData>,
    private val setFirstPartyDataStore: Store<FirstPartyData, Unit>,
    private val verifyPasswordStore: Store<String, VerifyPasswordResult>
) : AccountRepository {

    /**
     * StoreReadRequest.fresh asks the store to fetch rather than answer from cache, and first()
     * stops collecting after one Result.
     */
    override suspend fun sendVerificationEmail(): Result<Unit, Throwable> =
        sendVerificationEmailStore.stream(StoreReadRequest.fresh(Unit)).toResult().first()

    override suspend fun getFirstPartyData(): Result<FirstPartyData, Throwable> =
        getFirstPartyDataStore.stream(StoreReadRequest.fresh(Unit)).toResult().first()

    /**
     * The data to send is the store key, which is how it reaches the store's fetcher.
     */
    override suspend fun setFirstPartyData(firstPartyData: FirstPartyData): Result<Unit, Throwable> =
        setFirstPartyDataStore.stream(StoreReadRequest.fresh(firstPartyData)).toResult().first()

    override suspend fun verifyAccountPassword(password: String): Result<String, AuthError> {
        // The explicit type on map widens each branch to Result<String, AuthError> so Success and
        // Failure share one type. A Data response is unwrapped from VerifyPasswordResult, keeping
        // its AuthError or String. Any other response after filterLoading becomes UnknownError
        // carrying whatever errorOrNull returns for it.
        return verifyPasswordStore
            .stream(StoreReadRequest.fresh(password))
            .filterLoading()
            .map<_, Result<String, AuthError>> { response ->
                when (response) {
                    is StoreReadResponse.Data -> when (val result = response.value) {
                        is VerifyPasswordResult.Failure -> Result.Failure(result.error)
                        is VerifyPasswordResult.Success -> Result.Success(result.value)
                    }
                    else -> Result.Failure(AuthError.UnknownError(response.errorOrNull()))
                }
            }
            .first()
    }
}
