/*
 * Declares the persona-list store: streams of the full list with metadata or of one persona by id,
 * plus full replacement, single write and wipe.
 */
package com.dortano.feature.profiles.db.datasource

import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.PersonaEntity
import kotlinx.coroutines.flow.Flow

interface PersonasDatabaseDataSource {

    fun getAllPersonas(): Flow<AllPersonasEntity?>

    fun getPersona(personaId: String): Flow<PersonaEntity?>

    suspend fun setAllPersonas(allPersonasEntity: AllPersonasEntity)

    suspend fun setPersona(personaEntity: PersonaEntity)

    suspend fun deleteAllPersonas()

}
