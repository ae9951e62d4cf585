package com.comcast.helio.offline

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Used for modeling basic CRUD operations with license data
 */
@Dao
internal interface OfflineLicenseDao {
    /**
     * Function to insert offline license.
     *
     * @param info license entity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addDownload(info: OfflineLicenseEntity)

    /**
     * Function to delete offline license.
     *
     * @param info license entity
     */
    @Delete
    fun updateDownload(info: OfflineLicenseEntity)

    /**
     * Get all stored licenses
     *
     * @return List
     */
    @Query("select * from licenses")
    fun getDownloads(): List<OfflineLicenseEntity>

    /**
     * Get license by its contentId
     *
     * @return [OfflineLicenseEntity] or null if none is stored
     */
    @Query("select * from licenses where _id = :contentId")
    operator fun get(contentId: String): OfflineLicenseEntity?
}
