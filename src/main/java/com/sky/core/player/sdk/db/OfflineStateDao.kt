/*
 * Room access to OfflineState rows in the states table; reads block the calling thread, while
 * clear, upsert and delete are suspend calls.
 */
package com.sky.core.player.sdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface OfflineStateDao {
	@Query("SELECT * FROM states")
	fun all(): MutableList<OfflineState>

	@Query("SELECT * FROM states WHERE ${OfflineState.FIELD_ID} = :id")
	fun get(id: String): OfflineState?

	@Query("DELETE FROM states")
	suspend fun clear()

	/**
	 * REPLACE overwrites any existing row that has the same key.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	suspend fun createOrUpdate(state: OfflineState)

	@Delete
	suspend fun delete(state: OfflineState)
}
