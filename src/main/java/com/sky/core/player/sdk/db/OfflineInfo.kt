/*
 * A row of the offline table keyed by content id in _id; when not passed, timestamp is the
 * creation time in code, while the column itself defaults to 0.
 */
package com.sky.core.player.sdk.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline")
data class OfflineInfo(
    @PrimaryKey @ColumnInfo(name = "_id") val contentId: String,
    val bookmark: Int,
    @ColumnInfo(defaultValue = "0") val timestamp: Long = System.currentTimeMillis(),
    val metadata: HashMap<String, String>? = null
) {
    companion object
}
