package com.comcast.helio.offline

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The Room database of stored offline licences (table "licenses").
 */
@Database(entities = [OfflineLicenseEntity::class], version = 7, exportSchema = false)
abstract class OfflineLicenseDatabase : RoomDatabase() {
    internal abstract fun licenseDao(): OfflineLicenseDao

    /** The same DAO under the name the licence manager uses. */
    internal fun offlineLicenseDao(): OfflineLicenseDao = licenseDao()
}
