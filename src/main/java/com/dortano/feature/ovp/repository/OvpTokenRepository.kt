package com.dortano.feature.ovp.repository

import ovp.auth.OvpError
import ovp.auth.OvpToken
import ovp.auth.SetState
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

/**
 * Repository providing access to OVP auth tokens.
 */
interface OvpTokenRepository {

    /** Streams the latest known token state. */
    fun observeTokenState(): Flow<OvpToken?>

    /** Streams the token result for the given request. */
    fun streamToken(request: StoreReadRequest<out SetState>): Flow<Result<OvpToken, OvpError>>

    /** Refreshes the token. */
    suspend fun refreshToken(): Result<Unit, Throwable>

    /** Saves a new token. */
    suspend fun saveToken(token: String)

    /** Clears the current token state. */
    suspend fun clearToken()
}
