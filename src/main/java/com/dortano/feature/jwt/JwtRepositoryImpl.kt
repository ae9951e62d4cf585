/*
 * Backs the JWT repository with a Store keyed by Unit. Observing reads cached data without asking
 * for a refresh and decodes each stored raw token into claims. Refresh pulls a fresh value through
 * the same store, so observers of the cached stream can see the result.
 */
package com.dortano.feature.jwt

import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import app.jwt.decodeJwt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import token.JwtClaims
import token.JwtToken

internal class JwtRepositoryImpl(
    private val store: Store<Unit, JwtToken>,
    private val json: Json
) : JwtRepository {

    override fun observeToken(): Flow<JwtClaims?> {
        return store.stream(
            request = StoreReadRequest.cached(key = Unit, refresh = false)
        ).filterLoading().dataValueOrNull().map {
            // Emits null when there is no stored token or decoding yields no result, so callers
            // see absence rather than an error.
            it?.token?.let { rawToken -> rawToken.decodeJwt(json = json)?.claims }
        }
    }

    override suspend fun clear() {
        store.clear()
    }

    override suspend fun refresh() {
        // Collecting the first value drives the fresh fetch so that the store is updated; the
        // emitted value is discarded.
        store.stream(
            request = StoreReadRequest.fresh(key = Unit)
        ).filterLoading().dataValueOrNull().first()
    }
}
