/*
 * Provides OVP token access from two stores and a file data source. Observing reads the file
 * source and maps each stored entry to an OvpToken. Streaming runs the get-token store's responses
 * through a DataResult conversion, filterLoading and toResult. Refreshing takes the current file
 * token and uses it as the key for a read on the delete store.
 */
package com.dortano.feature.ovp.repository

import ovp.auth.OvpError
import ovp.auth.OvpToken
import ovp.auth.SetState
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.ovp.datasource.file.OvpTokenFileDataSource
import datastore.DataOrigin
import datastore.DataResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin
import common.result.Result

internal class OvpTokenRepositoryImpl(
    private val getTokenStore: Store<SetState, OvpToken>,
    private val deleteTokenStore: Store<String, Unit>,
    private val ovpTokenFileDataSource: OvpTokenFileDataSource
) : OvpTokenRepository {
    /**
     * Shared by observeTokenState and refreshToken; emits null whenever the file source emits
     * null.
     */
    private val tokenFlow: Flow<OvpToken?> = ovpTokenFileDataSource
        .observeToken()
        .map { it?.toOvpToken() }

    override fun observeTokenState(): Flow<OvpToken?> = tokenFlow

    override suspend fun clearToken() {
        // Only the get-token store is cleared; the file data source is not called here.
        getTokenStore.clear()
    }

    override fun streamToken(request: StoreReadRequest<out SetState>): Flow<Result<OvpToken, OvpError>> =
        getTokenStore.stream(request)
            .map { value -> value.toOvpTokenDataResult() }
            .filterLoading()
            .toResult()
            .map { result ->
                when (result) {
                    is result.Result.Success -> Result.Success(result.value)
                    is result.Result.Failure -> Result.Failure(result.error)
                }
            }

    override suspend fun saveToken(token: String) {
        ovpTokenFileDataSource.saveToken(token, null, null)
    }

    override suspend fun refreshToken(): Result<Unit, Throwable> {
        // first() takes only the current emission, suspending until the file source emits once.
        val ovpToken = tokenFlow.first()

        val token = ovpToken?.token

        return if (token != null) {
            // The token string is the store key, and refresh = false asks the store not to force a
            // fresh fetch; last() waits for the flow to complete and throws NoSuchElementException
            // if it completes empty.
            deleteTokenStore.stream(request = StoreReadRequest.cached(key = token, refresh = false))
                .filterLoading()
                .toResult()
                .last()
        } else {
            // With no stored token the delete store is never read, so a missing token becomes a
            // failure.
            Result.Failure(Throwable("OVP Token is already null"))
        }
    }

    /**
     * Exception errors are kept as OvpError when they are one; any other throwable from the
     * store is wrapped in OvpError.Other so it still becomes a DataResult.Error.
     */
    private fun StoreReadResponse<OvpToken>.toOvpTokenDataResult(): DataResult<OvpToken, OvpError> {
        val dataResult = when (this) {
            is StoreReadResponse.Data -> DataResult.Data(this.value, origin.getDataOrigin())
            is StoreReadResponse.Error.Exception -> DataResult.Error(
                error = this.error as? OvpError ?: OvpError.Other(cause = this.error),
                origin = origin.getDataOrigin()
            )
            is StoreReadResponse.Error.Message -> DataResult.Error(
                error = OvpError.Other(cause = RuntimeException(this.message)),
                origin = origin.getDataOrigin()
            )
            is StoreReadResponse.Loading -> DataResult.Loading(origin.getDataOrigin())
            is StoreReadResponse.NoNewData -> DataResult.NoNewData(origin.getDataOrigin())
        }

        return dataResult
    }

    private fun StoreReadResponseOrigin.getDataOrigin(): DataOrigin = when (this) {
        StoreReadResponseOrigin.Cache -> DataOrigin.Cache
        is StoreReadResponseOrigin.Fetcher -> DataOrigin.Fetcher
        StoreReadResponseOrigin.SourceOfTruth -> DataOrigin.SourceOfTruth
    }
}
