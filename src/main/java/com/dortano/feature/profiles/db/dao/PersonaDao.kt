/*
 * Declares the Room queries for the current persona. The current_persona table holds a persona_id
 * and a timestamp, and get joins it to persona to emit the matching PersonaEntity.
 * updateCurrentPersona upserts that row, and updateTimestamp changes only the row with internal_id
 * 1. deleteCurrentPersona empties the table, after which both flows emit null.
 */
package com.dortano.feature.profiles.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.profiles.entity.CurrentPersona
import app.profiles.entity.PersonaEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Dao
interface PersonaDao {
    @Query("""
            SELECT persona.*
            FROM persona
            INNER JOIN current_persona ON persona.id = current_persona.persona_id
        """,
    )
    fun get(): Flow<PersonaEntity?>

    @Query(
        """
            SELECT *
            FROM current_persona
        """,
    )
    fun observeCurrentPersona(): Flow<CurrentPersona?>

    @Upsert
    suspend fun updateCurrentPersona(currentPersonaEntity: CurrentPersona)

    @Query("""
            UPDATE current_persona
            SET timestamp = :timestamp
            WHERE internal_id = 1
        """,
    )
    suspend fun updateTimestamp(timestamp: Instant)

    @Query("DELETE FROM current_persona")
    suspend fun deleteCurrentPersona()
}
