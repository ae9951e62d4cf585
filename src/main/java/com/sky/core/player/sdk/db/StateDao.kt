/*
 * Room DAO for the `states` table: four annotated methods map to SQL, and the plain default
 * methods only delegate to them.
 */
package com.sky.core.player.sdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Dao
interface StateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(state: OfflineState)

    @Query("DELETE FROM states")
    suspend fun deleteAll()

    @Delete
    suspend fun delete(state: OfflineState)

    @Query("select * from states")
    fun getAll(): List<OfflineState>

    // The same under the names the download code uses; upsert replaces on `_id`.
    fun all(): List<OfflineState> = getAll()

    /**
     * Loads every row through getAll and returns the first whose id matches, or null when none
     * does.
     */
    fun get(id: String): OfflineState? = getAll().firstOrNull { it.id == id }

    suspend fun createOrUpdate(state: OfflineState) = upsert(state)

    suspend fun insert(state: OfflineState) = upsert(state)

    suspend fun clear() = deleteAll()
}
