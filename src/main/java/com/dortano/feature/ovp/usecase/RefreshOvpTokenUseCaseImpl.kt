/*
 * Refreshes the OVP token: invoke chooses a persona id and the kind of input, a SetState input is
 * built, and fetchToken reads one result from the repository's store. Each fetch first marks the
 * RefreshStateMachine in progress, then, once a result arrives, successful or failed. Failures are
 * logged with OvpLogFormatter text and handled differently online and offline. Null is returned on
 * failure, on an empty stream, or when no set input can be built.
 */
package com.dortano.feature.ovp.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import com.dortano.feature.ovp.repository.OvpTokenRepository
import com.dortano.feature.ovp.repository.RefreshStateMachine
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import common.result.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import logging.Log
import org.mobilenativefoundation.store.store5.StoreReadRequest
import ovp.auth.OvpError
import ovp.auth.OvpToken
import ovp.auth.SetState
import app.report.ErrorReport
import app.token.ExceptionHandler

@Instrumented
internal class RefreshOvpTokenUseCaseImpl(
    private val repository: OvpTokenRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getOvpTokenInputBuilder: GetOvpTokenInputBuilder,
    private val ovpExceptionHandlers: Set<@JvmSuppressWildcards ExceptionHandler>,
    private val refreshOvpTokenRepository: RefreshStateMachine,
    private val isNetworkConnectedUnconditionalUseCase: IsNetworkReconnectedDebounceUseCase,
) : RefreshOvpTokenUseCase {
    @Suppress("ReturnCount")
    private suspend fun fetchToken(
        input: SetState,
        origin: String?,
    ): OvpToken? {
        // Marks the refresh as in progress before the read; the success and failure branches below
        // close it with setSuccessful or setFailed.
        refreshOvpTokenRepository.setInProgress()
        // Requests a fresh fetch for this input and takes only the first emitted result; an empty
        // stream returns null.
        val result = repository
            .streamToken(StoreReadRequest.fresh(input, false))
            .firstOrNull()
            ?: return null

        return when (result) {
            is Result.Success -> {
                refreshOvpTokenRepository.setSuccessful()
                result.value
            }

            is Result.Failure -> {
                val error = result.error
                refreshOvpTokenRepository.setFailed(error.message)
                logAndHandleError(error, input, origin)
                null
            }
        }
    }

    private suspend fun logAndHandleError(
        error: OvpError,
        input: SetState,
        origin: String?,
    ) {
        // Reads connectivity once, from the first value of the debounced flow. When online, the
        // failure is logged at info and retrieval failures go to every handler; when offline, it
        // is only a warning and no handler runs.
        val isNetworkConnected = isNetworkConnectedUnconditionalUseCase().first()
        if (isNetworkConnected) {
            Log.info(
                ErrorReport(),
                error,
            ) { refreshFailedMessage(error, input, origin) }

            if (error is OvpError.RetrievalFailed) {
                ovpExceptionHandlers.forEach { it.handle(error) }
            }
        } else {
            Log.warn(
                ErrorReport(),
                error,
            ) { refreshFailedOfflineMessage(error, origin) }
        }
    }

    private fun refreshFailedMessage(
        error: OvpError,
        input: SetState,
        origin: String?,
    ): String {
        // Origin is interpolated as it is, so a null origin prints as origin=null.
        return "Refresh OVP token failed: " +
            "${OvpLogFormatter.formatError(error)}, " +
            "request=${OvpLogFormatter.formatState(input)}, " +
            "origin=$origin"
    }

    private fun refreshFailedOfflineMessage(
        error: OvpError,
        origin: String?,
    ): String {
        return "Refresh OVP token failed (offline): " +
            "${OvpLogFormatter.formatError(error)}, " +
            "origin=$origin"
    }

    /**
     * If createSetInput returns null, no fetch happens and null is returned.
     */
    private suspend fun setUmvToken(
        personaId: String?,
        isThrottled: Boolean,
        origin: String?,
    ): OvpToken? =
        getOvpTokenInputBuilder
            .createSetInput(personaId, isThrottled)
            ?.let { input ->
                fetchToken(input, origin)
            }

    private suspend fun fetchTokenForPersona(
        personaId: String,
        isThrottled: Boolean,
        origin: String?,
    ): OvpToken? =
        fetchToken(
            getOvpTokenInputBuilder.createInput(personaId, isThrottled),
            origin,
        )

    /**
     * Example with current persona A: personaId B fetches for B through createInput. personaId A,
     * or a null personaId with fallback on and A not in failover, sends a set request for A. A
     * null personaId with A in failover sends a set request with a null id.
     */
    override suspend fun invoke(params: RefreshOvpTokenUseCase.Params): OvpToken? {
        val currentPersona = getCurrentPersonaUseCase()
        val currentPersonaId = currentPersona?.id
        val targetPersonaId = params.personaId

        // If we have explicit persona id to update
        // and we are updating a different persona
        if (targetPersonaId.isNotNullOrBlank() && currentPersonaId != targetPersonaId) {
            return fetchTokenForPersona(targetPersonaId, params.throttled, params.origin)
        }

        // A blank but non-empty id such as " " skips the branch above yet is still chosen here,
        // because this check tests only emptiness.
        val requestedPersonaId =
            when {
                // Use the explicit persona id when present
                targetPersonaId.isNotNullOrEmpty() -> targetPersonaId
                // fallback to current persona only when it's safe (no failover lock)
                params.isFallbackOnCurrentPersona &&
                    currentPersona != null &&
                    !currentPersona.failover -> currentPersonaId

                else -> null
            }

        // In all cases perform the set request
        return setUmvToken(
            requestedPersonaId,
            params.throttled,
            params.origin,
        )
    }
}
