/*
 * Builds two Store5 stores that get game JWT tokens over OAuth2 and keep them in a JwtTokenStore.
 * The first calls authorize, takes the authorization code from the redirect, exchanges it for
 * tokens and serves the saved token as a flow of GameCardToken. The second sends the saved refresh
 * token to get new tokens and writes them back, yielding only Unit. Both write the same stored
 * token, stamp it with the injected Clock, and disable the in-memory cache, so reads go to the
 * JwtTokenStore.
 */
package com.dortano.feature.browse.store

import android.net.Uri
import com.dortano.core.repository.extensions.toResponse
import com.dortano.feature.browse.GameCardToken
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.RefreshGameJwtTokenInput
import app.oauth.OAuth2AuthorizeRepository
import app.di.network.Oauth2TokenClient
import app.di.network.Oauth2TokenResult
import browse.db.entity.GameTokenEntity
import network.ResultMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import java.time.Clock

/**
 * The input argument is not read, because the inner `it` is the stored entity. Every key therefore
 * observes the same single token, and an empty store emits null.
 */
private fun tokenFlow(
    tokenDataSource: JwtTokenStore,
    it: GameJwtTokenInput
): Flow<GameCardToken?> = tokenDataSource.observeJwtToken().map { value ->
    value?.let { GameCardToken(it.jwtToken, it.jwtTokenTtl, it.updatedAt) }
}

class GameJwtTokenStoreModule {
    fun provideGameJwtTokenStore(
        authorizeNetworkDataSource: OAuth2AuthorizeRepository,
        tokenNetworkDataSource: Oauth2TokenClient,
        tokenDataSource: JwtTokenStore,
        scope: CoroutineScope,
        clock: Clock
    ): Store<GameJwtTokenInput, GameCardToken> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult<GameJwtTokenInput, Oauth2TokenResult> {
                // Authorization must run first, because its response header carries the code that
                // the token request below exchanges.
                val authorizeResult = authorizeNetworkDataSource.authorize(
                    clientId = it.clientId,
                    responseType = it.responseType,
                    redirectUri = it.redirectUri,
                    scope = it.scope
                )
                // The authorization code comes back as a query parameter of the redirect location.
                val location: String? = ResultMapper.getHeader(authorizeResult, "location")
                val uri: Uri? = location?.let { Uri.parse(it) }
                // If the header or the parameter is missing, the code becomes an empty string
                // rather than ending the fetch here.
                val code: String = uri?.getQueryParameter("code") ?: ""

                // These are form fields for an authorization-code grant, taken from the input
                // except the code parsed above.
                val map: Map<String, String> = mapOf(
                    "code" to code,
                    "grant_type" to it.grantType,
                    "redirect_uri" to it.redirectUri,
                    "scope" to it.scope
                )

                val tokenResult = tokenNetworkDataSource.requestToken(
                    authorization = it.authorization,
                    personaObfuscatedId = it.personaObfuscatedId,
                    oauth2TokenRequest = map
                )
                // toResponse turns the client result into the fetcher's result. On success the
                // writer below stores it.
                tokenResult.toResponse()
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { key ->
                    tokenFlow(tokenDataSource, key)
                },
                writer = { _: GameJwtTokenInput, value: Oauth2TokenResult ->
                    tokenDataSource.saveJwtToken(
                        GameTokenEntity(
                            jwtToken = value.jwtToken,
                            jwtRefreshToken = value.jwtRefreshToken,
                            jwtTokenTtl = value.jwtTokenTtl,
                            updatedAt = clock.instant()
                        )
                    )
                },
                deleteAll = { tokenDataSource.clearJwtToken() }
            )
        ).scope(scope).disableCache().build()

    fun provideRefreshGameJwtTokenStore(
        tokenNetworkDataSource: Oauth2TokenClient,
        tokenDataSource: JwtTokenStore,
        scope: CoroutineScope,
        clock: Clock
    ): Store<RefreshGameJwtTokenInput, Unit> =
        StoreBuilder.from(
            fetcher = Fetcher.ofResult<RefreshGameJwtTokenInput, Oauth2TokenResult> { it ->
                val refreshEntity = tokenDataSource.observeJwtToken().first()
                // Only the current stored value is taken. With no stored token, an empty refresh
                // token is sent.
                val refreshToken: String = refreshEntity?.jwtRefreshToken ?: ""
                // Unlike the first store, this grant sends client credentials and no redirect or
                // scope.
                val map: Map<String, String> = mapOf(
                    "refresh_token" to refreshToken,
                    "grant_type" to it.grantType,
                    "client_id" to it.clientId,
                    "client_secret" to it.clientSecret
                )

                val tokenResult = tokenNetworkDataSource.requestToken(
                    authorization = it.authorization,
                    personaObfuscatedId = it.personaObfuscatedId,
                    oauth2TokenRequest = map
                )
                tokenResult.toResponse()
            },
            sourceOfTruth = SourceOfTruth.of(
                nonFlowReader = { _: RefreshGameJwtTokenInput -> },
                writer = { _: RefreshGameJwtTokenInput, value: Oauth2TokenResult ->
                    tokenDataSource.saveJwtToken(
                        GameTokenEntity(
                            jwtToken = value.jwtToken,
                            jwtRefreshToken = value.jwtRefreshToken,
                            jwtTokenTtl = value.jwtTokenTtl,
                            updatedAt = clock.instant()
                        )
                    )
                }
            )
        ).scope(scope).disableCache().build()
}
