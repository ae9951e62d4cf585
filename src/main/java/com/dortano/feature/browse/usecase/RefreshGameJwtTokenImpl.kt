/*
 * Refreshes a persona's game JWT and falls back to a new authorization-code request when the
 * refresh fails. refreshPersona builds a refresh_token input and reads it fresh through the
 * repository. On failure it logs the error, then fallbackRefreshGameJwtToken sends an
 * authorization_code input. If that also fails, the stored token is cleared and the failure is
 * logged. Both paths take the client credentials from the text provider's title and message.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.RefreshGameJwtTokenInput
import com.dortano.feature.browse.analytics.games.GamesTracker
import com.dortano.feature.browse.repository.BrowseTextProvider
import com.dortano.feature.browse.repository.GameJwtTokenRepository
import java.util.Base64
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.onFailure

@Instrumented
internal class RefreshGameJwtTokenImpl(
    private val gameJwtTokenRepository: GameJwtTokenRepository,
    private val getOauth2TokensProvider: BrowseTextProvider,
    private val gamesInternalTracker: GamesTracker
) : PersonaRefreshUseCase {

    override suspend fun refreshPersona(personaObfuscatedId: String) {
        val username = getOauth2TokensProvider.title
        val password = getOauth2TokensProvider.message
        // Joined as "title:message" and Base64-encoded below to form an HTTP Basic authorization
        // value. The same two values are also sent separately as client id and secret.
        val credentials = "$username:$password"
        val usernameString = getOauth2TokensProvider.title
        val passwordString = getOauth2TokensProvider.message

        val usernameToBeHashed = Base64.getEncoder().encodeToString(
            credentials.toByteArray()
        )
        val usernameForEndPoint = "Basic $usernameToBeHashed"

        val gameJwtTokenInput = RefreshGameJwtTokenInput(
            authorization = usernameForEndPoint,
            personaObfuscatedId = personaObfuscatedId,
            clientId = usernameString,
            clientSecret = passwordString,
            grantType = "refresh_token"
        )
        // StoreReadRequest.fresh asks the store to skip cached data and go to the fetcher, so a
        // stale cached token can't satisfy the refresh.
        gameJwtTokenRepository.refreshGameJwtToken(
            StoreReadRequest.fresh(gameJwtTokenInput)
        ).onFailure {
            gamesInternalTracker.logRefreshTokenError(it.toString())
            // Refreshing failed, request a new token through the authorization code flow
            fallbackRefreshGameJwtToken(personaObfuscatedId)
        }
    }

    private suspend fun fallbackRefreshGameJwtToken(personaObfuscatedId: String) {
        val username = getOauth2TokensProvider.title
        val password = getOauth2TokensProvider.message
        val credentials = "$username:$password"
        val usernameString = getOauth2TokensProvider.title

        val usernameToBeHashed = Base64.getEncoder().encodeToString(
            credentials.toByteArray()
        )
        val usernameForEndPoint = "Basic $usernameToBeHashed"

        val gameJwtTokenInput = GameJwtTokenInput(
            clientId = usernameString,
            redirectUri = "app://callback.example",
            scope = "gaming",
            responseType = "code",
            personaObfuscatedId = personaObfuscatedId,
            authorization = usernameForEndPoint,
            grantType = "authorization_code"
        )
        gameJwtTokenRepository.getGameJwtToken(
            StoreReadRequest.fresh(gameJwtTokenInput)
        ).onFailure {
            // Reached only after both the refresh and the authorization-code request have failed,
            // so no stale token is left in the repository.
            gameJwtTokenRepository.clearGameJwtToken()
            gamesInternalTracker.logFreshTokenFailure(it.message.orEmpty())
        }
    }
}
