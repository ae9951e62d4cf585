/*
 * Keeps a per-persona list of recently used channels in channel_recent. insertAndTrimOldItems
 * records a use and then prunes that persona's rows, and observeRecent streams the newest rows.
 * The upsert runs before the trim, so the fresh timestamp competes for a kept slot.
 */
package channel.recent

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import java.time.Instant

import kotlinx.coroutines.flow.Flow

import mimevia.RecentChannelEntity

@Dao
abstract class ChannelRecentDao {

    open fun insertAndTrimOldItems(
        personaId: String,
        channelId: String,
        currentTimestamp: Instant,
        limitOfDays: Int,
        limitOfItems: Int,
    ) {
        upsertEntity(
            RecentChannelEntity(
                personaId = personaId,
                channelServiceKey = channelId,
                timestamp = currentTimestamp,
            )
        )

        // Negated so the query's day offset reaches back in time
        deleteOldItems(personaId, -limitOfDays, limitOfItems)
    }

    @Upsert
    abstract fun upsertEntity(entity: RecentChannelEntity)

    /**
     * Keeps only the persona's newest limitOfItems rows that fall inside the day window. For
     * example, limitOfDays -7 becomes strftime('%s','now','-7 days') in seconds, then times 1000
     * to get milliseconds. With a limit of 3 and channels used 0, 1, 2 and 3 days ago, the
     * 3-day-old row is deleted. Rows older than the window are deleted whatever the limit, and a
     * limit of 0 empties the persona's rows.
     */
    @Query(
        """
        DELETE FROM channel_recent 
        WHERE channel_id NOT IN (
            SELECT channel_id FROM channel_recent 
            WHERE persona_id = :personaId 
            AND timestamp >= strftime('%s', 'now', :limitOfDays || ' days') * 1000 
            ORDER BY timestamp DESC 
            LIMIT :limitOfItems
        ) AND persona_id = :personaId 
    """
    )
    protected abstract fun deleteOldItems(
        personaId: String,
        limitOfDays: Int,
        limitOfItems: Int,
    )

    @Query(
        """
            SELECT *
            FROM channel_recent
            WHERE persona_id = :personaId
            ORDER BY timestamp DESC
            LIMIT :limitOfItems
        """
    )
    abstract fun observeRecent(
        personaId: String,
        limitOfItems: Int
    ): Flow<List<RecentChannelEntity>>
}
