package mimevia

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.time.Instant

/**
 * One channel a persona watched recently, in the channel_recent table. A persona and channel pair
 * is stored once; a repeated visit only moves its timestamp.
 */
@Entity(tableName = "channel_recent", primaryKeys = ["persona_id", "channel_id"])
data class RecentChannelEntity(
    @ColumnInfo(name = "persona_id")
    val personaId: String,
    @ColumnInfo(name = "channel_id")
    val channelServiceKey: String,
    /**
     * Stored as epoch milliseconds.
     */
    @ColumnInfo(name = "timestamp")
    val timestamp: Instant,
)
