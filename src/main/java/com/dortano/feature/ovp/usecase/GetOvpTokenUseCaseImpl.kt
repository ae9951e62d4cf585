package com.dortano.feature.ovp.usecase

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.ovp.repository.OvpTokenRepository
import kotlinx.coroutines.flow.first
import ovp.auth.OvpToken
import app.token.TokenValidator

/**
 * Use case to return [OvpToken] from [OvpTokenRepository]. If the token in the repository is invalid, attempt to refresh
 * the token using [RefreshOvpTokenUseCase].
 */
internal class GetOvpTokenUseCaseImpl(
    private val repository: OvpTokenRepository,
    private val refreshOvpTokenUseCase: RefreshOvpTokenUseCase,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val ovpTokenValidityChecker: TokenValidator,
) : GetOvpTokenUseCase {

    override suspend fun invoke(skipTokenValidation: Boolean): OvpToken? {
        // We don't need to obtain or return a token if the user is not authenticated.
        if (!isUserAuthenticatedUseCase()) return null

        // Takes only the current value of the stream and does not keep observing it.
        val token = repository.observeTokenState().first()

        // If we're skipping validation allow the token to be returned even if it is invalid.
        if (skipTokenValidation) return token

        return if (ovpTokenValidityChecker.isValid(token)) {
            token
        } else {
            // A null personaId and an unthrottled refresh are requested. The origin labels this
            // caller.
            val params = RefreshOvpTokenUseCase.Params(
                personaId = null,
                throttled = false,
                origin = "GetOvpTokenUseCase",
            )

            // If the refresh yields null, the old invalid token is returned rather than null, so
            // callers may still get an invalid token.
            refreshOvpTokenUseCase(params) ?: token
        }
    }

    private companion object
}
