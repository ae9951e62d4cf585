/*
 * Builds the Store that holds the one JWT session, keyed by Unit since there is only one. A fetch
 * calls postNotification on the network service, logs it, and maps the response to a session with
 * toSession. It then converts the result into a Store response. Cached sessions are checked by
 * JwtFreshnessValidator, so a session the validator rejects is not served from the cache.
 */
package com.dortano.feature.jwt.store

import talrabex.TalraBexService as TalraBexNetworkDataSource
import talrabex.TalraBexAuthResponse as JwtResponse
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.jwt.IsJwtExpiredUseCase
import kotlinx.coroutines.CoroutineScope
import logging.Log
import mapper.toSession
import app.apiresult.Result as NetworkResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map
import kotlinx.serialization.json.Json
import token.JwtToken as JwtSession

internal class JwtTokenStoreModule {

    fun provideJwtTokenStore(
        scope: CoroutineScope,
        talraBexNetworkDataSource: TalraBexNetworkDataSource,
        isJwtExpiredUseCase: IsJwtExpiredUseCase,
        json: Json
    ): Store<Unit, JwtSession> = StoreBuilder.from<Unit, JwtSession>(
        Fetcher.ofResult { _: Unit ->
            talraBexNetworkDataSource
                .postNotification()
                .also { Log.debug(tag = "JWT") { fetchLogMessage() } }
                .map { response -> mapResponse(this, response) }
                .toStoreResponse()
        }
    ).scope(scope)
        .validator(JwtFreshnessValidator(isJwtExpiredUseCase, json))
        .build()

    private fun fetchLogMessage() = "Fetching new JWT from server"

    private fun mapResponse(result: NetworkResult<*, *>, response: JwtResponse): JwtSession = response.toSession()
}
