package com.dortano.feature.profiles.currentpersona.repository

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface CurrentPersonaRepository {
    /**
     * With validateExpiration true, a locked or stale persona is emitted as null even though it is
     * still stored.
     */
    fun getCurrentPersona(
        validateExpiration: Boolean = false
    ): Flow<Persona?>

    /**
     * @param [persona] The new selected persona
     * @param [shouldSetTimestamp] true to store the current time together with the persona,
     * false to store the persona without a timestamp
     */
    suspend fun setCurrentPersona(persona: Persona, shouldSetTimestamp: Boolean)

    /**
     * Clears the stored persona only when the data source judges it expired at the current clock
     * time.
     */
    suspend fun clearExpiredPersona()
    suspend fun clearCurrentPersona()
}
