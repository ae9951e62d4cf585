package com.sky.core.player.sdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflineInfoDao {
    @Query("select * from offline")
    fun getAll(): List<OfflineInfo>

    /**
     * Returns null when no row has this content id.
     */
    @Query("select * from offline where _id = :contentId")
    fun get(contentId: String): OfflineInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(info: OfflineInfo)

    /**
     * Matches rows by primary key only; other field values are ignored.
     */
    @Delete
    suspend fun delete(info: OfflineInfo)

    @Query("delete from offline")
    suspend fun clear()

    // The same under the names the download code uses; insert replaces, so it creates or updates.
    fun all(): List<OfflineInfo> = getAll()

    suspend fun createOrUpdate(info: OfflineInfo) = insert(info)
}
