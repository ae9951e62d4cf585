/*
 * Backs the current-persona store with a PersonaDao and passes most calls straight through. get()
 * drops consecutive equal emissions. set first reads the stored row once and then writes a
 * CurrentPersona that holds only the persona's id and a timestamp, so no other PersonaEntity
 * fields are stored by this path.
 */
package com.dortano.feature.profiles.db.datasource

import app.profiles.entity.CurrentPersona
import app.profiles.entity.PersonaEntity
import com.dortano.feature.profiles.db.dao.PersonaDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import java.time.Instant

internal class CurrentPersonaDatabaseDataSourceImpl(
    private val currentPersonaDao: PersonaDao
) : CurrentPersonaDatabaseDataSource {

    override fun get(): Flow<PersonaEntity?> = currentPersonaDao.get().distinctUntilChanged()

    // Keeps the stored timestamp when no new one is given.
    override suspend fun set(persona: PersonaEntity, timestamp: Instant?) {
        // Takes a single snapshot of the stored row. If nothing is stored, this is null and the
        // written timestamp stays null unless one was passed in.
        val currentPersona = currentPersonaDao.observeCurrentPersona().firstOrNull()
        currentPersonaDao.updateCurrentPersona(
            currentPersonaEntity = CurrentPersona(
                personaId = persona.id,
                timestamp = timestamp ?: currentPersona?.timestamp
            )
        )
    }

    override suspend fun clear() {
        currentPersonaDao.deleteCurrentPersona()
    }

    override suspend fun setExpiry(timestamp: Instant) {
        currentPersonaDao.updateTimestamp(timestamp)
    }

    override suspend fun getCurrentPersona(): Flow<CurrentPersona?> = currentPersonaDao.observeCurrentPersona()
}
