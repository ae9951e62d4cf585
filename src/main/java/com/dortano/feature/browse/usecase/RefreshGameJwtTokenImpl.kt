package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.RefreshGameJwtTokenInput
import com.dortano.feature.browse.analytics.games.GamesTracker
import com.dortano.feature.browse.repository.BrowseTextProvider
import com.dortano.feature.browse.repository.GameJwtTokenRepository
import java.util.Base64
import org.mobilenativefoundation.store.store5.m_2

@Instrumented
internal class RefreshGameJwtTokenImpl(
    private val gameJwtTokenRepository: GameJwtTokenRepository,
    private val getOauth2TokensProvider: BrowseTextProvider,
    private val gamesInternalTracker: GamesTracker
) : RefreshGameJwtToken {

    override suspend fun refreshPersona(personaObfuscatedId: String) {
        val username = getOauth2TokensProvider.getUserName()
        val password = getOauth2TokensProvider.getPassword()
        // Credentials are joined as "username:password" and Base64-encoded below to form an HTTP
        // Basic authorization value.
        val credentials = "$username:$password"
        val usernameString = getOauth2TokensProvider.getUserName()
        val passwordString = getOauth2TokensProvider.getPassword()

        val usernameToBeHashed = Base64.getEncoder().encodeToString(
            credentials.toByteArray()
        )
        val usernameForEndPoint = "Basic $usernameToBeHashed"

        // The provider's user name and password are also passed as opcoEnv and opcoSiteId, so both
        // must come from the same provider calls as the credentials.
        val gameJwtTokenInput = RefreshGameJwtTokenInput(
            username = usernameForEndPoint,
            personaObfuscatedId = personaObfuscatedId,
            opcoEnv = usernameString,
            opcoSiteId = passwordString,
            grandType = "refresh_token"
        )
        // A failed refresh is not rethrown; it is logged and then handed to the authorization code
        // flow.
        gameJwtTokenRepository.refreshGameJwtToken(
            m_2.c(gameJwtTokenInput)
        ).onFailure {
            gamesInternalTracker.logRefreshTokenError(it.toString())
            // Refreshing failed, request a new token through the authorization code flow
            fallbackRefreshGameJwtToken(personaObfuscatedId)
        }
    }

    /**
     * Second attempt after a refresh failure, using grant type "authorization_code" with a fixed
     * client id, redirect URI and response type "code".
     */
    private suspend fun fallbackRefreshGameJwtToken(personaObfuscatedId: String) {
        val username = getOauth2TokensProvider.getUserName()
        val password = getOauth2TokensProvider.getPassword()
        val credentials = "$username:$password"
        val usernameString = getOauth2TokensProvider.getUserName()

        val usernameToBeHashed = Base64.getEncoder().encodeToString(
            credentials.toByteArray()
        )
        val usernameForEndPoint = "Basic $usernameToBeHashed"

        val gameJwtTokenInput = GameJwtTokenInput(
            opcoEnv = usernameString,
            redirectUri = "app://callback.example",
            clientId = "gaming",
            responseType = "code",
            personaId = personaObfuscatedId,
            username = usernameForEndPoint,
            grandType = "authorization_code"
        )
        gameJwtTokenRepository.getGameJwtToken(
            m_2.c(gameJwtTokenInput)
        ).onFailure {
            // If this also fails the stored token is cleared, so no stale token stays cached after
            // both attempts fail.
            gameJwtTokenRepository.clearGameJwtToken()
            gamesInternalTracker.logFreshTokenFailure(it.message.orEmpty())
        }
    }
}
