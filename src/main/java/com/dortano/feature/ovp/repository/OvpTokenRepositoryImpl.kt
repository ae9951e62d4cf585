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
import org.mobilenativefoundation.store.store5.ResponseOrigin
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreResponse
import common.result.Result

public class OvpTokenRepositoryImpl(
    private val getTokenStore: Store<SetState, OvpToken>,
    private val deleteTokenStore: Store<String, Unit>,
    private val ovpTokenFileDataSource: OvpTokenFileDataSource
) : OvpTokenRepository {
    override val tokenFlow: Flow<OvpToken?> = ovpTokenFileDataSource
        .observeToken()
        .map { it?.toOvpToken() }

    override suspend fun clearToken() {
        // Clears the fetch store's cached entries only; the token file read by tokenFlow is left
        // as is.
        getTokenStore.clear()
    }

    override fun fetchToken(request: StoreReadRequest<SetState>): Flow<Result<OvpToken, OvpError>> =
        getTokenStore.stream(request)
            .map { value -> value.toOvpTokenDataResult() }
            .filterLoading()
            .toResult()

    override suspend fun saveToken(token: String) {
        // Only the token string is persisted; both other fields are written as null.
        ovpTokenFileDataSource.saveToken(token, null, null)
    }

    override suspend fun deleteNetworkToken(): Result<Unit, Throwable> {
        // Reads only the first value the file source emits, so the delete uses whatever token is
        // stored at call time and does not wait for a later one.
        val ovpToken = tokenFlow.first()

        val token = ovpToken?.token

        return if (token != null) {
            // The stored token string is the store key; last() suspends until the delete stream
            // completes and returns its final non-loading result.
            deleteTokenStore.stream(request = StoreReadRequest.cached(key = token))
                .filterLoading()
                .toResult()
                .last()
        } else {
            // With no stored token there is nothing to delete on the network, so this returns a
            // failure without calling the store.
            Result.Failure(Throwable("OVP Token is already null"))
        }
    }

    /**
     * Exception errors are cast to OvpError.MessageError, so any other throwable from the store's
     * fetcher fails here with a ClassCastException instead of becoming a DataResult.Error.
     */
    private fun StoreResponse<OvpToken>.toOvpTokenDataResult(): DataResult<OvpToken, OvpError.MessageError> {
        val dataResult = when (this) {
            is StoreResponse.Data -> DataResult.Data(this.value, origin.getDataOrigin())
            is StoreResponse.Error.Exception -> DataResult.Error(
                throwable = this.error as OvpError.MessageError,
                dataOrigin = origin.getDataOrigin()
            )
            is StoreResponse.Error.Message -> DataResult.Error(
                throwable = OvpError.MessageError(cause = RuntimeException(this.message)),
                dataOrigin = origin.getDataOrigin()
            )
            is StoreResponse.Loading -> DataResult.Loading(origin.getDataOrigin())
            is StoreResponse.NoNewData -> DataResult.NoNewData(origin.getDataOrigin())
        }

        return dataResult
    }

    private fun ResponseOrigin.getDataOrigin(): DataOrigin = when (this) {
        ResponseOrigin.Cache -> DataOrigin.Cache2
        is ResponseOrigin.Fetcher -> DataOrigin.Fetcher
        ResponseOrigin.SourceOfTruth -> DataOrigin.SourceOfTruth
    }
}
