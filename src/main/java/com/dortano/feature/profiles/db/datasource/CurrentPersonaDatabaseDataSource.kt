/*
 * Declares the store for the current persona: a stream of it, writing or clearing it, and updating
 * its timestamp separately.
 */
package com.dortano.feature.profiles.db.datasource

import app.profiles.entity.CurrentPersona
import app.profiles.entity.PersonaEntity
import kotlinx.coroutines.flow.Flow
import java.time.Instant

interface CurrentPersonaDatabaseDataSource {

    fun get(): Flow<PersonaEntity?>

    suspend fun set(persona: PersonaEntity, timestamp: Instant?)

    suspend fun clear()

    suspend fun setExpiry(timestamp: Instant)

    suspend fun getCurrentPersona(): Flow<CurrentPersona?>
}
