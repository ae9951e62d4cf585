/*
 * Adapts PersonasDao to the data-source interface. It joins the persona and metadata tables into
 * one AllPersonasEntity stream. Writes go straight to the DAO, so setAllPersonas and
 * deleteAllPersonas keep the DAO's transactions.
 */
package com.dortano.feature.profiles.db.datasource

import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.PersonaEntity
import com.dortano.feature.profiles.db.dao.PersonasDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class PersonasDatabaseDataSourceImpl(
    private val personasDao: PersonasDao
) : PersonasDatabaseDataSource {

    // Emits null until both the metadata and at least one persona are stored.
    override fun getAllPersonas(): Flow<AllPersonasEntity?> = combine(
            personasDao.getAllPersonas(),
            personasDao.getMetadata()
        ) { personas, metadata ->
            if (metadata == null || personas.isEmpty()) {
                // combine waits until both sources have emitted once, then recomputes on every
                // emission of either. For example, metadata present with an empty table still
                // yields null.
                null
            } else {
                // Maps the metadata columns back onto the combined entity, with links becoming
                // genericLinks, the reverse of the DAO's setAllPersonas.
                AllPersonasEntity(
                    personas = personas,
                    allowProfileCreation = metadata.allowProfileCreation,
                    isFirstTimeSetup = metadata.isFirstTimeSetup,
                    isFailOver = metadata.isFailOver,
                    genericLinks = metadata.links
                )
            }
        }
        .distinctUntilChanged()

    /**
     * Room re-runs the query after any write to personas. This drops re-emissions equal, by
     * PersonaEntity's equals, to the last one.
     */
    override fun getPersona(personaId: String): Flow<PersonaEntity?> = personasDao.getPersona(personaId)
        .distinctUntilChanged()

    override suspend fun setAllPersonas(allPersonasEntity: AllPersonasEntity) = personasDao.setAllPersonas(allPersonasEntity)

    /**
     * Replaces a row with the same id but leaves other personas and the metadata untouched.
     */
    override suspend fun setPersona(personaEntity: PersonaEntity) = personasDao.insertPersona(personaEntity)

    override suspend fun deleteAllPersonas() = personasDao.deleteAllPersonas()
}
