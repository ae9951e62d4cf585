/*
 * Room DAO for the personas and personas_metadata tables. Reads return Flows that Room re-runs
 * when those tables change, and inserts replace rows on conflict. The @Transaction helpers group
 * single-table statements so that a whole list with its metadata, or a full wipe, is applied as
 * one unit.
 */
package com.dortano.feature.profiles.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.PersonaEntity
import app.profiles.entity.PersonasMetadataEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PersonasDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPersonas(personaList: List<PersonaEntity>)

    /**
     * Room expands the list into one placeholder per id. With an empty list, SQLite treats NOT IN
     * () as true, so every persona row is deleted.
     */
    @Query(value = """
        DELETE FROM personas
        WHERE personaId NOT IN (:personaIds)
    """)
    suspend fun deletePersonasByIds(personaIds: List<String?>)

    // Stores the given personas and removes any stored persona that is not among them.
    @Transaction
    suspend fun clearAndInsertPersonaList(personaList: List<PersonaEntity>) {
        // Inserting and then deleting by the same ids leaves the given list. For example, stored
        // A,B with input B,C ends as B,C, with B overwritten.
        insertPersonas(personaList = personaList)
        deletePersonasByIds(personaIds = personaList.map { personaEntity -> personaEntity.id })
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPersona(personaEntity: PersonaEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetadata(personasMetadataEntity: PersonasMetadataEntity)

    @Query(value = """
        SELECT * FROM personas
    """)
    fun getAllPersonas(): Flow<List<PersonaEntity>>

    @Query(value = """
        SELECT * FROM personas_metadata
    """)
    /**
     * Room maps the first returned row, or null when the table is empty.
     */
    fun getMetadata(): Flow<PersonasMetadataEntity?>

    @Query(value = "DELETE FROM personas")
    suspend fun deletePersonaEntities()

    @Query(value = "DELETE FROM personas_metadata")
    suspend fun deletePersonasMetadata()

    /**
     * If any step throws, the whole transaction rolls back, so the list and the metadata are never
     * left half-updated.
     */
    @Transaction
    suspend fun setAllPersonas(allPersonas: AllPersonasEntity) {
        clearAndInsertPersonaList(personaList = allPersonas.personas)
        insertMetadata(
            personasMetadataEntity = PersonasMetadataEntity(
                allowProfileCreation = allPersonas.allowProfileCreation,
                isFirstTimeSetup = allPersonas.isFirstTimeSetup,
                isFailOver = allPersonas.isFailOver,
                links = allPersonas.genericLinks
            )
        )
    }

    @Transaction
    suspend fun deleteAllPersonas() {
        deletePersonaEntities()
        deletePersonasMetadata()
    }

    @Query(value = """
        SELECT * FROM personas
        WHERE personaId = :personaId
    """)
    fun getPersona(personaId: String): Flow<PersonaEntity?>
}
