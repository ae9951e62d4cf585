/*
 * Turns a cached stream of game JWT token results for one persona into a stream of token values,
 * each paired with a GMT expiry string. Each repository result is logged if it failed, then
 * checked against its TTL and a configured refresh threshold. The first stale token seen in a
 * collection starts one background refresh and is swapped for an Empty marker, which the collector
 * drops. The refresh flag lives inside the channelFlow block, so each new collection starts with
 * it cleared.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.GameCardToken
import com.dortano.feature.browse.GameJwtTokenInput
import com.dortano.feature.browse.analytics.games.GamesTracker
import com.dortano.feature.browse.repository.BrowseTextProvider
import com.dortano.feature.browse.repository.GameJwtTokenRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.mobilenativefoundation.store.store5.StoreReadRequest
import configs.Configs
import common.result.Result
import java.time.Clock
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

@Instrumented
internal class GetGameJwtTokenImpl(
    private val gameJwtTokenRepository: GameJwtTokenRepository,
    private val getOauth2TokensProvider: BrowseTextProvider,
    private val refreshGameJwtToken: PersonaRefreshUseCase,
    private val gamesInternalTracker: GamesTracker,
    private val configs: Configs,
    private val clock: Clock,
) : ObservePersonaBrowseUseCase {

    override fun observe(personaObfuscatedId: String): Flow<TokenResult.Value> = channelFlow {
        // The title and message are joined with a colon and Base64-encoded into the Basic
        // authorization header of the request below.
        val credentials = "${getOauth2TokensProvider.title}:${getOauth2TokensProvider.message}"
        // This allows at most one refresh per collection, so stale tokens that arrive after the
        // first one are emitted as Value.
        var refreshRequested = false
        val jwtOverviews = gameJwtTokenRepository.observeGameJwtToken(
            StoreReadRequest.cached(
                GameJwtTokenInput(
                    clientId = getOauth2TokensProvider.title,
                    redirectUri = "app://callback.example",
                    scope = "gaming",
                    responseType = "code",
                    personaObfuscatedId = personaObfuscatedId,
                    authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.toByteArray(Charsets.UTF_8)),
                    grantType = "authorization_code"
                ),
                false
            )
        ).map { result ->
            if (result is Result.Failure) {
                val cause = result.error
                gamesInternalTracker.logGameJwtError(cause.message.orEmpty())
            }
            val gameCardToken = result.getOrNull()

            if (gameCardToken != null && needsRefresh(gameCardToken) && !refreshRequested) {
                refreshRequested = true
                // The refresh is launched in the channelFlow scope, so it runs alongside the
                // collection and does not block the map step.
                launch {
                    refreshGameJwtToken.refreshPersona(personaObfuscatedId)
                }
                // Empty is filtered out at the collect step, so the stale token is never sent
                // downstream.
                TokenResult.Empty
            } else {
                // Both the token and the expiry are null when the result failed or held no token.
                TokenResult.Value(
                    token = gameCardToken?.jwtToken,
                    expiresIn = gameCardToken?.let(::formatExpiry)
                )
            }
        }
        jwtOverviews.collect {
            if (it is TokenResult.Value) {
                send(it)
            }
        }
    }

    /**
     * A null renewal time counts as expired, and so does an empty token string, whatever its age.
     */
    private fun isExpired(gameCardToken: GameCardToken) =
        gameCardToken.jwtTokenUpdatedAt.plusSeconds(gameCardToken.jwtTokenTtl.seconds)?.let {
            clock.instant().isAfter(it) || gameCardToken.jwtToken.isEmpty()
        } ?: true

    /**
     * For example, a token updated at 10:00 with a TTL of 3600s and a threshold of 300s becomes
     * due at 10:56, because 10:56 plus 5 minutes is after 11:00.
     */
    private fun isRefreshDue(gameCardToken: GameCardToken) =
        gameCardToken.jwtTokenUpdatedAt.plusSeconds(gameCardToken.jwtTokenTtl.seconds)?.let {
            clock.instant()
                .plusSeconds(configs.get().gameJwtToken().refreshThreshold().seconds)
                .isAfter(it)
        } ?: true

    private fun needsRefresh(gameCardToken: GameCardToken) =
        isExpired(gameCardToken) || isRefreshDue(gameCardToken)

    /**
     * A null renewal time gives an empty string. Otherwise the time is formatted in UTC with US
     * locale, so day and month names stay in English.
     */
    private fun formatExpiry(gameCardToken: GameCardToken): String {
        val renewalInstant =
            gameCardToken.jwtTokenUpdatedAt.plusSeconds(gameCardToken.jwtTokenTtl.seconds) ?: return ""
        return with(renewalInstant) {
            val dateFormat = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                .withZone(ZoneOffset.UTC)
            dateFormat.format(this)
        }
    }
}
