/*
 * Room entity for the `states` table, one row per transaction and content pair. Its primary key
 * `_id` defaults to "$transactionId/$contentId", so transactionId "t1" with contentId "c9" gives
 * "t1/c9", unless an explicit id is passed.
 */
package com.sky.core.player.sdk.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.newrelic.agent.android.instrumentation.Instrumented
import download.DownloadStatus
import download.DownloadTaskState

@Entity(tableName = "states")
@Instrumented
data class OfflineState(
    @ColumnInfo(name = "contentId") val contentId: String,
    @ColumnInfo(name = "transactionId") val transactionId: String,
    @ColumnInfo(name = "assetId") val assetId: String,
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "state") val state: DownloadStatus,
    @ColumnInfo(name = "ovp_state") val ovpState: DownloadTaskState,
    @ColumnInfo(name = "_id") @PrimaryKey val id: String = "$transactionId/$contentId",
) {

    companion object
}
