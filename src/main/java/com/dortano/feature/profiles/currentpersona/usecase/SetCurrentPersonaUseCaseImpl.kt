/*
 * Switches the user's current persona. An empty id clears it. Otherwise the persona is looked up
 * in the persona settings, an OVP token is fetched or refreshed for it, and the stored current
 * persona is then set or cleared. The token step picks between refreshing the token alone or
 * together with the account, and fetches the existing token when the persona id does not change.
 * Afterwards the failover state goes to analytics, and the change handler receives both the
 * previous and the new persona.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import app.error.OVPTokenException
import app.profile.settings.Persona
import app.report.ErrorReport
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.worker.UpdateUserDetailsWorkScheduler
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase
import com.dortano.feature.profiles.currentpersona.PersonaChangeHandler
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import logging.Log2
import logging.MarkerFactory
import ovp.auth.OvpToken

internal class SetCurrentPersonaUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val userTracking: AnalyticsTracker,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val refreshOvpTokenUseCase: RefreshOvpTokenUseCase,
    private val getOvpTokenUseCase: GetOvpTokenUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val updateUserDetailsWorkScheduler: UpdateUserDetailsWorkScheduler,
    private val personaChangeHandler: PersonaChangeHandler,
) : SwitchPersonaUseCase {

    override suspend operator fun invoke(params: SwitchPersonaUseCase.Params): Result<Unit, Throwable> {
        // The previous persona is read once, before anything changes. It is null if the flow emits
        // nothing. It feeds the persona lookup, the token decision and the change handler.
        val currentPersona = currentPersonaRepository.getCurrentPersona().firstOrNull()

        // A null id and an empty id both take the clear path, which never touches the token and
        // always succeeds.
        return if (params.personaId.isNullOrEmpty()) {
            clearCurrentPersona(
                currentPersona = currentPersona,
            )

            Result.Success(Unit)
        } else {
            // Yields null if the flow emits nothing or the result is a failure. In that case no
            // persona can be selected and the stored one ends up cleared.
            val maybePersonaSettings = personaRepository
                .getAllPersonas(
                    storeReadStrategy = FetchMode.CachedFetch(false),
                    currentPersonaType = currentPersona?.type,
                )
                .firstOrNull()
                ?.getOrNull()

            // An id that is not in the list also gives null, so the current persona is cleared
            // instead of the call failing.
            val selectedPersona = maybePersonaSettings
                ?.personas
                ?.firstOrNull { it.id == params.personaId }

            val isInFailoverMode = maybePersonaSettings?.isFailover == true
            // In failover the token is requested with no persona, yet the selected persona is
            // still stored below.
            val personaForToken = if (isInFailoverMode) null else selectedPersona
            val ovpToken: OvpToken? = refreshOvpToken(
                refreshAccount = params.shouldRefreshAccount,
                currentPersona = currentPersona,
                selectedPersona = personaForToken,
            )

            // A missing token is only treated as a failure while the device is online.
            if (ovpToken == null && isNetworkConnectedUseCase().first()) {
                return Result.Failure(OVPTokenException("Failed refreshing OVP token on setting persona"))
            }

            // The token step runs before storing, so a failed refresh while online returns early
            // and leaves the stored persona unchanged.
            if (selectedPersona != null) {
                currentPersonaRepository.setCurrentPersona(
                    persona = selectedPersona,
                    shouldSetTimestamp = params.updateExpirationTimestamp,
                )
            } else {
                currentPersonaRepository.clearCurrentPersona()
            }

            // Uses the persona's own failover flag, not the settings-level isFailover used for the
            // token above.
            trackFailoverMode(selectedPersona)

            personaChangeHandler.refreshOnPersonaUpdate(currentPersona, selectedPersona)

            Result.Success(Unit)
        }
    }

    /**
     * Clears storage first, then notifies the handler with the old persona and null.
     */
    private suspend fun clearCurrentPersona(currentPersona: Persona?) {
        currentPersonaRepository.clearCurrentPersona()
        personaChangeHandler.refreshOnPersonaUpdate(currentPersona, null)
    }

    private suspend fun refreshOvpToken(
        currentPersona: Persona?,
        selectedPersona: Persona?,
        refreshAccount: Boolean,
    ): OvpToken? {
        // Example: with refreshAccount true, current id "a" and selected id "a", the existing
        // token is fetched with no refresh. With selected id "b", the token and account are
        // refreshed for "b".
        val ovpToken = if (refreshAccount) {
            when {
                selectedPersona === null -> {
                    refreshOvpTokenAndAccountFor(
                        useCase = refreshOvpTokenAndAccountUseCase,
                        personaId = null,
                    )
                }
                currentPersona?.id == selectedPersona.id -> {
                    getOvpTokenUseCase()
                }
                else -> {
                    refreshOvpTokenAndAccountFor(
                        useCase = refreshOvpTokenAndAccountUseCase,
                        personaId = selectedPersona.id,
                    )
                }
            }
        } else {
            // The null-persona branch returns directly and so skips the also block. User details
            // are scheduled only when a persona is given and the account is not refreshed.
            when {
                selectedPersona === null -> {
                    return refreshOvpTokenFor(
                        useCase = refreshOvpTokenUseCase,
                        personaId = null,
                    )
                }
                currentPersona?.id == selectedPersona.id -> {
                    getOvpTokenUseCase()
                }
                else -> {
                    refreshOvpTokenFor(
                        useCase = refreshOvpTokenUseCase,
                        personaId = selectedPersona.id,
                    )
                }
            }.also { scheduleUserDetailsUpdate() }
        }

        return ovpToken
    }

    private suspend fun refreshOvpTokenAndAccountFor(
        useCase: RefreshOvpTokenAndAccountUseCase,
        personaId: String?,
    ): OvpToken? {
        // Sent unthrottled and tagged with this use case as origin. A null id refreshes without
        // setting a persona.
        return useCase(
            RefreshOvpTokenAndAccountUseCase.Params(
                setPersonaId = personaId,
                isThrottled = false,
                origin = SET_CURRENT_PERSONA_REASON,
            ),
        )
    }

    private suspend fun refreshOvpTokenFor(
        useCase: RefreshOvpTokenUseCase,
        personaId: String?,
    ): OvpToken? {
        return useCase(
            RefreshOvpTokenUseCase.Params(
                personaId = personaId,
                throttled = false,
                origin = SET_CURRENT_PERSONA_REASON,
            ),
        )
    }

    private fun scheduleUserDetailsUpdate() {
        updateUserDetailsWorkScheduler.schedule()
    }

    private fun trackFailoverMode(selectedPersona: Persona?) {
        // A null persona counts as not in failover, so the attribute is still written as "false".
        val isInFailoverMode = selectedPersona?.failover == true

        userTracking.addAttributes(
            IS_IN_FAILOVER_MODE_KEY to isInFailoverMode.toString(),
        )

        // Logs only when in failover. The message is passed as a function reference rather than a
        // string.
        if (isInFailoverMode) {
            Log2.info(
                marker = MarkerFactory.create(
                    IS_IN_FAILOVER_MODE_KEY to true,
                ),
                message = ::failoverMessage,
            )
        }
    }

    private fun failoverMessage() = "App is in failover mode."

    private companion object {
        /**
         * The same key names both the analytics attribute and the log marker field.
         */
        const val IS_IN_FAILOVER_MODE_KEY = "isInFailoverMode"
        /**
         * Origin passed to both token refresh paths.
         */
        const val SET_CURRENT_PERSONA_REASON = "SetCurrentPersonaUseCase"
    }
}
