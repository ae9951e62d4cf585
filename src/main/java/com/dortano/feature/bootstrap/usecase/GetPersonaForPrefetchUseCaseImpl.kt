/*
 * Decides which persona, if any, to prefetch. It reads the current persona, checks the cached
 * state of the current persona, and then checks the failover-cache-only flag. It returns the
 * persona only when all three checks pass.
 */
package com.dortano.feature.bootstrap.usecase

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverCacheOnlyUseCase
import kotlinx.coroutines.flow.first
import app.profile.settings.Persona
import persona2.CacheState

class GetPersonaForPrefetchUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getCurrentPersonaStateUseCase: GetCurrentPersonaStateUseCase,
    private val isFailoverCacheOnlyUseCase: IsFailoverCacheOnlyUseCase,
) : GetPersonaForPrefetchUseCase {

    /**
     * Takes only the first value the state flow emits, suspending until one arrives, and treats
     * only CacheValidity.Valid as valid.
     */
    private suspend fun isCachedCurrentPersonaValid(): Boolean {
        val state = getCurrentPersonaStateUseCase().first()
        return state.cached.state == CacheState.CacheValidity.Valid
    }

    /**
     * A null persona yields false without reading the persona state flow at all.
     */
    private suspend fun isPersonaValid(persona: Persona?): Boolean =
        (persona?.let { isCachedCurrentPersonaValid() }) ?: false

    override suspend operator fun invoke(): Persona? {
        val currentPersona = getCurrentPersonaUseCase()

        // Returns early, so the failover-cache-only check runs only for a non-null persona with a
        // valid cache.
        if (!isPersonaValid(currentPersona)) return null

        return when {
            // When failover-cache-only is on, the else branch returns null even for a valid
            // persona.
            !isFailoverCacheOnlyUseCase.execute() -> currentPersona
            else -> {
                null
            }
        }
    }
}
