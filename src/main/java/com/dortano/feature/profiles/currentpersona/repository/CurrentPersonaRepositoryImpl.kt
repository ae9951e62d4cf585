/*
 * Stores the selected persona through a database data source and exposes it as one shared stream.
 * Writes convert the persona to domain content, optionally stamp it with the clock's current time,
 * then set the lock to false. Reads either pass each value through, or re-check the stored
 * timestamp and the lock on every emission, emitting null when locked or outside the refresh
 * window.
 */
package com.dortano.feature.profiles.currentpersona.repository

import app.mapper3.toContentFromDomain
import app.mapper3.toDomainContent
import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.PersonaFreshnessChecker
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaLockUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCase
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transform
import java.time.Clock
import java.time.Instant

@Instrumented
internal class CurrentPersonaRepositoryImpl(
    private val applicationScope: CoroutineScope,
    private val currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
    private val clock: Clock,
    private val currentPersonaCacheValidator: PersonaFreshnessChecker,
    private val getCurrentPersonaLockUseCase: CurrentPersonaLockUseCase,
    private val setCurrentPersonaLockUseCase: SetCurrentPersonaLockUseCase
) : CurrentPersonaRepository {

    /**
     * Started eagerly in the application scope with a replay of 1, so the mapping runs once for
     * all collectors and each new collector immediately receives the latest value.
     */
    private val personaFlow: SharedFlow<Persona?> =
        currentPersonaDatabaseDataSource.get()
            .map {
                it?.toContentFromDomain()
            }
            .shareIn(applicationScope, SharingStarted.Eagerly, 1)

    override suspend fun setCurrentPersona(
        persona: Persona,
        shouldSetTimestamp: Boolean
    ) {
        val personaContent = persona.toDomainContent()
        val timeStamp = if(shouldSetTimestamp) Instant.now(clock) else null
        currentPersonaDatabaseDataSource.set(personaContent, timeStamp)
        // Setting the lock to false after the write lets a later validated read reach the
        // freshness check instead of emitting null.
        setCurrentPersonaLockUseCase(false)
    }

    override suspend fun clearExpiredPersona() {
        val now = Instant.now(clock)
        return currentPersonaDatabaseDataSource.setExpiry(now)
    }

    override suspend fun clearCurrentPersona() {
        currentPersonaDatabaseDataSource.clear()
    }

    override fun getCurrentPersona(validateExpiration: Boolean): Flow<Persona?> = personaFlow.transform { currentPersonaState ->
        if (!validateExpiration) {
            emit(currentPersonaState)
        } else {
            // Only the first value of a separate database stream is taken, on every emission, so
            // this timestamp reflects the database at that moment and may come from a different
            // write than currentPersonaState.
            val personaTimestamp = currentPersonaDatabaseDataSource.getCurrentPersona().map { it?.timestamp }.first()
            val isLocked = getCurrentPersonaLockUseCase()
            // The freshness check only runs when the persona is not locked
            val updatedPersona: Persona? = if (!isLocked && currentPersonaCacheValidator.isWithinRefreshWindow(
                    currentPersona = currentPersonaState,
                    lastPersonaRefresh = personaTimestamp
                )
            ) {
                currentPersonaState
            } else {
                // Locked and stale cases both yield null, which collectors cannot tell apart from
                // having no persona.
                null
            }
            emit(updatedPersona)
        }
    }
}
